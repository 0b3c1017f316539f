/*
 * Shows two graphs side by side in a split pane, each drawn by an AmitSimpleForceGraphPanel that
 * is driven by its own algorithm panel. The second view takes the first view's edge and vertex
 * settings, and each algorithm panel is given the other side's view. Save, image and view-mode
 * actions apply to both views. Loading runs on a background thread and asks which side to replace.
 * The static helpers build sample graphs whose edges are marked with relation 0 for the first
 * graph and 1 for the second.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphView2D;
import edu.evsanix.cs.graphing.SystemIOGraphHandler;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class IterativeGraphPanel extends ApplicationPanel {

  private JSplitPane splitPane;

  private JScrollPane scroll_one;

  private JScrollPane scroll_two;

  private JScrollBar scrollBar;

  private AmitSimpleForceGraphPanel sg1;

  private AmitSimpleForceGraphPanel sg2;

  private AmitSimpleForceAlgorithmPanel sfa1;

  private AmitSimpleForceAlgorithmPanel sfa2;

  private SystemIOGraphHandler ioHandler = ApplicationPanel.ioHandler;

  public IterativeGraphPanel(myGraph g1, myGraph g2) {
	// Panel for g1
	sg1 = new AmitSimpleForceGraphPanel();
	// The view, its algorithm panel and the graph are wired together, so the graph and the view
	// both refer to sfa1.
	sg1.setGraph(g1);
	sfa1 = new AmitSimpleForceAlgorithmPanel(sg1);
	sg1.setApplication(sfa1);
	g1.setApplication(sfa1);

	// Panel for g2
	sg2 = new AmitSimpleForceGraphPanel();
	sg2.setGraph(g2);
    // Gives the second view the first view's edge and vertex configuration and filters, so both
    // sides start with the same display settings.
    sg2.setEdgeConfig(sg1.getEdgeConfig());
    sg2.setEdgeFilter(sg1.getEdgeFilter());
    sg2.setVertexConfig(sg1.getVertexConfig());
    sg2.setVertexFilter(sg1.getVertexFilter());
    
    
	sfa2 = new AmitSimpleForceAlgorithmPanel(sg2);
	sg2.setApplication(sfa2);
	g2.setApplication(sfa2);

	// Each algorithm panel is also given the opposite side's view.
	sfa2.setGraphPanel2(sg1);
	sfa1.setGraphPanel2(sg2);

	scroll_one = new JScrollPane(sfa1);
	scroll_two = new JScrollPane(sfa2);

	scrollBar = new JScrollBar(JScrollBar.VERTICAL);

	// The split pane holds sfa1 and sfa2 directly; true turns on continuous layout while the
	// divider is dragged.
	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, sfa1, sfa2);
    splitPane.setPreferredSize(new Dimension(920, 600));
    // 450 of the 920-pixel preferred width gives each side about half.
    splitPane.setDividerLocation(450);

	this.setLayout(new BorderLayout());
	this.add(splitPane, BorderLayout.CENTER);
	this.add(getStatusPane(), BorderLayout.SOUTH);
  }
  
  /** 
   * return first graph
   */
  public AbstractGraph getGraphOne() {
	  // Reads the view's current graph, so after a load this returns the newly loaded graph.
	  return sg1.getGraph();
  }
  
  public JSplitPane getSplitPane() {
    return splitPane;
  }
  
  public AmitSimpleForceAlgorithmPanel getSimpleForceAlgorithmPanel_one() {
	  return sfa1;
  }
  
  public AmitSimpleForceAlgorithmPanel getSimpleForceAlgorithmPanel_two() {
	return sfa2;
  }

  public String toString() {
    String result = "";
    result = result + " AmitSimpleForceGraphPanel sg1 " + sg1 + " \n ";
    result = result + " AmitSimpleForceGraphPanel sg2 " + sg2 + " \n ";
    return result;
  }

  
  /**
   * Save the two graps to file.
   * Pop up two file choose dialog to save two graphs respectively.
   * The dialog title is "Save Graph 1 to file","Save Graph 2 to file", respectively.
   */
  public void saveGraph() {
    // Two separate save dialogs, first graph first; each graph is saved on its own.
    ioHandler.saveGraph(sg1.getGraph(), "Save Graph 1 to file");
    ioHandler.saveGraph(sg2.getGraph(), "Save Graph 2 to file");
  }

  public void loadGraph() {
    // The dialog and the load run on a new thread, so this method returns at once.
    new Thread(new Runnable() {
      public void run() {
        try {
          String[] loadOption = { "Load Graph 1", "Load Graph 2", "Cancel" };
          // Returns 0, 1 or 2 for the three buttons, or JOptionPane.CLOSED_OPTION (-1) if the
          // dialog is closed. For -1, neither branch below matches.
          int response = JOptionPane.showOptionDialog(null, "Load for which graph", "Load Graph", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, loadOption,
              loadOption[2]);
          setStatus("Loading Graph - Please be patient");
          try {
            // Any Error from the progress bar is caught and ignored, so the load still goes ahead.
            getProgressBar().setIndeterminate(true);
          } catch (Error e) {
          }
          // The load is attempted for every response; its result is used only for responses 0 and
          // 1.
          AbstractGraph graph = ioHandler.loadGraph();
          if (graph != null && response != 2) {
            if (response == 0) {
              // The loaded graph is wrapped in a myGraph and tied to that side's algorithm panel,
              // and that side's initial placement button is enabled.
              myGraph m = new myGraph(graph);
              sg1.setGraph(m);
              m.setApplication(sfa1);
              sfa1.getInitialPlacementButton().setEnabled(true);
            } else if (response == 1) {
              myGraph m = new myGraph(graph);
              sg2.setGraph(m);
              m.setApplication(sfa2);
              sfa2.getInitialPlacementButton().setEnabled(true);
            }
          }
          try {
            getProgressBar().setIndeterminate(false);
          } catch (Error e) {
          }
          setStatus("Load Complete");
          // Both views repaint whichever side was replaced.
          sg1.repaint();
          sg2.repaint();
        } catch (GraphSerializationException gse) {
          // On a serialization failure the progress bar is reset and an error dialog is shown;
          // other exceptions are not caught here.
          getProgressBar().setIndeterminate(false);
          setStatus("Error Loading Graph");
          JOptionPane.showMessageDialog(null, "Error Loading Graph", "Load Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    }).start();
  }
  
  public void saveImage() {
    ioHandler.saveImage(sg1.getImageToSave());
    ioHandler.saveImage(sg2.getImageToSave());
  }

  public void setViewMode(int mode) {
	  // Both views always get the same mode.
	  sg1.setMode(mode);
	  sg2.setMode(mode);
  }

  /** not supported **/
  public void requestHelp() {
  }

  public GraphView2D getGraphView() {
	  // Only the first view is returned.
	  return sg1;
  }

  public static void main(String[] args) {
    JFrame frame = new JFrame("Simgraph");
    frame.setSize(900, 900);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    myGraph g1 = new myGraph("foobar");
    System.out.println("g1: "+g1);
    // A star with centre 3 against a five-vertex path, both with graph name "foobar".
    g1.addEdge(null, "3", "1");
    g1.addEdge(null, "3", "2");
    g1.addEdge(null, "3", "4");
    g1.addEdge(null, "3", "5");
    
    myGraph g2 = new myGraph("foobar");
    g2.addEdge(null, "1", "2");
    g2.addEdge(null, "2", "3");
    g2.addEdge(null, "3", "4");
    g2.addEdge(null, "4", "5");

    IterativeGraphPanel spg = new IterativeGraphPanel(g1, g2);
    // Only the split pane goes into the frame, not the panel with its status bar.
    frame.getContentPane().add(spg.getSplitPane());
    frame.show();
    System.out.println("this: "+spg);
  }

  public static myGraph getDefault1() {
	  myGraph g1 = new myGraph("foobar");

  	// Thirty directed edges, one for each ordered pair of distinct vertices 1 to 6.
  	g1.addEdge(null, "1", "2");
  	g1.addEdge(null, "1", "3");
  	g1.addEdge(null, "1", "4");
	g1.addEdge(null, "1", "5");
	g1.addEdge(null, "1", "6");
  	g1.addEdge(null, "2", "1");
  	g1.addEdge(null, "2", "3");
  	g1.addEdge(null, "2", "4");
  	g1.addEdge(null, "2", "5");
  	g1.addEdge(null, "2", "6");
  	g1.addEdge(null, "3", "1");
  	g1.addEdge(null, "3", "2");
  	g1.addEdge(null, "3", "4");
  	g1.addEdge(null, "3", "5");
  	g1.addEdge(null, "3", "6");
  	g1.addEdge(null, "4", "1");
  	g1.addEdge(null, "4", "2");
  	g1.addEdge(null, "4", "3");
  	g1.addEdge(null, "4", "5");
  	g1.addEdge(null, "4", "6");
  	g1.addEdge(null, "5", "1");
  	g1.addEdge(null, "5", "2");
  	g1.addEdge(null, "5", "3");
  	g1.addEdge(null, "5", "4");
  	g1.addEdge(null, "5", "6");
  	g1.addEdge(null, "6", "1");
  	g1.addEdge(null, "6", "2");
  	g1.addEdge(null, "6", "3");
  	g1.addEdge(null, "6", "4");
  	g1.addEdge(null, "6", "5");

	System.out.println("defualt 1: "+g1.getVertices());
    Iterator iter = g1.getEdges().iterator();
    while (iter.hasNext()) {
      myEdge e = (myEdge) iter.next();
      e.setRelation(0);
    }

    return g1;
  }

  public static myGraph getDefault2() {
    myGraph g2 = new myGraph("foobar");
  	// A six-vertex cycle 1-2-3-4-5-6-1.
  	g2.addEdge(null, "1", "2");
  	g2.addEdge(null, "2", "3");
  	g2.addEdge(null, "3", "4");
  	g2.addEdge(null, "4", "5");
  	g2.addEdge(null, "5", "6");
  	g2.addEdge(null, "6", "1");

    Iterator iter = g2.getEdges().iterator();
	System.out.println("defualt 2: "+g2.getVertices());
    while (iter.hasNext()) {
      myEdge e = (myEdge) iter.next();
      e.setRelation(1);
    }
    return g2;
  }

}
