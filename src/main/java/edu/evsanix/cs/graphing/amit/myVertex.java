/*
 * Represents a graph vertex that carries its own adjacency list plus a distance and predecessor
 * for path searches. Every constructor ends in the three-argument one, which creates an empty list
 * and calls reset, so dist starts at INFINITY and path at null. Vertices order by name.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractVertex;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Class used to represent an AbstractVertex.
 */

public class myVertex extends AbstractVertex implements Comparable, Cloneable
{
	public static final int INFINITY = -100000000;
	
	public LinkedList adj;
	public int dist;
	public myVertex path;
	
	public myVertex(String name) {
		this(name, new Point2D.Double(0,0), 0);
	}
	
	public myVertex(String name, Point2D pos) {
		this(name, pos, 0);
	}
	
	public myVertex(String name, Point2D pos, int relation) {
		super(name, pos, relation);
		adj = new LinkedList();
		reset();
	}
	
	public myVertex(AbstractVertex v) {
		this(v.getName(), new Point2D.Double(v.getPos().getX(), v.getPos().getY()), v.getRelation());
	}
	
	/**
	 * Copies share the source's adjacency list object, so adding a neighbour to either one changes
	 * both.
	 */
	public myVertex(myVertex v) {
		this(v.getName(), new Point2D.Double(v.getPos().getX(), v.getPos().getY()), v.getRelation());
		
		adj = v.adj;
		dist = v.dist;
		path = v.path;
	}
	
	public void reset() {
		dist = INFINITY;
		path = null;
	}
	public Collection getEdges() {
		return adj;
	}
	public String toString() {
		String result = "myVertex: ";
		result += name;
		result += "("+pos.getX()+","+pos.getY()+")";
		return result;
	}
	
	public int getDist() {
		return dist;
	}
	
	public AbstractVertex getPath() {
		return path;
	}
	
	public void add_adj(myVertex v) {
		adj.add(v);
	}
	
	public void printAdj() {
		Iterator itr = adj.iterator();
		while (itr.hasNext()) {
			myVertex v = (myVertex) itr.next();
			System.out.println(v);
		}
	}
	
	/**
	 * Orders by name only; an argument that is not a myVertex throws ClassCastException.
	 */
	public int compareTo(Object v) {
		myVertex n = (myVertex) v;
		return name.compareTo(n.name);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Prints two vertices and a copy of the second, which shows the same name and position as the
	 * second.
	 */
	public static void main(String[] args) {
		myVertex v1 = new myVertex("Kestrel");
		myVertex v2 = new myVertex("Arizona");
		myVertex v3 = new myVertex(v2);
		
		System.out.println(v1);
		System.out.println(v2);
		System.out.println(v3);
	}
}
