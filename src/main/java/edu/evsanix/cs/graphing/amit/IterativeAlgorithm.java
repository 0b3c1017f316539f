/*
 * Builds two graphs from the inputs in which same-named vertices share one position object, runs
 * force-directed placement, and scores the result by how far its vertices sit from the reference
 * layouts l1 and l2. runAlgorithm alternates which placement runs and which graph is scored, and
 * keeps the lowest score in minValue and a snapshot of that graph in bestGraph. main lays each
 * sample graph out on its own before handing both to the algorithm.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.GraphViewPanel;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;

import java.util.Iterator;
import java.util.Random;

import javax.swing.JFrame;

public class IterativeAlgorithm {
  public AbstractGraph l1;
  public AbstractGraph l2;
  public AbstractGraph currentGraph1;
  public AbstractGraph currentGraph2;
  public AbstractGraph bestGraph;
  /**
   * Starts at Double.MAX_VALUE, so any finite first score replaces it.
   */
  double minValue;
  /**
   * Toggles between 1 and 2 on each pass to pick which placement runs and which graph is scored.
   */
  int edgeSet;
  ForceDirectedPlacement fdp1;
  ForceDirectedPlacement fdp2;
  int fdpRun;  
  int algoRun;

  public IterativeAlgorithm(AbstractGraph g1, AbstractGraph g2) {
    this.l1 = new SingleGraph(g1);
    this.l2 = new SingleGraph(g2);
    
    currentGraph1 = new SingleGraph(g1);
    currentGraph2 = new SingleGraph(g2);
    minValue = java.lang.Double.MAX_VALUE;
    bestGraph = null;
    edgeSet = 1;
    
    Iterator verts = currentGraph1.getVertices().iterator();
    //let matching vertices of the second graph share the
    //positions of the first graph.
    while (verts.hasNext()) {
      AbstractVertex v = (AbstractVertex) verts.next();
      AbstractVertex v2 = currentGraph2.getVertex(v.getName());
      if (v2 != null) {
        // Assigns the position object itself, not its coordinates, so both vertices hold the same
        // point.
        v2.pos = v.pos;
      }
    }
    fdp1 = new ForceDirectedPlacement(currentGraph1);
    fdp2 = new ForceDirectedPlacement(currentGraph2);
    fdp1.setEquilibrium(40);
    fdp2.setEquilibrium(40);
    fdpRun = 50;
    // A single pass: with edgeSet at 1, fdp1 runs fifty times and currentGraph2 is scored.
    algoRun = 1;
  }
  
  public void runAlgorithm() {    
    for (int i = 0; i < algoRun; i++) {
      AbstractGraph g = null;
      ForceDirectedPlacement fdp = null;
      if (edgeSet == 1) {
        g = currentGraph2;
        fdp = fdp1;
        edgeSet = 2;
      } else if (edgeSet == 2) {
        g = currentGraph1;
        fdp = fdp2;
        edgeSet = 1;
      }
      
      for (int j = 0; j < fdpRun; j++) {
          fdp.graphPlacement();
      }
        
      double diff = 0;
      diff += difference(g, l1);
      // The score is the distance to both references, so matching l1 exactly still leaves the
      // distance from l2.
      diff += difference(g, l2);
      System.out.println("diff: "+diff);
      if (diff < minValue) {
        minValue = diff;
        System.out.println("min: "+minValue);
        // A new SingleGraph, so later passes move currentGraph2 and not this snapshot.
        bestGraph = new SingleGraph(g);
      }
    }
  }

  public void swapAndRun() {
    
  }

  /**
   * Sums the distance from each vertex of g1 to its same-named vertex in g2. Vertices missing from
   * g2 add nothing, and an empty g1 gives 0. For example, positions (0, 0) and (3, 4) add 5.
   */
  public double difference(AbstractGraph g1, AbstractGraph g2) {
    double runningSum = 0;
    Iterator verts = g1.getVertices().iterator();
    while (verts.hasNext()) {
      AbstractVertex v = (AbstractVertex) verts.next();
      AbstractVertex v2 = g2.getVertex(v.getName());
      if (v2 != null) {
        runningSum += v.pos.distance(v2.pos);
      }
    }
    return runningSum;
  }
  
  public static myGraph getDefault1() {
    myGraph g1 = new myGraph("h");
    g1.addEdge(null, "1", "2");
    g1.addEdge(null, "2", "3");
    randomize(g1);

    Iterator iter = g1.getEdges().iterator();
    while (iter.hasNext()) {
      myEdge e = (myEdge) iter.next();
      e.setRelation(0);
    }

    return g1;
  }
  
  public static myGraph getDefault2() {
    myGraph g2 = new myGraph("foobar");
    g2.addEdge(null, "2", "3");
    g2.addEdge(null, "1", "3");
    randomize(g2);

    Iterator iter = g2.getEdges().iterator();
    while (iter.hasNext()) {
      myEdge e = (myEdge) iter.next();
      e.setRelation(1);
    }
    return g2;
  }
  
  public static void main(String [] args) {
    AbstractGraph g1 = getDefault1();
    AbstractGraph g2 = getDefault2();

    // Each graph is settled on its own for 100 steps first, so l1 and l2 start from these layouts.
    ForceDirectedPlacement fdp = new ForceDirectedPlacement(g1);
    for (int i = 0; i < 100; i++) {
      fdp.graphPlacement();
    }
    
    fdp = new ForceDirectedPlacement(g2);
    for (int i = 0; i < 100; i++) {
      fdp.graphPlacement();
    }
    
    IterativeAlgorithm iterA = new IterativeAlgorithm(g1, g2);
    iterA.runAlgorithm();
    
    JFrame f = new JFrame();
    GraphViewPanel p = new GraphViewPanel();
    f.getContentPane().add(p);
    p.getGraphView().setGraph(iterA.bestGraph);
    p.getGraphView().setGraph(iterA.currentGraph1);
    p.getGraphView().setGraph(iterA.l1);
    p.getGraphView().setGraph(iterA.l2);
    System.out.println(iterA.minValue);
    f.show();
  }
  
  
  public static void randomize(AbstractGraph g1) {
    Random r = new Random();

    Iterator iter = g1.getVertices().iterator();
    while (iter.hasNext()) {
    	AbstractVertex v = (AbstractVertex) iter.next();
    	// nextDouble is in [0, 1), so both coordinates fall in [0, 250).
    	v.pos.setLocation(r.nextDouble() * 500 / 2, r.nextDouble() * 500 / 2);
    }

  }
}
