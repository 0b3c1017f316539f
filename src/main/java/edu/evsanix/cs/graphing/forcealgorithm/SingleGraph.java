/*
 * Stores vertices by name and edges by label in two HashMaps, and each addEdge also appends the
 * edge to both endpoint Vertex objects, so endpoints must be Vertex instances. The copying
 * constructor builds a Vertex copy of each source vertex with relation 0. It then recreates each
 * edge from its label and endpoint names, so the new edges join the copies.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SingleGraph extends AbstractGraph {
    protected HashMap vertices = new HashMap(); // Vertex Hash
    protected HashMap edges = new HashMap(); // Edge Hash
    
   public SingleGraph () {
	this("DefaultGraph");
   }
   
   public SingleGraph (String name) {
	super(name);
   }
   
   public SingleGraph (AbstractGraph graph) {
       super(graph.getName());

       Iterator verts =  graph.getVertices().iterator();
       while(verts.hasNext()) {
	   AbstractVertex vOld = (AbstractVertex)verts.next();
	   Vertex vNew = new Vertex(vOld);
	   vNew.setRelation(0);
	   addVertex(vNew);
       }
       

       Iterator edges =  graph.getEdges().iterator();
       while(edges.hasNext()) {
	   AbstractEdge edge = (AbstractEdge)edges.next();
	   addEdge(edge.getLabel(),edge.v1.getName(),edge.v2.getName());
       }
   }
   
   /**
    * Returns the map's live view, in no defined order, so vertices added later show up to callers.
    */
   public Collection getVertices() { return vertices.values();}
   
   public Collection getEdges() { return edges.values();}
   
   public int numVertices() { return vertices.size();}
   
   public int numEdges() { return edges.size();}
   
   public AbstractVertex getVertex(String vertexName) {return (AbstractVertex)vertices.get(vertexName);}
   
   public AbstractEdge getEdge(AbstractVertex source, AbstractVertex dest) {
       return null;
   }
 
   public AbstractEdge getEdge(String edgeLabel) {
       return (AbstractEdge)edges.get(edgeLabel);
   }
   
   /**
    * A second vertex with the same name replaces the first in the map.
    */
   public void addVertex(AbstractVertex v) {
		vertices.put(v.getName(),v);
   }
   
   /**
    * A repeated label replaces the map entry, but both endpoints still keep the earlier edge in
    * their own lists.
    */
   public void addEdge(AbstractEdge e) {
       edges.put(e.getLabel(),e);
       ((Vertex)e.getSource()).addEdge(e);
       ((Vertex)e.getDestination()).addEdge(e);
   }
   
   public void addEdge(String label, AbstractVertex v1, AbstractVertex v2) {
	addEdge(label, v1.getName(), v2.getName());
   }
   
   public void addEdge(String label, String v1Name, String v2Name) {
       addEdge(new Edge(label,getVertex(v1Name),getVertex(v2Name)));
   }
   
   
   /**
    * Replacing a map leaves the Vertex edge lists as they were.
    */
   public void setEdges(HashMap edges) {
       this.edges = edges;
   }
   
   public void setVertices(HashMap vertices) {
     this.vertices = vertices;
   }
   
   public HashMap getHashedEdges() {return this.edges;}
}
