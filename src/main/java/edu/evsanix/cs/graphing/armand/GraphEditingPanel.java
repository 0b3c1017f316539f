package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.EdgePaintConfiguration;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * A panel where all the drawing of a pattern occurs.
 *  
 * @see edu.evsanix.cs.graphing.ScrollableGraphView2D
 */
public class GraphEditingPanel extends ScrollableGraphView2D implements Runnable {
  
  SingleGraph graph;
  AbstractVertex selected;
  AbstractVertex edgeConnectV1;
  Point2D edgeConnect;
  Image wildcatLogo;

  private volatile Thread updater;
  ForceDirectedPlacement fdp;
  
  GraphEditingAlgorithmPanel application;	
  
  static int MAX_DIST = 50;
  int iterations = 0;
  int nvertexCount, edgeCount;
  
  /**
   * Creates a GraphPattern only displaying a given graph
   * @param g Graph to display
   * 
   * @param application GraphEditingAlgorithmPanel
   */
  public GraphEditingPanel(SingleGraph g, GraphEditingAlgorithmPanel application) {
    // A null graph is replaced by an empty default graph, so the graph field is never null after
    // construction.
    if(g == null)
      g = (SingleGraph)getDefaultGraph();
    graph = g;
    fdp = new ForceDirectedPlacement(graph);
    this.application = application;
  }
  
  /**
   * Creates a GraphPattern displaying the default graph
   */
  public GraphEditingPanel(GraphEditingAlgorithmPanel application) {
    this(null, application);
  }
  
  public GraphEditingPanel(){
    this(null, null);
  }
  
  /**
   * Laying out the graph using thread method
   */
  public void run() {
    Thread me = Thread.currentThread();
    // The loop ends once updater no longer refers to this thread. Both stop() and a later start()
    // reassign it, so the old thread exits after its current sleep.
    while(updater == me) {
      // Each pass runs one placement iteration and then sleeps 100 ms, giving at most about ten
      // iterations per second.
      doForceCalculations();
      try {
        Thread.sleep(100);
      } catch(InterruptedException e) { break; }
    }    
  }
  
  /**
   * Sets the current AbstractGraph for the Visualization
   * @param g graph
   */
  public synchronized void setGraph(AbstractGraph g){
	// The existing graph is emptied in place rather than replaced, so fdp stays bound to the same
	// graph object. The lock keeps a running layout step from seeing it half built.
	graph.getVertices().clear();
	graph.getEdges().clear();
	
	ArrayList vList = new ArrayList (g.getVertices());
	ArrayList eList = new ArrayList (g.getEdges());
		
	// add all the vertices
    for(int i = 0; i < g.numVertices(); i++){
      // Each vertex gets a new Point2D, so moving it in the layout does not move the vertex in g.
      graph.addVertex(new Vertex(((AbstractVertex)vList.get(i)).getName(),
       new Point2D.Double(((AbstractVertex)vList.get(i)).pos.getX(), ((AbstractVertex)vList.get(i)).pos.getY())));	
    }

	// add all the edges
	for(int i = 0; i < g.numEdges(); i++){
	  // Endpoints are looked up by name in the rebuilt graph, so vertex names in g must be unique.
	  AbstractVertex vSource = graph.getVertex(((AbstractEdge)eList.get(i)).getSource().getName()); 
      AbstractVertex vDest = graph.getVertex(((AbstractEdge)eList.get(i)).getDestination().getName());
      graph.addEdge(((AbstractEdge)eList.get(i)).getLabel(), vSource, vDest);	  
    }
  }  
    
  /**
   * Lay out the graph
   */
  synchronized void doForceCalculations() {
	// The status shows the count from before this iteration runs.
	application.setStatus("Iterations: " + fdp.getIterations());
	fdp.graphPlacement(); 
    repaint();    
  }
  
  public synchronized void postImage(Graphics2D g) { 
    // The rubber-band line is drawn only while an edge is pending, from its first vertex to the
    // last mouse position.
    if(edgeConnectV1 != null && edgeConnect != null) {
      EdgePaintConfiguration ed = (EdgePaintConfiguration)edgeConfig.get(application.getEdgeRelation());
      g.setColor(ed.getEdgeColor()); 
      g.drawLine((int)edgeConnectV1.pos.getX(), (int)edgeConnectV1.pos.getY(),
        (int)edgeConnect.getX(), (int)edgeConnect.getY());
    }
  }
  
  public void start() {
    // Each call starts a new thread. A thread started earlier sees updater change and ends its
    // loop.
    updater = new Thread(this);
    updater.start();          
  }
  
  public void stop() {
    // The run loop is not interrupted; it stops at its next check, after the current sleep.
    updater = null;
	application.setViewMode(FREE_MODE);
	application.getModeFreeButton().setSelected(true);
  }
  
  public void setDistance(int distance) {
    fdp.setEquilibrium(distance);
  }
  
  /**
   * Sets the electrical force of the repelling force algorithm to the specified value.
   * @param force
   */
  public void setElectricalForce(int force) {
    fdp.setK(force);
  }
  
  /**
   * Randomly position the vertices throughout the drawing space.
   */
  public synchronized void randomize(){
    Random r = new Random();
    Iterator iter = graph.getVertices().iterator();
    double x = getOffscreensize().getWidth();
    double y = getOffscreensize().getHeight();
    while(iter.hasNext()) {
      Vertex v = (Vertex)iter.next();
      // Positions fall in [300, 300 + width/2) by [200, 200 + height/2). With a 1000x800
      // offscreen, x is 300..800 and y is 200..600.
      v.pos.setLocation(r.nextDouble()*x/2 + 300, r.nextDouble()*y/2 + 200);
    }
    // Restarting the count makes the status read from zero again.
    fdp.setIterations(0);
    repaint();
  }
  
  //Set and get methods
  
  public AbstractGraph getGraph() {
    return graph;
  }
  public void setGraph(SingleGraph g) {
    graph = g;  
    // A new placement object is required because ForceDirectedPlacement is built around one graph.
    fdp =  new ForceDirectedPlacement(g);
  }
  public AbstractGraph getDefaultGraph() {
    return new SingleGraph("Graph"); 
  }
  
  public void setApplication(GraphEditingAlgorithmPanel application) {
	this.application = application;  
  }
  
  public MouseListener getMouseListener() {
    return new VertexMover();
  }  

  //////////  MOUSE EVENT METHODS ////////////
  
  class VertexMover implements MouseListener, MouseMotionListener {
	AbstractVertex selected;
  
	public VertexMover() {
    }    
    
	// Completes an edge if a start vertex is already chosen, starts an edge on a clicked vertex,
	// or adds a vertex when clicking on empty space
	public void mouseClicked(MouseEvent e) {
    	// The nearest vertex strictly closer than MAX_DIST (50 px) is picked. A click farther from
    	// every vertex selects nothing.
    	double bestdist = MAX_DIST;
      	int x = e.getX(), y = e.getY();
      	selected = null;
      	
      	// The graph changes under the lock that a running layout step holds.
      	synchronized (GraphEditingPanel.this) {
      	// reset graph on a triple click.
      	if (e.getClickCount()==3){
      	  // After clearing, the rest of the handler still runs. The graph is now empty, so a
      	  // pending edge is cancelled; otherwise a vertex is added at the click.
      	  reset();
      	}
      	Iterator vertices = graph.getVertices().iterator();
      	while(vertices.hasNext()) {
    		Vertex v = (Vertex)vertices.next();
    		double dist = v.pos.distance(x, y);
    		if(dist < bestdist) {
    		  selected = v;
        	  bestdist = dist;
      		}
      	}
    	
    	// A second click completes the edge, or cancels it on a miss. Either way the rubber-band
    	// tracking stops.
    	if(edgeConnectV1 != null) {
    	  removeMouseMotionListener(this);
    	  int edgeRelation = application.getEdgeRelation();
    	  if(selected != null) {
    	    graph.addEdge(new Edge("addedEdge"+(edgeCount++), edgeConnectV1, selected, edgeRelation));
    	  }
    	  edgeConnectV1 = null;
      	  edgeConnect = null;    	
        } else if(selected != null){
		  addMouseMotionListener(this);	
		  edgeConnectV1 = selected;
		} else {
          // Names run u0, u1, ... and start again at u0 after reset().
          graph.addVertex(new Vertex("u"+nvertexCount++, new Point2D.Double(x,y)));
		}	
		}
		
        updateUI();        
        e.consume();
	}	//end of mouseClick

	public void mousePressed(MouseEvent e) {
      // Press, release and click arrive in that order. The release removes this listener again, so
      // only the click handler's registration outlasts the click.
      addMouseMotionListener(this);
      double bestdist = MAX_DIST;
      int x = e.getX(), y = e.getY();
      selected = null;
      Iterator vertices = graph.getVertices().iterator();
      while(vertices.hasNext()) {
    	Vertex v = (Vertex)vertices.next();
    	double dist = v.pos.distance(x, y);
    	if(dist < bestdist) {
      	  selected = v;
      	  bestdist = dist;
    	}
      }
      if(selected != null) {
        // The nearest vertex jumps to the cursor as soon as the button goes down.
        selected.pos.setLocation(x,y);        
      }
      repaint();
      e.consume();
    }	//end of mousePressed

    public void mouseReleased(MouseEvent e) {
      removeMouseMotionListener(this);
      if(selected != null) {
    	selected.pos.setLocation(e.getX(), e.getY());
        selected = null;
      }     
      repaint();
      e.consume();
    }
    
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

    public void mouseDragged(MouseEvent e) {
      if(selected != null) {
		selected.pos.setLocation(e.getX(), e.getY());  
      }
      repaint();
      e.consume();
    }
       
    public void mouseMoved(MouseEvent e) {
      // The cursor is tracked only while an edge is pending.
      if(edgeConnectV1 != null) {
    	edgeConnect = new Point2D.Double(e.getX(), e.getY()); 
    	repaint();
      }       
    }	//end of MouseMoved
  }	// end of VertexMover class
  
  public void reset() {
    graph.getVertices().clear();
    graph.getEdges().clear();
    // Counters restart, so later vertex and edge names reuse earlier ones.
    nvertexCount = 0;
    edgeCount = 0;    
  }  
}
