package edu.evsanix.cs.graphing.treealgorithm;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.forcealgorithm.AggregateGraph;
import edu.evsanix.cs.graphing.forcealgorithm.AnimatedGraphPanel;

public class RadialTreePanel extends AnimatedGraphPanel{
	public RadialTreePanel(AbstractGraph graph, ApplicationPanel application) {
      super(graph, application);
      // Built from this.graph as set by the superclass constructor, not from the argument.
      fdp = new RadialTreePlacement(this.graph);
   }
   
   public RadialTreePanel(ApplicationPanel application) {
      this(null,application);
   }
   
   public RadialTreePanel() {
      this(null,null);
   }
   
   public void setGraph(AbstractGraph graph) {
    	  this.graph = graph;
      // A fresh placement resets the root, the subtree cache and the iteration count for the new
      // graph.
      fdp = new RadialTreePlacement(this.graph);
   }
   
   /**
    * Builds a graph of the current directory tree as a place holder, held as the first graph of
    * an aggregate like a loaded graph, which the panel's save and 3D actions expect.
    */
   protected AbstractGraph getDefaultGraph() {
      AggregateGraph tree = new AggregateGraph();
      tree.mergeGraph(new FileGraph("."));
      return tree;
   }
}
