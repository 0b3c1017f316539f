package edu.evsanix.cs.graphing;

import java.awt.geom.Point2D;
import java.util.Collection;

/**
 * AbstractVertex is a base implementation for a vertex in a Graph
 * that keeps track of its position by x and y coordinates
 */
public abstract class AbstractVertex implements Cloneable {
    /** The label of the Vertex */
    protected String name;

    /** Used to handle multiple relations */
    protected int relation;

    /** x, y position of the Vertex */
    public Point2D pos; 

    /** Force vector of the vertex */
    public Point2D disp;

    /** Creates a new vertex with a given name */
    public AbstractVertex(String name) {
	// Leaves pos and disp null and the relation at 0. clone needs both points set, so set pos and
	// disp before cloning.
	this.name = name;
    }

    /** Creates a new vertex with a name and position */
    public AbstractVertex(String name, Point2D pos) {
	this(name,pos,0);
    }

    /** Creates a new vertex with a name, position, and relation */
    public AbstractVertex(String name, Point2D pos, int relation) {
	this.name = name;
	this.pos = pos;
	this.relation = relation;
	// The force vector starts at (0,0).
	disp = new Point2D.Double();
    }

    /** @return the name of the Vertex */
    public String getName() {
	return name;
    }


    public void setName(String name) {
	this.name = name;
    }

    public Point2D getPos() {
	return pos;
    }

    public void setPos(Point2D p) {
	pos = p;
    }

    public int getRelation() {
	return relation;
    }

    public void setRelation(int r) {
	relation = r;
    }

    public Object clone() {
	try {
	    AbstractVertex v = (AbstractVertex)super.clone();
	    v.name = name;
	    v.relation = relation;
	    // Position and force are copied into new points, so moving the clone never moves the
	    // original.
	    v.pos = (Point2D)pos.clone();
	    v.disp = (Point2D)disp.clone();
	    return v;
	} catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }


    public abstract Collection getEdges();
}
