package edu.evsanix.cs.graphing;

import java.util.Collection;

/**
 * Graph is the base implementation of an edge-weighted undirected graph.
 */
public abstract class AbstractGraph {
    public static String DEFAULT_NAME = "Default Graph";

    /** The name of the Graph */
    protected String name;

    /** The vertecies contained in the Graph */
    protected Collection vertices;

    /** The edges contained in the Graph */
    protected Collection edges;

    /** Creates an empty Graph with the default name */
    public AbstractGraph() {
	// This constructor and the next leave vertices and edges null. A subclass must assign them
	// before numVertices, numEdges or the getters are used.
	name = DEFAULT_NAME;
    }

    /** Creates an empty Graph with the given name */
    public AbstractGraph(String name) {
	this.name = name;
    }

    /** Creates a Graph with the given name, vertecies, and edges */
    public AbstractGraph(String name, Collection ver, Collection ed) {
	this.name = name;
	// Keeps the given collections themselves. getVertices and getEdges return these same objects,
	// so changes made through either side show up in the graph.
	vertices = ver;
	edges = ed;
    }

    /** @return the name of the Graph */
    public String getName() {
	return name;
    }
    /** Sets a new name for the Graph */
    public void setName(String name) {
	this.name = name;
    }

    /** @return a Collection of the vertices */
    public Collection getVertices() {
	return vertices;
    }

    /** @return a Collection of the edges */
    public Collection getEdges() {
	return edges;
    }

    /** @return the number of vertices in the Graph */
    public int numVertices() {
	return vertices.size();
    }

    /** @return the number of edges in the Graph */
    public int numEdges() {
	return edges.size();
    }

    /** @return the Vertex with the given name or null if none found */
    public abstract AbstractVertex getVertex(String name);

    /** @return the edge between two vertecies if one exists. */
    public abstract AbstractEdge getEdge(AbstractVertex v1, AbstractVertex v2);    

    /** Gets the edge with the specified label */
    public abstract AbstractEdge getEdge(String label);

    /** Adds a vertex to the Graph */
    public abstract void addVertex(AbstractVertex vertex);

    /** Adds an edge to the Graph. Implementation should use the 
     *  other addEdge method 
     */
    public abstract void addEdge(AbstractEdge edge);

    /** Creates an edge and adds it Graph */
    public abstract void addEdge(String label, AbstractVertex v1, 
				 AbstractVertex v2);

    /** Creates an edge using the string name of the two vertecies here */
    public abstract void addEdge(String label, String v1, String v2);
}
