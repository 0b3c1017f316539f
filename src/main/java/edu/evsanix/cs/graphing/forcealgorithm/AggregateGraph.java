package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents an aggregation(merge) of many graphs into one. 
 * This class utilizes the relation field in AbstractVertex and AbstractEdge.
 * first(least significant bit) bit in the relation field of a Node
 * represents if the node is part of the first merged graph, the second (2nd
 * to least significant bit) represents if it is part of the second merged graph, etc.
 * The relation field of an Edge holds the zero based number of the graph it came from.
 *
 */
public class AggregateGraph extends SingleGraph {
	
	/**
	 * how many graphs are merged
	 */
	private int graphCount = 0;
	
	public AggregateGraph() {
		this("AggregateGraph");
	}

	public AggregateGraph(String name) {
		super(name);
	}

	/**
	 * This method will merge an additional graph to this aggregate graph
	 * @param graph Graph to merge with this aggregate graph
	 */
	public void mergeGraph(AbstractGraph graph) {
		AbstractVertex v;
		AbstractVertex nv;
		AbstractEdge ae;
		Edge e;
		
		Iterator verts = graph.getVertices().iterator();
		// Each merged graph owns one bit, picked from how many graphs were merged before it. The
		// third merge, with the count at 2, uses bit 1 << 2 = 4. Int shifts use only the low 5
		// bits, so a 33rd graph would reuse the first graph's bit.
		int graphBit = 1 << this.graphCount; //determine whick bit represents this graph
		while (verts.hasNext()) {
			nv = (AbstractVertex)verts.next();
			
			// Vertices are matched by name, so a name that appears in several graphs becomes one
			// shared vertex. The else branch sets this graph's bit and leaves the others as they are.
			v = (AbstractVertex)vertices.get(nv.getName());
			if (v == null) {
				//we dont already have that vertex, create a new vertex to aggregate graph
				Vertex nv2 = new Vertex(nv);
				
				nv2.setRelation(graphBit); //set the bit in the relation to determine which graph it is part of
				addVertex(nv2);
			}
			else {
				//vertex exists
				//set this graph's bit in the original relation field
				v.setRelation(v.getRelation() | graphBit); 
			}
		}
		//done mergeing Vertex's in this graph now distribute edges
		Iterator eds = graph.getEdges().iterator();
		while (eds.hasNext()) {
			ae = (AbstractEdge)eds.next();
			//the number of this graph is stored in the edge's relation field. This relation field is used
			//to tell which graph the edge is part of
			e = new Edge(ae.getLabel() + " r:" + this.graphCount, (AbstractVertex)vertices.get(ae.getSource().getName()), (AbstractVertex)vertices.get(ae.getDestination().getName()));
			addEdge(e);
			// Edges store the zero based graph index, not the bit that vertices use.
			e.relation = this.graphCount; 
		}
		//we just succesfully merged another graph, increment graphCount
		this.graphCount++;
	}
	
	/**
	 * This method retrieves the i-th graph merged into this 
	 * aggregate graph
	 * @param i one based number of the graph, for example the first merged graph is 1
	 * @return the i-th graph merged into this aggregate graph
	 */
	public AbstractGraph getGraph(int i) {
		// i must be in 1..getGraphCount(). For i = 0 the shift distance is -1, which Java treats
		// as 31.
		i--; //back to a base 0 number
		int graphNumber = 1 << i; //which bit number should cause this graph
		Vertex v;
		Edge e;
		HashMap mapV = new HashMap();
		
		//Begine looking at vertices that comeprise the graph
		Iterator itr = getVertices().iterator();
		while (itr.hasNext()) {
			v = (Vertex)itr.next();
			// A relation of 5 (binary 101) means the vertex is part of graphs 1 and 3.
			int r = v.getRelation();
				//now check if our graph number is set in r
				//we know that by bitwise anding r with graph Number it 
				//should return graph number
				if ((r &graphNumber) == graphNumber) { //then we know our graph is set
					mapV.put(v.getName(),v);
				}
		}
		//now for the edges
		HashMap mapE = new HashMap();
		itr = getEdges().iterator();
		while (itr.hasNext()) {
			// Edges match on the zero based index, not on a bit.
			e = (Edge)itr.next();
			//we just want to  check if the relation field set to the the graph we are looking for. If it is
			//then it is part of the graph if not it wasnt
			if (e.getRelation() == i) {
				mapE.put(e.getLabel(),e);
			}
		}
		
		//we got both lists time to build the graph;
		SingleGraph g = new SingleGraph();
		g.setVertices(mapV);
		g.setEdges(mapE);
		return g;
	}
	
	/**
	 * @return the number of graphs merged in this aggregate graph
	 */
	public int getGraphCount() {
		return graphCount;
	}
	
	/**
	 * sets the number of graphs merged in this aggregate graph
	 * @param graphCount new number of graphs in aggregate graph
	 */
	public void setGraphCount(int graphCount) {
		// Changes only the bit and index used by later merges. Existing relation fields keep their
		// values.
		this.graphCount = graphCount;
	}

}
