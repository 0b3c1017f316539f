/*
 * Graph view that runs a force-directed placement on a background thread and carries out the
 * incremental placement steps requested by the control panel. run calls doForceCalculations every
 * 100 ms while updater still refers to the current thread, and stop just clears that field.
 * do_initial_placement or randomize must come before add_nextVertex, because they set temp, the
 * full graph; increment_graph holds the part placed so far and becomes the shown graph. The
 * synchronized methods keep a placement step from interleaving with a graph change, and most of
 * them update labels and buttons on the application panel.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AmitSimpleForceGraphPanel extends ScrollableGraphView2D
						   implements Runnable {
	public final static boolean DEBUG = false;
	/**
	 * Volatile so that the worker sees stop's null; a worker loops only while this field still
	 * refers to it.
	 */
	private volatile Thread updater;
	private myGraph increment_graph;
	private myGraph temp;
	ForceDirectedPlacement fdp;
	AmitSimpleForceAlgorithmPanel application;
	int iterations = 0;

	
	public AmitSimpleForceGraphPanel(AbstractGraph g, AmitSimpleForceAlgorithmPanel application) {
		super(g);
		fdp = new ForceDirectedPlacement(this.graph);
		this.application = application;
	}

	public AmitSimpleForceGraphPanel(AmitSimpleForceAlgorithmPanel app) {
		this(null,app);
	}

	public AmitSimpleForceGraphPanel() {
		this(null,null);
	}

	public void run() {
		Thread me = Thread.currentThread();
		// Calling start twice replaces updater, so the older thread exits after its current sleep;
		// stop ends the loop within about one 100 ms sleep.
		while(updater == me) {
			doForceCalculations();
			try {
				Thread.sleep(100);
			} catch(InterruptedException ie) {
				break;
			}
		}
	}
	synchronized void doForceCalculations() {
		// The label shows the iteration count from before this step runs.
		application.getIvjJLabel().setText("Iterations: "+fdp.getIterations());
		fdp.graphPlacement();
		repaint();
	}
	public void start() {
		updater = new Thread(this);
		updater.start();
	}
	public void stop() {
		updater = null;
	}
	public void setDistance(int x) {
		fdp.setEquilibrium(x);
	}
	public void setElectricalForce(int x) {
		fdp.setK(x);
	}
	public synchronized void randomize() {
		Random r = new Random();
		Iterator iter = graph.getVertices().iterator();
		double x = this.getOffscreensize().getWidth();
		double y = this.getOffscreensize().getHeight();
		while (iter.hasNext()) {
			AbstractVertex v = (AbstractVertex)iter.next();
			// Each coordinate is Gaussian around 0 with a standard deviation of half the offscreen
			// size; for a width of 800, x has a sigma of 400, so about two thirds of the vertices
			// land within ±400.
			v.pos.setLocation((r.nextGaussian()*x/2),(r.nextGaussian()*y/2));
		}
		application.getIvjJButton3().setEnabled(false);
		// temp is set here so that add_nextVertex and the count label also work after randomizing.
		temp = (myGraph)graph;
		Integer i = new Integer(temp.get_verticestoAdd().size());
		application.getIvjJLabel4().setText(i.toString());
		application.getIvjJButton3().setEnabled(false);
		application.getIvjJButton5().setEnabled(true);
		// Resets the counter that doForceCalculations shows.
		fdp.setIterations(0);
		repaint();
	}
	public synchronized void add_nextVertex() {
		// temp must already have been set by do_initial_placement or randomize.
		if (!temp.anyLeft())
		{
			JOptionPane.showMessageDialog(null,"no more vertices","alert",JOptionPane.ERROR_MESSAGE);
			System.out.println("no vertices left");
			System.out.println("increment graph when none left: "+increment_graph);
 			application.getIvjJButton3().setEnabled(false);
			// When no vertices are left, the view falls back to increment_graph, the last partial
			// graph.
			this.setGraph(increment_graph);
			System.out.println(" graph when none left: "+this.graph);
			System.out.println(" application graph when none left: "+application);
			repaint();
			return;
		}
		// iterativePlacement returns the extended graph, whose edges then get their relations
		// copied from temp by position.
		increment_graph = (myGraph)temp.iterativePlacement(increment_graph);
		preserveEdgeRelation((ArrayList)temp.getEdges(),increment_graph);
		Integer i = new Integer(temp.get_verticestoAdd().size());
		System.out.println("Integer: "+i);
		application.getIvjJLabel4().setText(i.toString());
		// Once the last vertex is placed, adding is closed and swapping is opened.
		if (temp.get_verticestoAdd().size() == 0) {
			application.getIvjJButton3().setEnabled(false);
			application.getIvjJButton5().setEnabled(true);
		}
		System.out.println("add_next_vertex temp: "+temp);
		System.out.println("add_next_vertex increment: "+increment_graph);
		// setGraph also builds a new ForceDirectedPlacement over this graph, so the layout thread
		// continues on it.
		this.setGraph(increment_graph);
		repaint();
	}	
	public synchronized void setEdgesTo(AbstractGraph g2) {
		myGraph tempGraph = (myGraph)this.graph;
		tempGraph.setEdgesTo(g2);
		repaint();
	}

	public synchronized void setEdgesBack() {
		myGraph tempGraph = (myGraph)this.graph;
		tempGraph.setEdgesBackTo();
		Integer i = new Integer(application.manhattan_distance());
		application.getIvjJLabel6().setText("distance");
		application.getIvjJLabel5().setText(i.toString());
		repaint();
	}
	/**
	 * Copies the relation of each edge in temp_edges, by position, onto the edges of increment_graph.
	 */
	private void preserveEdgeRelation(ArrayList temp_edges, AbstractGraph increment_graph){
		// Precondition: temp_edges holds at least as many edges as increment_graph, in matching
		// order; edge i receives the relation of temp edge i.
		Iterator iter = increment_graph.getEdges().iterator();
		int i = 0;
		while (iter.hasNext()) {
			AbstractEdge increment_edge = (AbstractEdge)iter.next();
			AbstractEdge temp_edge = (AbstractEdge)temp_edges.get(i++);
			increment_edge.setRelation(temp_edge.getRelation());
		}		
	}

	public synchronized void do_initial_placement() {
		((myGraph)graph).setVerticesToAdd();
		// temp keeps the full graph, while increment_graph is the starting partial arrangement
		// that becomes the shown graph.
		temp = (myGraph)graph;
		increment_graph = (myGraph)(((myGraph)graph).incrementalArrangement());
		ArrayList temp_edges = (ArrayList)temp.getEdges();
		preserveEdgeRelation(temp_edges,increment_graph);
		Integer i = new Integer(temp.get_verticestoAdd().size());
		System.out.println(i);
		System.out.println("old text: "+application.getIvjJLabel4().getText());
		application.getIvjJLabel4().setText(i.toString());
		System.out.println("new text: "+application.getIvjJLabel4().getText());
		this.setGraph(increment_graph);
		repaint();
	}	
	public void setGraph(AbstractGraph g) {
		// The cast requires every graph shown here to be a myGraph.
		this.graph = (myGraph)g;
		fdp = new ForceDirectedPlacement(this.graph);
	}
		
		
	/**
	 *@return edu.evsanix.cs.graphing.AbstractGraph
	 */
	public AbstractGraph getGraph() {
		return this.graph;
	}

	public void setApplication(AmitSimpleForceAlgorithmPanel application) {
		this.application = application;
	}
	public String toString() {
		return ((myGraph)this.graph).toString();
	}
	
	public ForceDirectedPlacement getFdp() {
		return fdp;
	}
	
	public static myGraph getDefault1() {
		// Star graph in which vertex 3 is joined to 1, 2, 4 and 5, with every edge given relation
		// 1.
		myGraph g1 = new myGraph("foobar");
		g1.addEdge(null,"3","1");
		g1.addEdge(null,"3","2");
		g1.addEdge(null,"3","4");
		g1.addEdge(null,"3","5");
		Iterator iter = g1.getEdges().iterator();
		while (iter.hasNext()) {
			myEdge e = (myEdge)iter.next();
			e.setRelation(1);
		}
		return g1;
	}
	
			
	public static void main(String[] args) {
	  JFrame frame = new JFrame();
	  frame.setSize(940,638);
	  frame.setTitle("Embedded Graphing");
	  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	  
	  AmitSimpleForceGraphPanel sg = new
		  AmitSimpleForceGraphPanel();
		myGraph g1 = getDefault1();
		// The graph is set before the control panel is built because its vertex-count label reads
		// the graph during construction.
		sg.setGraph(g1);
	  AmitSimpleForceAlgorithmPanel sfa = new
		  AmitSimpleForceAlgorithmPanel(sg);
		sg.setApplication(sfa);		
		g1.setApplication(sfa);		
	  frame.getContentPane().add(sfa);
	  
	  frame.show();
   }
	
}
