/*
 * Adds to AbstractVertex a list of incident edges, filled by SingleGraph.addEdge for both ends of
 * each edge; the list keeps duplicates and is returned directly, not copied.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractVertex;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;

public class Vertex extends AbstractVertex {
  ArrayList edges = new ArrayList();
  
  public Vertex(String name) {
  this(name,new Point2D.Double(0,0),0);
  }
  
  public Vertex(String name, Point2D pos) {
    this(name,pos,0);
  }
  
  public Vertex(String name, Point2D pos, int relation) {
    super(name,pos,relation);
  }

  /**
   * Passes a new point built from the source's coordinates rather than the source's own point.
   */
  public Vertex(AbstractVertex v) {
    this(v.getName(), new Point2D.Double(v.getPos().getX(),v.getPos().getY()), v.getRelation());
    
  }
  
  public Collection getEdges() {return edges;}
  
  public void addEdge(AbstractEdge edge) { edges.add(edge);}
}
