package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractVertex;

/**
 * A labelled edge from v1 (source) to v2 (destination) whose endpoints can be replaced after
 * construction.
 */
public class myEdge extends AbstractEdge implements Cloneable {

	public myEdge(String label, AbstractVertex v1, AbstractVertex v2) {
		// The relation defaults to 0.
		this(label, v1, v2, 0);
	}

	public myEdge(String label, AbstractVertex v1, AbstractVertex v2, int relation) {
		super(label, v1, v2, relation);
	}

	/**
	 * This methods returns the weight for this edge.
	 */
	public int getEdgeWeight(){
		// Every edge of this type weighs 0, whatever its endpoints.
		return (0);
	}

	/**
	 * Describes the edge by its source, destination and label.
	 */
	public String toString(){
		// A line break separates the endpoints from the label.
		String result = "Source=> " + v1 + " Destination=> " + v2 + " \n" + edgeLabel;
		return result;
	}
	
	/**
	 * This method sets the source for the Edge.
	 */	

	public void setSource(AbstractVertex s){
		v1 = s;
    }

	/**
	 * This method sets the destination for the Edge.
	 */
	
	public void setDest(AbstractVertex d){
		v2 = d;
    }

	
    public static void main(String[] args) {	
				
	}
}
