/*
 * Builds one RadialTreePanel on the first getGraphView call, links it back to this panel, and
 * returns that same instance on every later call.
 */
package edu.evsanix.cs.graphing.treealgorithm;

import edu.evsanix.cs.graphing.GraphView2D;
import edu.evsanix.cs.graphing.forcealgorithm.AggregateGraphAlgorithmPanel;

public class RadialTreeAlgorithmPanel extends AggregateGraphAlgorithmPanel{
   private RadialTreePanel graphView;
   
   public RadialTreeAlgorithmPanel() {
   }
   
   public GraphView2D getGraphView() {
      if(graphView == null){
         graphView = new RadialTreePanel();
         graphView.setApplication(this);
      }
      return graphView;
   }
}
