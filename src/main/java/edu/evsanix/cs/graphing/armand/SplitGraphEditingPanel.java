package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.Random;

/**
 * This view shows the merged graph and owns one view for each component graph. As a Runnable it
 * drives repeated layout iterations.
 */
class SplitGraphEditingPanel extends ScrollableGraphView2D implements Runnable {
	/**
	 * Reference to graph being laid out.
	 */
	MergedInterWeightedGraph graph;
	ScrollableGraphView2D graph1Panel;
	ScrollableGraphView2D graph2Panel;
	SpecialEdgeFDP fdp;
	/**
	 * Reference to thread, set to run when visualization is running, null
	 * when not visualizing layout.  Used to cause visualization to stop
	 * when set to null.<br>
	 * <b>Invariants:</b> <tt>updater</tt> is set to active parent thread
	 * for work, null if not visualizing.<br>
	 * <b>Operation:</b> start() creates this thread when an update thread
	 * is needed.  stop() sets this field to null and thereby
	 * stops updating.
	 */
	private volatile Thread updater;
	/**
	 * Reference to Application, used to find & update status.
	 */
	SplitGraphAlgorithmPanel application;
	static int MAX_DIST = 50;
	int iterations = 0;

	/**
	 * SplitGraphEditingPanel Class Constructor
	 * @param graph
	 * 		Graph represented in this view.
	 * @param application
	 * 		Application using this view.
	 */
	public SplitGraphEditingPanel(MergedInterWeightedGraph graph, SplitGraphAlgorithmPanel application){
		super();
		if(graph == null)
			graph = (MergedInterWeightedGraph)getDefaultGraph();
		// A null graph is replaced by getDefaultGraph() before fdp and the two split views are
		// taken from it. The view adopts the graph's own fdp, as setGraph does.
		this.graph = graph;
		this.fdp = graph.fdp;
		this.application = application;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		wildcatLogo = toolkit.getImage(getClass().getResource("/images/a5.jpg"));
		graph1Panel = new ScrollableGraphView2D(graph.getGraph1());
		graph2Panel = new ScrollableGraphView2D(graph.getGraph2());
		// graph1Panel takes this view's vertex and edge configurations, and graph2Panel takes
		// graph1Panel's. All three views share those objects, and the two split views also share
		// their filters.
		graph1Panel.setVertexConfig(getVertexConfig());
		graph1Panel.setEdgeConfig(getEdgeConfig());
		graph2Panel.setEdgeConfig(graph1Panel.getEdgeConfig());
		graph2Panel.setEdgeFilter(graph1Panel.getEdgeFilter());
		graph2Panel.setVertexConfig(graph1Panel.getVertexConfig());
		graph2Panel.setVertexFilter(graph1Panel.getVertexFilter());
		// Relation 2 starts hidden in the first split view.
		graph1Panel.hideEdges(2);
	}
	public void setMergeEdgeWeight(double factor){
		graph.setSpecialEdgeFactor(factor);
	}

	/**
	 * SplitGraphEditingPanel Class Constructor
	 * @param application
	 * 		Application using this view.
	 */
	public SplitGraphEditingPanel(SplitGraphAlgorithmPanel application){
		this(null,application);
	}
	/**
	 * SplitGraphEditingPanel Class Parameterless Constructor
	 */
	public SplitGraphEditingPanel(){
		this(null,null);
	}

	/** 
	 * Thread run method
	 * <b>Operation:</b> Called to run algorithm thread.
	 * Updates graphics while thread is active.
	 */
	public void run() {//while thread is active, do fdp iteration.
		Thread me = Thread.currentThread();
		// The loop ends when updater is no longer this thread: stop() sets it to null and start()
		// replaces it. Interrupting the thread also ends it.
		while (updater == me) {
			doForceCalculations();
			try {
				// The 100 ms pause caps the rate at about ten iterations per second.
				Thread.sleep(100);
			} catch(InterruptedException e){ break; }
		}
	}
	/**
	 * doForceCalculations method <br>
	 * <b>Operation:</b> updates the iteration label, runs graph placement,
	 * and repaints the visible view.
	 */
	synchronized void doForceCalculations(){
		application.getIvjJLabel().setText("Iterations: "+fdp.getIterations());
		graph.graphPlacement();
		// Tab 0 is the single merged view. Any other tab repaints the two split views instead.
		int i = application.getIvjJTabbedPane().getSelectedIndex();
		if(i==0){
			repaint();
		}else{
			graph1Panel.repaint();
			graph2Panel.repaint();
		}
	}
	/**
	 * start method <br>
	 * <b>Operation:</b>Called to begin updating layout with active
	 * algorithm.
	 */
	public void start() {
		updater = new Thread(this);
		updater.start();
	}
	/**
	 * stop method <br>
	 * <b>Operation:</b>Called to stop updating layout with active
	 * algorithm.
	 */
	public void stop() {
		// This does not interrupt the thread; run() exits after its current sleep.
		updater = null;
		application.setViewMode(FREE_MODE);
		application.getModeFreeButton().setSelected(true);
	}
	public void setDistance(int distance){
		fdp.setEquilibrium(distance);
	}
	public void setElectricalForce(int force){
		fdp.setK(force);
	}	/**
	 * randomize method <br>
	 * <b>Operation:</b>Called to randomize vertex positions.
	 */
	public synchronized void randomize(){
		Random r = new Random();
		Iterator iter = graph.getVertices().iterator();
		// Positions fall in [300, 300 + w/2) by [200, 200 + h/2). With an 800x600 offscreen size,
		// x is in [300, 700) and y in [200, 500).
		double x = getOffscreensize().getWidth();
		double y = getOffscreensize().getHeight();
		while(iter.hasNext()){
			AbstractVertex v = (AbstractVertex)iter.next();
			v.pos.setLocation(
				(r.nextDouble()*(x/2))+300,
				(r.nextDouble()*(y/2))+200);
		}
		// The iteration count restarts at 0, so the label counts from the new layout.
		fdp.setIterations(0);
		repaint();
	}	

	/**
	 * Returns the merged graph shown in this view.
	 * @return merged graph.
	 */
	public AbstractGraph getGraph() {
		return graph;
	}
		/**
	 * Resets graph in GraphView to a new graph.  <br>
	 * <b>Operation:</b> Assigned graph becomes new graph instance.
	 * @param graph
	 * 		Graph to be set.
	 */
	public void setGraph(MergedInterWeightedGraph graph) {
		this.graph = graph;
		graph1Panel.setGraph(graph.getGraph1());
		graph2Panel.setGraph(graph.getGraph2());
		// The graph's own fdp is adopted. Distance and force set on the previous fdp are not
		// carried over.
		fdp = graph.fdp;
		repaint();
	}
		/**
	 * getDefaultGraph method
	 * <b>Operation:</b> Retrieves new graph for application.
	 * @return Abstract graph retrieved.
	 */
	public AbstractGraph getDefaultGraph(){
		MergedInterWeightedGraph g = new MergedInterWeightedGraph(new SingleGraph(DefaultGraphs.defaultGraph1(3)),new SingleGraph(DefaultGraphs.defaultGraph1(3)));
		return g;
	}
	/**
	 * Sets the application using this view.
	 * @param application
	 * 		Application using this view.
	 */
	public void setApplication(SplitGraphAlgorithmPanel application){
		this.application = application;
	}
	public ScrollableGraphView2D getGraph1Panel(){return graph1Panel;}
	public ScrollableGraphView2D getGraph2Panel(){return graph2Panel;}
	

}
