/*
 * Holds a graph rebuilt from XML, keyed by the integer ids in the file. Vertices sit in a HashMap
 * from id to the inner Vertex, and edges go in the inherited edges list. Only the typed add
 * methods and the id-based overloads work; name or label lookups and the name-based addEdge forms
 * throw UnsupportedOperationException. A vertex must be added before any edge naming its id,
 * because an edge resolves its endpoints once, when it is constructed.
 */
package edu.evsanix.cs.graphing.xml;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class XMLLoadedGraph extends AbstractGraph
{
  /**
   * Keyed by Integer id, so a second vertex with the same id replaces the first and numVertices
   * counts distinct ids.
   */
  HashMap vertices;


  public XMLLoadedGraph()
  {
    vertices = new HashMap();
    // edges is not declared here, so it comes from AbstractGraph; it keeps insertion order.
    edges = new ArrayList();
  }

  public AbstractVertex getVertex(String vertexName)
  { throw new UnsupportedOperationException("getVertex Not supported for XMLLoadedGraph"); }

  public AbstractEdge getEdge(AbstractVertex source, AbstractVertex dest)
  { throw new UnsupportedOperationException("getEdge Not supported for XMLLoadedGraph"); }

  public AbstractEdge getEdge(String edgeLabel)
  { throw new UnsupportedOperationException("getEdge Not supported for XMLLoadedGraph"); }

  public void addVertex(AbstractVertex v)
  {
    // Vertex here is the inner class, so only vertices built by this graph's own Vertex type are
    // accepted.
    if(!(v instanceof Vertex))
      throw new UnsupportedOperationException("Can only add XMLLoadedGraph.Vertex to this graph");

    Vertex xV = (Vertex)v;
    vertices.put( new Integer(xV.id), xV );
  }

  public void addEdge(AbstractEdge e)
  {
    if(!(e instanceof Edge))
      throw new UnsupportedOperationException("Can only add XMLLoadedGraph.Edge to this graph");

    Edge xE = (Edge)e;
    edges.add(xE);
  }

  public void addEdge(String label, AbstractVertex v1, AbstractVertex v2)
  {
    throw new UnsupportedOperationException("addEdge(String,Vertex,Vertex) not supported");
  }

  public void addEdge(String label, String v1Name, String v2Name)
  {
    throw new UnsupportedOperationException("addEdge(String,String,String) not supported");
  }

  /**
   * Returns the map's values view; its order follows the HashMap, not the file order.
   */
  public Collection getVertices()
  { return vertices.values(); }

  public void addVertex(String name, int id, int relation, Point2D point)
  {
    Vertex v = new Vertex(name, id, relation, point);
    addVertex(v);
  }

  public void addEdge(String label, int id, int wieght, int relation, int is, int it)
  {
    Edge e = new Edge(label, id, wieght, relation, is, it);
    addEdge(e);
  }

  public int numVertices()
  {
    return vertices.size();
  }


  class Vertex extends AbstractVertex
  {
    public int id;

    public Vertex( String name, int id, int r, Point2D p)
    {
      super( name, p, r );
      this.id = id;
    }

    /**
     * Scans every edge and matches by id, so a self-loop appears once; the cost grows with the
     * edge count.
     */
    public Collection getEdges()
    {
      ArrayList result = new ArrayList();
      Iterator iter = getGraph().getEdges().iterator();

      while( iter.hasNext() )
      {
        Edge e = (Edge)iter.next();
        if( id == e.iSource || id == e.iTarget )
          result.add(e);
      }
      return result;
    }

  }

  class Edge extends AbstractEdge
  {

    public int iSource, iTarget, id;
    private int weight;

    public Edge( String label, int id, int w, int r, int is, int it )
    {
      edgeLabel = label;
      this.id = id;
      iSource = is;
      iTarget = it;
      weight = w;
      relation = r;

      // Looked up in the enclosing graph's map now. An id with no vertex yet gives null, and
      // adding that vertex later does not fill it in.
      v1 = (Vertex)vertices.get(new Integer(is));
      v2 = (Vertex)vertices.get(new Integer(it));
    }

    public int getEdgeWeight()
    {
      return weight;
    }

  }

  /**
   * Returns this enclosing instance; Vertex.getEdges uses it to reach the edge list.
   */
  private XMLLoadedGraph getGraph()
  {
    return this;
  }

}
