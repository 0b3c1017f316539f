/*
 * Lays out two graphs over the same vertex names by repeatedly swapping their edge sets. Each
 * graph alternately carries its own edges or the other graph's edges rebuilt on its own vertices,
 * and force-directed placement runs on both after each toggle. Scoring happens only after passes
 * that end on the original edges: updateDifference compares the current layouts with the starting
 * layouts l1 and l2 and with each other. The lowest score is snapshotted into bestGraph1 and
 * bestGraph2 and pushed to the panel. runAlgorithm runs a fixed number of passes on the calling
 * thread; animate runs passes with pauses on a new thread until stop is called.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class IterativeSwapAlgorithm {
  public SingleGraph l1;
  public SingleGraph l2;
  public SingleGraph currentGraph1;
  public SingleGraph currentGraph2;
  public SingleGraph bestGraph1;
  public SingleGraph bestGraph2;
  double minValue;
  /**
   * False while each graph carries its own edges; swap flips it.
   */
  boolean swapped = false;
  ForceDirectedPlacement fdp1;
  ForceDirectedPlacement fdp2;
  int fdpRun;  
  int algoRun;
  ArrayList vertexPair;
  HashMap originalSet1;
  HashMap originalSet2;
  HashMap swapSet1;
  HashMap swapSet2;
  IterativeSwapAlgorithmPanel application;
  double initialDifference;
  /**
   * volatile, so the animator thread sees the null written by stop and leaves its loop.
   */
  private volatile Thread updater;

  public IterativeSwapAlgorithm(AbstractGraph g1, AbstractGraph g2, IterativeSwapAlgorithmPanel application) {
    this.application = application;
    this.l1 = new SingleGraph(g1);
    this.l2 = new SingleGraph(g2);
    
    // The reference copy of the second graph is marked with relation 1.
    Iterator iter1 = l2.getEdges().iterator();
    while (iter1.hasNext()) {
      AbstractEdge e = (AbstractEdge) iter1.next();
      e.setRelation(1);
    }
    // Used as a divisor in updateDifference. Starting layouts that coincide count as one pixel
    // apart, since Infinity and NaN would never compare below minValue.
    initialDifference = Math.max(difference (l1, l2), 1);
    
    currentGraph1 = new SingleGraph(g1);
    currentGraph2 = new SingleGraph(g2);
    // Taken before any swap, so swap can later restore these original edges.
    originalSet1 = currentGraph1.getHashedEdges();
    originalSet2 = currentGraph2.getHashedEdges();

    swapSet2 = new HashMap();
    iter1 = currentGraph1.getEdges().iterator();
    while (iter1.hasNext()) {
      AbstractEdge e = (AbstractEdge) iter1.next();
      // get vertices from G2 instead of creating new vertices;
      AbstractVertex v1 = currentGraph2.getVertex(e.getSource().getName());
      AbstractVertex v2 = currentGraph2.getVertex(e.getDestination().getName());
      if (v1 != null && v2 != null) {
        // Labelled "source:destination". Pairs with the same names collapse to one entry in the
        // map, and edges with an end missing from the other graph are skipped.
        Edge eNew = new Edge(v1.getName()+":"+v2.getName(), v1, v2);
        swapSet2.put(eNew.getLabel(), eNew);
      }
    }

    swapSet1 = new HashMap();
    iter1 = currentGraph2.getEdges().iterator();
    while (iter1.hasNext()) {
      AbstractEdge e = (AbstractEdge) iter1.next();
      // get vertices from G1 instead of creating new vertices;
      e.setRelation(1);
      AbstractVertex v1 = currentGraph1.getVertex(e.getSource().getName());
      AbstractVertex v2 = currentGraph1.getVertex(e.getDestination().getName());
      if (v1 != null && v2 != null) {
        Edge eNew = new Edge(v1.getName()+":"+v2.getName(), v1, v2);
        eNew.setRelation(1);
        swapSet1.put(eNew.getLabel(), eNew);
      }
    }

    Iterator verts = currentGraph1.getVertices().iterator();
    //Assign the average position of node i & j in Graph 1 and 2
    //to both graphs
    while (verts.hasNext()) {
      AbstractVertex v = (AbstractVertex) verts.next();
      AbstractVertex v2 = currentGraph2.getVertex(v.getName());
      if (v2 != null) {
        double x = (v2.pos.getX() + v.pos.getX()) / 2;
        // For example, (0, 0) and (100, 50) both become (50, 25), so both layouts start from the
        // same point.
        double y = (v2.pos.getY() + v.pos.getY()) / 2;
        v.pos.setLocation(x, y);
        v2.pos.setLocation(v.pos);
      }
    }
    
    minValue = java.lang.Double.MAX_VALUE;
    bestGraph1 = null;
    bestGraph2 = null;
    fdp1 = new ForceDirectedPlacement(currentGraph1);
    fdp2 = new ForceDirectedPlacement(currentGraph2);
    // K 175, equilibrium 50, 35 placement steps per pass and 30 passes.
    fdp1.setK(175);
    fdp1.setEquilibrium(50);
    fdp2.setK(175);
    fdp2.setEquilibrium(50);
    fdpRun = 35;
    algoRun = 30;
  }
  
  public void swap() {
    if (swapped) {
      swapped = false;
      // Swaps back to the maps saved in the constructor.
      currentGraph1.setEdges(originalSet1);
      currentGraph2.setEdges(originalSet2);
    } else {
      //supply the swapped edges
      currentGraph1.setEdges(swapSet1);
      currentGraph2.setEdges(swapSet2);
      
      swapped = true;
    }
  }
    

  public void runAlgorithm() {    
    // As in Animate, only passes that end on the original edges are scored. Thirty toggles end
    // on the original edges.
    for (int i = 0; i < algoRun; i++) {
        swap();
        
        for (int j = 0; j < fdpRun; j++) {
            // Each step moves both graphs once, one after the other.
            fdp1.graphPlacement();
            fdp2.graphPlacement();
        }
        if (!swapped)
          updateDifference();
    }
  }

  public void animate() {
    updater = new Thread(new Animator());
    updater.start();  
  }
  
  public void stop () {
    // The animator checks updater only between passes, so the current pass of fdpRun steps still
    // finishes.
    updater = null;
  }

  public double difference(AbstractGraph g1, AbstractGraph g2) {
    // Sums the distance from each vertex of g1 to its same-named vertex in g2; unmatched vertices
    // add nothing. For example, positions (0, 0) and (3, 4) add 5.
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
    myGraph g1 = new myGraph("foobar");
    
    // Vertices 1 to 6, seven edges, relation 0; the second graph has six edges with relation 1.
    g1.addEdge(null, "1", "5");
    g1.addEdge(null, "2", "3");
    g1.addEdge(null, "4", "2");
    g1.addEdge(null, "4", "5");
    g1.addEdge(null, "6", "1");
    g1.addEdge(null, "6", "3");
    g1.addEdge(null, "6", "5");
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
    g2.addEdge(null, "4", "5");
    g2.addEdge(null, "5", "6");
    g2.addEdge(null, "1", "3");
    g2.addEdge(null, "5", "2");
    g2.addEdge(null, "6", "3");
    
    randomize(g2);

    Iterator iter = g2.getEdges().iterator();
    while (iter.hasNext()) {
      myEdge e = (myEdge) iter.next();
      e.setRelation(1);
    }
    return g2;
  }
    
  public static void randomize(AbstractGraph g1) {
    Random r = new Random();

    Iterator iter = g1.getVertices().iterator();
    while (iter.hasNext()) {
    AbstractVertex v = (AbstractVertex) iter.next();
        // x falls in [0, 250) and y in [0, 450).
        v.pos.setLocation(r.nextDouble() * 500 / 2, r.nextDouble() * 900 / 2);
    }

  }

  private class VertexPair {
    AbstractVertex a;
    AbstractVertex b;
    
    public VertexPair(AbstractVertex a, AbstractVertex b) {
      this.a = a;
      this.b = b;
    }
  }
  
  private void updateDifference() {
    double diff = 0;
    double diff1 = difference(currentGraph2, l2);
    double diff2 = difference(currentGraph1, l1);
    double diff3 = difference(currentGraph1, currentGraph2);
    // Drift from each starting layout is multiplied and then scaled by initialDifference, and the
    // gap between the two current layouts is added. For example, diff1 100, diff2 50, initial 200
    // and diff3 10 give 100 * 50 / 200 + 10 = 35.
    diff = (diff1 * diff2) / initialDifference + diff3;
    if (diff < minValue) {
      minValue = diff;
      bestGraph1 = new SingleGraph(currentGraph1);
      bestGraph2 = new SingleGraph(currentGraph2);
      // The snapshot of the second graph gets relation 1 on every edge.
      Iterator iter1 = bestGraph2.getEdges().iterator();
      while (iter1.hasNext()) {
        AbstractEdge e = (AbstractEdge) iter1.next();
        e.setRelation(1);
      }
        // The panel's best views show the new snapshots only when the score improves.
        application.getBestView1().setGraph(bestGraph1);
        application.getBestView2().setGraph(bestGraph2);
        application.updateUI();
    }
  }
  
  public void setForce(int k) {
      // The same value goes to both placements, as with setE.
      fdp1.setK(k);
      fdp2.setK(k);
  }

  public void setE(int e) {
    fdp1.setEquilibrium(e);
    fdp2.setEquilibrium(e);
  }

  private class Animator implements Runnable {
    /**
     * The first pass of each animator is never scored.
     */
    boolean initial = true;

    public void run() {
      Thread me = Thread.currentThread();
      while (updater == me) {
        swap();
        if (swapped)
          application.setStatus("Swapped Edges");
        else
          application.setStatus("Original Edges");
          
        for (int j = 0; j < fdpRun; j++) {
              fdp1.graphPlacement();
              fdp2.graphPlacement();
              // With an 80 ms pause per step, a pass of 35 steps takes at least 2.8 seconds.
              application.updateUI();
      
            try {
              Thread.sleep(80);
            } catch (InterruptedException e) {
              // An interrupt ends only the current pass; the outer loop keeps going while updater
              // is still this thread.
              break;
            }
        }
      
        if (!initial && !swapped)
          updateDifference();
        initial = false;
      }
    }
  }

  public int getFdpRun() {
    return fdpRun;
  }

  public void setFdpRun(int fdpRun) {
    // Read at the start of each pass, so a change takes effect at the next pass, including in a
    // running animation.
    this.fdpRun = fdpRun;
  }
}
