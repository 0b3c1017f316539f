/*
 * Swing panel that runs an iterative swap algorithm on a pair of graphs and shows them side by
 * side. initGraph lays out both graphs with force-directed placement and wraps them in an
 * IterativeSwapAlgorithm. The constructor must do this before initialize, because building the
 * tabs reads the algorithm's current and initial graphs. The buttons and text fields in the left
 * control panel drive that algorithm. The right side holds Current, Initial and Best tabs, each a
 * split of two scrollable views. Loading replaces the algorithm and rebinds all six views, while
 * saving, image export, the 3D window and getGraphView use the two best views.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphView2D;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.SystemIOGraphHandler;
import edu.evsanix.cs.graphing.VertexPaintConfiguration;
import edu.evsanix.cs.graphing.armand.Visualization3DSpheres;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class IterativeSwapAlgorithmPanel extends ApplicationPanel {
  private JSplitPane ivjJSplitPane = null;
  private JPanel ivjJPanel = null;
  private JTabbedPane ivjJTabbedPane = null; 
  private JCheckBox ivjJCheckBox = null;
  private JCheckBox ivjJCheckBox1 = null;
  private JTextField ivjJTextField = null;
  private JLabel ivjJLabel1 = null;
  private JLabel ivjJLabel2 = null;
  private JTextField ivjJTextField1 = null;  
  private JTextField ivjJTextField2 = null;
  private JButton ivjJButton = null;
  private JButton ivjJButton1 = null;
  private JButton ivjJButton2 = null;
  private JButton threeDButton = null;
  private JLabel jLabel = null;
  
  /**
   * Copies the handler held in ApplicationPanel's static field when the panel is built, so a later
   * reassignment of that static field does not reach this panel.
   */
  private SystemIOGraphHandler ioHandler = ApplicationPanel.ioHandler;
  private ApplicationPanel app = this;
  /**
   * Six views, two per tab, with the first graph on the left of each pair and the second on the
   * right. The best pair also backs saving, image export, the 3D window and getGraphView.
   */
  private ScrollableGraphView2D bestView1;
  private ScrollableGraphView2D bestView2;
  private ScrollableGraphView2D currentView1;
  private ScrollableGraphView2D currentView2;
  private ScrollableGraphView2D initView1;
  private ScrollableGraphView2D initView2;
  /**
   * initGraph replaces this on each load. The listeners read the field when they fire, so after a
   * load they act on the new algorithm.
   */
  private IterativeSwapAlgorithm iterAlgo;
  /**
   * These give the starting text of the force and distance fields. equillibrium also feeds the
   * layout in initGraph, so an entered distance shapes graphs loaded later.
   */
  private int force = 100;
  private int equillibrium = 50;
  /**
   * Static, so it is shared by every instance. It is read only when the tabs are first built, so
   * changing it later moves no existing divider.
   */
  public static int dividerLocation = 410;  
  /**
   * Order matters here: initGraph must create iterAlgo before initialize builds the tabs, which
   * read iterAlgo's graphs and would throw on a null algorithm.
   */
  public IterativeSwapAlgorithmPanel() { 
    AbstractGraph g1 = IterativeSwapAlgorithm.getDefault1();
    AbstractGraph g2 = IterativeSwapAlgorithm.getDefault2();
    initGraph(g1,g2);
    initialize();
  }
  
  /**
   * Lays out each graph with 100 force-directed passes at K=10000 and the current distance, then
   * replaces iterAlgo, which keeps the old one's settings; any views built earlier still point at
   * the old algorithm's graphs until they are given the new ones.
   */
  public void initGraph(AbstractGraph g1, AbstractGraph g2) {
    ForceDirectedPlacement fdp = new ForceDirectedPlacement(g1);              
    fdp.setK(10000);           
    fdp.setEquilibrium(equillibrium);
    // Each graphPlacement call is one pass. With 100 passes on each graph, the caller waits until
    // both layouts finish.
    for (int i=0; i < 100; i++) 
      fdp.graphPlacement();   
    fdp = new ForceDirectedPlacement(g2);                      
    fdp.setK(10000);
    fdp.setEquilibrium(equillibrium);
    for (int i=0; i < 100; i++) 
      fdp.graphPlacement();
    IterativeSwapAlgorithm old = iterAlgo;
    // On the first call, from the constructor, old is null, so the new algorithm keeps the
    // settings its own constructor gives it.
    iterAlgo = new IterativeSwapAlgorithm(g1,g2,this);
    // A new pair keeps the force, distance and FDP iterations that the last one ran with.
    if (old != null) {
      iterAlgo.setForce(old.fdp1.getK());
      iterAlgo.setE(old.fdp1.getEquilibrium());
      iterAlgo.setFdpRun(old.getFdpRun());
    }
  }
  
  protected void initialize() {  
    // The split pane fills the centre and the status pane from ApplicationPanel sits along the
    // bottom, where setStatus writes.
    BorderLayout layout = new BorderLayout();
    setLayout(layout);
    add(getIvjJSplitPane(),BorderLayout.CENTER);
    add(getStatusPane(),BorderLayout.SOUTH);    
    setSize(824, 222);
  }
  
  private JSplitPane getIvjJSplitPane() { 
    // Built once and reused on later calls. The controls go on the left and the tabs on the right,
    // with the divider starting 100 pixels in.
    if (ivjJSplitPane == null) {
      ivjJSplitPane = new JSplitPane();
      ivjJSplitPane.setLeftComponent(getIvjJPanel());
      ivjJSplitPane.setRightComponent(getIvjJTabbedPane());
      ivjJSplitPane.setOneTouchExpandable(true);
      ivjJSplitPane.setDividerLocation(100);
      ivjJSplitPane.setContinuousLayout(false);
      ivjJSplitPane.setName("Algorithm1");
    } 
    return ivjJSplitPane;
  }
  
  private JPanel getIvjJPanel() { //Control Panel
    // The panel's default flow layout shows components in the order they are added: Animate, Stop
    // and Run Silent, then the distance, force and FDP iteration fields, then the 3D button.
    if (ivjJPanel == null) {
      ivjJPanel = new JPanel();
      ivjJPanel.add(getIvjJButton2(), null);
      ivjJPanel.add(getIvjJButton1(), null);
      ivjJPanel.add(getIvjJButton(), null);
      ivjJPanel.add(getIvjJLabel1(), null);    
      ivjJPanel.add(getIvjJTextField(), null);
      ivjJPanel.add(getIvjJLabel2(), null);
      ivjJPanel.add(getIvjJTextField1(), null);
      ivjJPanel.add(new JLabel("FDP Iterations"),null);
      ivjJPanel.add(getIvjJTextField2(), null);
      ivjJPanel.add(get3DButton(),null);
      
    } 
    return ivjJPanel;
  }
  
  private JTabbedPane getIvjJTabbedPane() { //Tabbed Pane
    // The current views show the algorithm's working graphs. The initial and best tabs are both
    // built on l1 and l2, so both tabs start by drawing the same graph objects.
    if (ivjJTabbedPane == null) {
      ivjJTabbedPane = new JTabbedPane();
      currentView1 = new ScrollableGraphView2D(iterAlgo.currentGraph1);
      currentView2 = new ScrollableGraphView2D(iterAlgo.currentGraph2);
      JSplitPane sPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
        new JScrollPane(currentView1), new JScrollPane(currentView2));      
      sPane.setDividerLocation(dividerLocation);
      sPane.setContinuousLayout(false);
      ivjJTabbedPane.addTab("Current Graph", null, sPane, null);   
      initView1 = new ScrollableGraphView2D(iterAlgo.l1);
      initView2 = new ScrollableGraphView2D(iterAlgo.l2);      
      sPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
        new JScrollPane(initView1), new JScrollPane(initView2));      
      sPane.setDividerLocation(dividerLocation);
      sPane.setContinuousLayout(false);
      ivjJTabbedPane.addTab("Initial Graph", null, sPane, null);       
      bestView1 = new ScrollableGraphView2D(iterAlgo.l1);
      bestView2 = new ScrollableGraphView2D(iterAlgo.l2);    
      sPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
        new JScrollPane(bestView1), new JScrollPane(bestView2));      
      sPane.setDividerLocation(dividerLocation);
      sPane.setContinuousLayout(false);
      ivjJTabbedPane.addTab("Best Graph", null, sPane,null); 
      // The other five views take bestView1's vertex and edge configurations and filters, so all
      // six start drawing with the same settings.
      currentView1.setVertexConfig(bestView1.getVertexConfig());
      currentView1.setEdgeConfig(bestView1.getEdgeConfig());
      currentView1.setVertexFilter(bestView1.getVertexFilter());
      currentView1.setEdgeFilter(bestView1.getEdgeFilter());
      currentView2.setVertexConfig(bestView1.getVertexConfig());
      currentView2.setEdgeConfig(bestView1.getEdgeConfig());
      currentView2.setVertexFilter(bestView1.getVertexFilter());
      currentView2.setEdgeFilter(bestView1.getEdgeFilter());
      initView1.setVertexConfig(bestView1.getVertexConfig());
      initView1.setEdgeConfig(bestView1.getEdgeConfig());
      initView1.setVertexFilter(bestView1.getVertexFilter());
      initView1.setEdgeFilter(bestView1.getEdgeFilter());
      initView2.setVertexConfig(bestView1.getVertexConfig());
      initView2.setEdgeConfig(bestView1.getEdgeConfig());
      initView2.setVertexFilter(bestView1.getVertexFilter());
      initView2.setEdgeFilter(bestView1.getEdgeFilter());
      bestView2.setVertexConfig(bestView1.getVertexConfig());
      bestView2.setEdgeConfig(bestView1.getEdgeConfig());
      bestView2.setVertexFilter(bestView1.getVertexFilter());
      bestView2.setEdgeFilter(bestView1.getEdgeFilter());            
    }
    return ivjJTabbedPane;
  }
  private JTextField getIvjJTextField() {
    if (ivjJTextField == null) {
      ivjJTextField = new JTextField();
      ivjJTextField.setColumns(5);
      ivjJTextField.setText(""+equillibrium);
      // Pressing Enter parses the text. A non-integer makes parseInt throw, which leaves
      // equillibrium and the algorithm unchanged. A valid value goes to the current algorithm and
      // is also used by initGraph on the next load.
      ivjJTextField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String s = ivjJTextField.getText();
          equillibrium = Integer.parseInt(s);
          iterAlgo.setE(equillibrium);
        }
      });
    }
    return ivjJTextField;
  }
  private JLabel getIvjJLabel1() {
    if (ivjJLabel1 == null) {
      ivjJLabel1 = new JLabel();
      ivjJLabel1.setText("distance");
    }
    return ivjJLabel1;
  }
  private JLabel getIvjJLabel2() {
    if (ivjJLabel2 == null) {
      ivjJLabel2 = new JLabel();
      ivjJLabel2.setText("Electrical Force");
    }
    return ivjJLabel2;
  }
  private JTextField getIvjJTextField1() {
    if (ivjJTextField1 == null) {
      ivjJTextField1 = new JTextField();
      ivjJTextField1.setColumns(5);
      ivjJTextField1.setText(""+force);
      ivjJTextField1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String s = ivjJTextField1.getText();
          // Force only reaches iterAlgo, and the next one initGraph makes; initGraph lays out
          // graphs without it.
          force = Integer.parseInt(s);
          iterAlgo.setForce(force);
        }
      });
    }
    return ivjJTextField1;
  }
  
  private JTextField getIvjJTextField2() { 
    if (ivjJTextField2 == null) {
      ivjJTextField2 = new JTextField();
      ivjJTextField2.setColumns(5);
      // The 30 shown here reaches the algorithm only when Enter is pressed in this field; a value
      // entered is kept for graphs loaded later.
      ivjJTextField2.setText("30");
      ivjJTextField2.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String s = ivjJTextField2.getText();
          int fdpRun = Integer.parseInt(s);
          iterAlgo.setFdpRun(fdpRun);
        }
      });
    }
    return ivjJTextField2;
  }
  
  private JButton getIvjJButton() {
    if (ivjJButton == null) {
      ivjJButton = new JButton();
      ivjJButton.setText("Run Silent");
      ivjJButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The call runs on the Swing event thread, and updateUI repaints only after runAlgorithm
          // returns.
          iterAlgo.runAlgorithm();
          updateUI();
        }
      });
    }
    return ivjJButton;
  }
  
  private JButton getIvjJButton1() {
    if (ivjJButton1 == null) {
      ivjJButton1 = new JButton();
      ivjJButton1.setText("Stop");
      // Stop starts disabled. Animate enables it and pressing Stop swaps the states back, so only
      // one of the two can be pressed at a time.
      ivjJButton1.setEnabled(false);
      ivjJButton1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          iterAlgo.stop();
          ivjJButton1.setEnabled(false);
          ivjJButton2.setEnabled(true);
        }
      });
    }
    return ivjJButton1;
  }
  
  private JButton getIvjJButton2() {
    if (ivjJButton2 == null) {
      ivjJButton2 = new JButton();
      ivjJButton2.setText("Animate");
      ivjJButton2.setEnabled(true);
      ivjJButton2.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          ivjJButton2.setEnabled(false);
          ivjJButton1.setEnabled(true);
          iterAlgo.animate();
          updateUI();
        }
      });
    }
    return ivjJButton2;
  }
  public JButton get3DButton() {
    if (threeDButton == null) {
      threeDButton = new JButton("3D Visualization");
      threeDButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Uses whatever graphs the best views show now. The edge configuration and the first
          // vertex configuration come from bestView1 through getGraphView.
          AbstractGraph[] graphs ={bestView1.getGraph(),bestView2.getGraph()};
          JFrame f = new JFrame();
          Visualization3DSpheres vis = new Visualization3DSpheres(graphs, Visualization3DSpheres.WHITE, getGraphView().getEdgeConfig(),(VertexPaintConfiguration) getGraphView().getVertexConfig().get(0));
          f.getContentPane().add(vis.getCanvas3D());

          f.setTitle("3D Graph Visualization - Aggregate Layout");
          f.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/a1.gif")));
          // Closing disposes only this window. Each press opens a new frame with its own
          // visualization.
          f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
          f.setSize(512, 512);
          f.show();
        }
      });
    }
    return threeDButton;
  }  
  /**
   * The bottom status label takes the given text. This panel is passed to IterativeSwapAlgorithm
   * in initGraph.
   */
  public void setStatus(String status) {
    getStatusLabel().setText(status);
  }
  
  public void saveGraph() {    
    // Opens two prompts in turn, one for the first best graph and then one for the second.
    ioHandler.saveGraph(bestView1.getGraph(),"Save Best Graph 1");
    ioHandler.saveGraph(bestView2.getGraph(),"Save Best Graph 2");
  }
   
  public void loadGraph() {
    try { 
      // Both prompts run before any check. If either returns null nothing changes, and the other
      // graph is dropped. A GraphSerializationException from either load also leaves the current
      // graphs in place and shows the error dialog.
      AbstractGraph g1 = ioHandler.loadGraph("Load Graph 1");
      AbstractGraph g2 = ioHandler.loadGraph("Load Graph 2");
      if (g1!=null && g2!=null) {
        initGraph(g1,g2);
        // initGraph built a new algorithm with new graph references, so all six views are rebound
        // here. The best views restart on the initial graphs l1 and l2.
        currentView1.setGraph(iterAlgo.currentGraph1);
        currentView2.setGraph(iterAlgo.currentGraph2);
        initView1.setGraph(iterAlgo.l1);
        initView2.setGraph(iterAlgo.l2);
        bestView1.setGraph(iterAlgo.l1);
        bestView2.setGraph(iterAlgo.l2);
      }
    } catch (GraphSerializationException gse) {
      JOptionPane.showMessageDialog(null,
                                        "Error Loading Graph", 
                                        "Load Error",
                                        JOptionPane.ERROR_MESSAGE);
    }
  }
  
  public void saveImage() {
    // Opens two save prompts, one for each best view's image.
    ioHandler.saveImage(bestView1.getImageToSave());
    ioHandler.saveImage(bestView2.getImageToSave());
  }
  
  public void requestHelp() {    
  }
  
  public GraphView2D getGraphView() {
    // The first best view stands in as the panel's single view, and the 3D button reads its
    // configurations through this method.
    return bestView1;
  }
  
  public void setViewMode(int mode) {
    // The mode is applied to all six views so that the tabs match when the user switches between
    // them.
    currentView1.setMode(mode);
    currentView2.setMode(mode);
    initView1.setMode(mode);
    initView2.setMode(mode);
    bestView1.setMode(mode);
    bestView2.setMode(mode);
  }
  
  public ScrollableGraphView2D getBestView1() {
    return bestView1;
  }
  
  public ScrollableGraphView2D getBestView2() {
    return bestView2;
  }
}
