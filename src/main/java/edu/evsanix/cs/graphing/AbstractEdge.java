package edu.evsanix.cs.graphing;

/**
 * Abstract Edge is the base implementation of an Edge between two vertecies in an 
 * Graph. It is considered only undirected Graphs will not treat edges as directed 
 * and only store the information inherently.
 */
public abstract class AbstractEdge implements Cloneable {
    public static String DEFAULT_EDGE_NAME = "Default Edge";

    /** The vertex on one end of the edge. This is not the vertex the 
     *  edge starts in! */
    public AbstractVertex v1;

    /** The vertex on the other end of the edge. This is not the 
     *  destination vertex! */
    public AbstractVertex v2;

    /** Use by Graphs that have multiple relations. */
    public int relation;

    /** The name of the edge. */
    public String edgeLabel;

    /** Create a new edge. */
    public AbstractEdge() {
	this(DEFAULT_EDGE_NAME);
    }

    /** Create a new edge. */
    public AbstractEdge(String label) {
	// Leaves both ends null and the relation at 0.
	this(label, null, null);
    }

    /** Create a new edge. */
    public AbstractEdge(String label, AbstractVertex v1, AbstractVertex v2) {
	this(label, v1, v2, 0);
    }

    /** Create a new edge. */
    public AbstractEdge(String label, AbstractVertex v1, AbstractVertex v2, int relation) {
	edgeLabel = label;
	this.v1 = v1;
	this.v2 = v2;
	this.relation = relation;
    }

    /** @return the label of the edge */
    public String getLabel() {
	return edgeLabel;
    }

    /** @return one of the end vertecies */
    public AbstractVertex
    getSource() {
	return v1;
    }

    /** @return the other end vertex */
    public AbstractVertex getDestination() {
	return v2;
    }

    /** @return the relation type of the edge */
    public int getRelation() {
	return relation;
    }

    /** Update the relation type of the edge. */
    public void setRelation(int r) {
	relation = r;
    }

    /** @return a clone of the edge */
    public Object clone() {
	try {
	    // Both ends are cloned too, so the copy points at new vertex objects and not at the
	    // vertices held by the original graph. Both ends must be set first; an edge built with
	    // only a label has null ends.
	    AbstractEdge e = (AbstractEdge)super.clone();
	    // Calls clone on each end vertex, so those vertices' positions must also be set.
	    e.v1 = (AbstractVertex)v1.clone();
	    e.v2 = (AbstractVertex)v2.clone();
	    e.relation = relation;
	    e.edgeLabel = edgeLabel;
	    return e;
	} catch (CloneNotSupportedException e) {
	    // This class implements Cloneable, so super.clone cannot throw here.
	    throw new InternalError();
	}
    }

    /**
     * Subclasses decide how the weight is derived.
     */
    abstract public int getEdgeWeight();
}
