/*
 * Builds test graphs of randomly placed vertices named "V" plus an index: complete graphs, chains
 * and random n-ary trees. Each builder makes its vertices through makeVertex and finds earlier
 * ones again by that name. The tree builder hands its size limit, child count and ratio to its
 * recursive step through static fields, so these must be set before the recursion starts.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;
import java.util.Random;

public class GraphUtility {

  public static Random r = new Random();
  
  static int maxSize;
  static int n;
  static double ratio;
  
  public static AbstractGraph makeCompleteGraph(int size){
    SingleGraph g = new SingleGraph();
    
    for(int i = 0; i<size; i++){
      Vertex v = makeVertex(i);
      g.addVertex(v);
      
      for(int j = i-1; j >= 0; j--){
        // Vertex i links to every lower index, so a size of 3 gives E1:0, E2:1 and E2:0.
        g.addEdge("E"+i+":"+j, v, g.getVertex("V"+j));
      }
      
    }
    return g;
  }
  
  public static AbstractGraph makeLineGraph(int size, int skip){
    SingleGraph g = new SingleGraph();
    
    skip = (skip == 0 ? 1 : skip);
    // Indices run 0, skip, 2*skip and so on, so size 3 with skip 2 gives V0, V2 and V4, joined by
    // E2:0 and E4:2.
    size *= skip;
    for(int i = 0; i<size; i+=skip){
      Vertex v = makeVertex(i);
      g.addVertex(v);
      
      if (i == 0) continue;
      g.addEdge("E"+i+":"+(i-skip), v, g.getVertex("V"+(i-skip)));
    }
    return g;
  }
  
  public static AbstractGraph makeNaryTree(int maxSize, int n){
      // A ratio of 50 always beats nextDouble, so every child slot up to the size limit is filled.
      return makeRandomNaryTree(maxSize, n, 50D);
  	}
  	
    public static AbstractGraph makeRandomNaryTree(int maxTreeSize, int childCount, double ratioValue){

    maxSize = maxTreeSize;
    n = childCount;
    ratio = ratioValue;
    SingleGraph g = new SingleGraph();
    
    Vertex root = makeVertex(0);
    g.addVertex(root);
    makeRandomNaryTree(g, root, 0);
    
    return g;
  }

  public static void makeRandomNaryTree(SingleGraph g, Vertex parent, int parentIndex){
    
    if (parentIndex  > maxSize) return;
    
    for(int j = 0; j<n; j++){
      if (r.nextDouble() < ratio){
        // Heap-style numbering: with n of 2, root 0 gets children 1 and 2, and vertex 1 gets 3 and
        // 4.
        int index = n*parentIndex+j+1;
        // Later siblings have larger indices, so the first index past the limit ends the whole
        // loop.
        if (index>=maxSize) return;
        Vertex child = makeVertex(index);
        g.addVertex(child);
        Edge e = new Edge("E"+index, parent, child);
        g.addEdge(e);
       
        makeRandomNaryTree(g, child, index);
      }
    }
    
  }

    public static Vertex makeVertex(int i) {
      
      double x = r.nextDouble()*400;
      double y = r.nextDouble()*900;
      Point2D p = new Point2D.Double(x, y);
      Vertex v = new Vertex("V"+i, p);
      return v;
    }
    
  public static void main(String[] args){
      new SystemIOGraphHandler();
      makeRandomNaryTree(20, 2, .5);
  }
  
}
