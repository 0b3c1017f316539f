package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphView2D;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.SystemIOGraphHandler;
import edu.evsanix.cs.graphing.VertexPaintConfiguration;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * AlgorithmPanel implementation used in Forced Directed Placement.  Contains
 * control wiring and layout for algorithm as well as a GraphView2D for 
 * vizualising it's operation.
 *
 * @see edu.evsanix.cs.graphing.ApplicationPanel
 */
public class SplitGraphAlgorithmPanel  extends ApplicationPanel {
	private JSplitPane ivjJSplitPane = null;
	private JSplitPane ivjJSplitPane1 = null;
	
	private JPanel ivjJPanel = null;
	private JTabbedPane ivjJTabbedPane = null;

	private JPanel ivjJPanel2 = null;
	private JCheckBox ivjJCheckBox = null;
	private JCheckBox ivjJCheckBox1 = null;
	private JCheckBox ivjJCheckBox2 = null;
	private JLabel ivjJLabel = null;
	private JRadioButton blackBg = null;
	private JRadioButton whiteBg = null;
	private JRadioButton plane = null;
	private ButtonGroup group= null;
	private JButton defaultGraphButton = null;
	private JButton threeDButton = null;
	private JTextField ivjJTextField = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JTextField ivjJTextField1 = null;
	private JButton ivjJButton = null;
	private JButton ivjJButton1 = null;
	private JButton ivjJButton2 = null;
	private JSlider ivjJSlider = null;
	private SplitGraphEditingPanel editingPanel = null;
	
	private JScrollPane jScrollPane1 = null;
	/**
	 * This is read once, when the split view is first built. Changing it later does not move an
	 * existing divider.
	 */
	public static int dividerLocation = 410;
	private SystemIOGraphHandler ioHandler = ApplicationPanel.ioHandler;
	/**
	 * SplitGraphAlgorithmPanel Class Constructor
	 */
	public SplitGraphAlgorithmPanel() {
		super();
		initialize();
	}
	/**
	 * SplitGraphAlgorithmPanel initialization.
	 * <b>Operation:</b> Called to initialize variables, layout.
	 */
	private void initialize() {
		setLayout(new BorderLayout()); 
		// The split pane is built before the status pane. Its tabbed pane creates editingPanel
		// through getJScrollPane1, and every listener below reads that field.
		add(getIvjJSplitPane(), BorderLayout.CENTER);
		add(getStatusPane(), BorderLayout.SOUTH);
		// This is only the starting size. The surrounding layout may resize the panel.
		setSize(824, 222);
	}
	/**
	 * Initializes and returns primary JSplitPane.
	 * <b>Operation:</b> Called to return and initialize JSplitPane.
	 */
	private JSplitPane getIvjJSplitPane() {
		if (ivjJSplitPane == null) {
			ivjJSplitPane = new JSplitPane();
			ivjJSplitPane.setLeftComponent(new JScrollPane(getIvjJPanel()));
			ivjJSplitPane.setRightComponent(getIvjJTabbedPane());
			ivjJSplitPane.setOneTouchExpandable(true);
			// 120 px is the starting width of the control column. One-touch arrows let the user
			// collapse either side.
			ivjJSplitPane.setDividerLocation(120);
			ivjJSplitPane.setContinuousLayout(false);
			ivjJSplitPane.setName("Algorithm1");
		}
		return ivjJSplitPane;
	}
	private JSplitPane getIvjJSplitPane1() {
		if (ivjJSplitPane1 == null) {
			ivjJSplitPane1 = new JSplitPane();
			// This reads the editingPanel field directly, not through getGraphEditingPanel. It
			// works only because the Single View tab has already created the panel.
			ivjJSplitPane1.setLeftComponent(new JScrollPane(editingPanel.getGraph1Panel()));
			ivjJSplitPane1.setRightComponent(new JScrollPane(editingPanel.getGraph2Panel()));
			ivjJSplitPane1.setDividerLocation(dividerLocation);
			ivjJSplitPane1.setContinuousLayout(false);
			ivjJSplitPane1.setName("Algorithm2");
		}
		return ivjJSplitPane1;
	}
	/**
	 * Initializes and returns primary JPanel.
	 * <b>Operation:</b> Called to return and initialize JPanel.
	 */
	private JPanel getIvjJPanel() {
		if (ivjJPanel == null) {
			ivjJPanel = new JPanel();
			ivjJPanel.setLayout(new BoxLayout(ivjJPanel, BoxLayout.Y_AXIS));
			ivjJPanel.add(getIvjJButton2(), null);
			ivjJPanel.add(getIvjJButton1(), null);
			ivjJPanel.add(getIvjJButton(), null);
			
			ivjJPanel.add(getIvjJCheckBox(), null);
			ivjJPanel.add(getIvjJCheckBox1(), null);
			ivjJPanel.add(getIvjJCheckBox2(), null);
			
			ivjJPanel.add(getIvjJLabel1(), null);
			ivjJPanel.add(getIvjJTextField(), null);

			ivjJPanel.add(getIvjJLabel2(), null);
			ivjJPanel.add(getIvjJTextField1(), null);

			ivjJPanel.add(getIvjJLabel(), null);
			ivjJPanel.add(getDefaultGraphButton(), null);
			ivjJPanel.add(getBlackRadioButton());
			ivjJPanel.add(getWhiteRadioButton());
			ivjJPanel.add(getPlaneRadioButton());
			ivjJPanel.add(get3DButton(), null);
			ivjJPanel.add(getJSlider(), null);
		}
		// This runs on every call, outside the null check, so each call builds a new group and
		// reselects White BG. It needs the three buttons created inside the block above. The final
		// selection overrides the Black BG default set in getBlackRadioButton.
		group= new ButtonGroup();
		group.add(blackBg);
		group.add(whiteBg);
		group.add(plane);
		whiteBg.setSelected(true);
		return ivjJPanel;
	}
	/**
	 * Initializes and returns the tabbed pane holding the single and split views.
	 * <b>Operation:</b> Called to return and initialize JTabbedPane.
	 */
	protected JTabbedPane getIvjJTabbedPane() {
		if (ivjJTabbedPane == null) {
			ivjJTabbedPane = new JTabbedPane();
			ivjJTabbedPane.addTab("Single View", null, getJScrollPane1(), null);
			// This tab must stay after Single View. Swapping them would build the split view while
			// editingPanel is still null.
			ivjJTabbedPane.addTab("SplitView", null, getIvjJSplitPane1(), null);
		}
		return ivjJTabbedPane;
	}
	private JSlider getJSlider() {
		if (ivjJSlider == null) {
			// The range is -3..3 and starts at 0, which maps to a merge edge weight of 0.
			ivjJSlider = new JSlider( JSlider.VERTICAL, -3, 3, 0);
			ivjJSlider.addChangeListener(new ChangeListener(){
				/**
				 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
				 */
				public void stateChanged(ChangeEvent e) {
				   int sliderValue = ivjJSlider.getValue();
				   // A negative value v gives 1/(2|v|): -1 → 0.5, -2 → 0.25, -3 → about 0.167.
				   // Zero or positive v gives 2v: 0 → 0, 1 → 2, 3 → 6.
				   if(sliderValue  < 0)
						editingPanel.setMergeEdgeWeight(1.0/((sliderValue*-1)*2));
				   else
				   	editingPanel.setMergeEdgeWeight(sliderValue*2);
				}
			   });
		}
		return ivjJSlider;
	}
	private JRadioButton getWhiteRadioButton() {
		if (whiteBg == null) {
			whiteBg = new JRadioButton("White BG");
			whiteBg.setSelected(false);
		}
		return whiteBg;
	}
	private JRadioButton getBlackRadioButton() {
		if (blackBg == null) {
			blackBg = new JRadioButton("Black BG");
			blackBg.setSelected(true);
		
		}
		return blackBg;
	}
	private JRadioButton getPlaneRadioButton() {
		if (plane == null) {
			plane = new JRadioButton("3D Planes");
			plane.setSelected(false);
		}
		return plane;
	}
	/**
	 * Returns instance of Relation0 edge visibility JCheckBox, creating if absent.
	 * <b>Operation:</b> Called to return instance of Relation0 JCheckBox.
	 */
	public JCheckBox getIvjJCheckBox() {
		if (ivjJCheckBox == null) {
			ivjJCheckBox = new JCheckBox();
			ivjJCheckBox.setText("Relation0");
			ivjJCheckBox.setSelected(true);
			ivjJCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 0, 1 and 2 are relation indexes. The box starts checked, so the first click
					// hides that relation.
					if(ivjJCheckBox.isSelected())
						getGraphEditingPanel().viewEdges(0);
					else
						getGraphEditingPanel().hideEdges(0);
					editingPanel.repaint();
				}
			});
		}
		return ivjJCheckBox;
	}
	public JButton getDefaultGraphButton() {
		if (defaultGraphButton == null) {
			defaultGraphButton = new JButton("Default Graph");
			defaultGraphButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Two star graphs are wrapped and merged. setGraph also replaces fdp, so
					// distance and force values entered earlier are not carried over.
					MergedInterWeightedGraph mg= new MergedInterWeightedGraph(new SingleGraph(DefaultGraphs.starGraph(6)),new SingleGraph (DefaultGraphs.starGraph(6,4)));
					editingPanel.setGraph(mg);
				}
			});
		}
		return defaultGraphButton;
	}
	
	public JButton get3DButton() {
		if (threeDButton == null) {
			threeDButton = new JButton("3D Visualization");
			threeDButton.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					// 3D Planes uses the images of the two split views. Any other choice draws
					// spheres from the two graphs. Nothing opens if either image or graph is null.
					if (plane.isSelected()){
						BufferedImage image1 = editingPanel.graph1Panel.getImageFor3D();
						BufferedImage image2 = editingPanel.graph2Panel.getImageFor3D();
						if(image1 != null && image2 != null){
		 					final JFrame f = new JFrame();
		 					Visualization3DPlanes vis = new Visualization3DPlanes(image1,image2);
		 					f.getContentPane().add(vis.getCanvas3D());
		 					f.setTitle("3D Graph Visualization");
		 					f.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/a1.gif")));
		 					// Closing disposes only this 3D window; the application keeps running.
		 					f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		 					f.setSize(512,512);
		 					f.show();	
						}
					} else{
						AbstractGraph g1 = editingPanel.graph1Panel.getGraph();
						AbstractGraph g2 = editingPanel.graph2Panel.getGraph();
						if(g1 != null && g2 != null ){	              
							int color;
							if(blackBg.isSelected()){color = Visualization3DSpheres.BLACK;}
							else {color = Visualization3DSpheres.WHITE;}
		 					final JFrame f = new JFrame();
		 					AbstractGraph [] g = {g1,g2};
		 					// Only the first entry of the vertex configuration list is passed on.
		 					// It is cast to VertexPaintConfiguration.
		 					Visualization3DSpheres vis = new Visualization3DSpheres(g,color,editingPanel.getEdgeConfig(),(VertexPaintConfiguration)editingPanel.getVertexConfig().get(0));
		 					f.getContentPane().add(vis.getCanvas3D());
		 					f.setTitle("3D Graph Visualization");
		 					f.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/a1.gif")));
		 					f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		 					f.setSize(512,512);
		 					f.show();
						}
					}
	 			}
			});	    
		}
		return threeDButton;
	}
		/**
	 * Returns instance of Relation1 edge visibility JCheckBox, creating if absent.
	 * <b>Operation:</b> Called to return instance of Relation1 JCheckBox.
	 */
	public JCheckBox getIvjJCheckBox1() {
		if (ivjJCheckBox1 == null) {
			ivjJCheckBox1 = new JCheckBox();
			ivjJCheckBox1.setText("Relation1");
			ivjJCheckBox1.setSelected(true);
			ivjJCheckBox1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(ivjJCheckBox1.isSelected())
						getGraphEditingPanel().viewEdges(1);
					else
						getGraphEditingPanel().hideEdges(1);
					editingPanel.repaint();
				}
			});
		}
		return ivjJCheckBox1;
	}
		/**
	 * Returns instance of Relation2 edge visibility JCheckBox, creating if absent.
	 * <b>Operation:</b> Called to return instance of Relation2 JCheckBox.
	 */
	public JCheckBox getIvjJCheckBox2() {
		if (ivjJCheckBox2 == null) {
			ivjJCheckBox2 = new JCheckBox();
			ivjJCheckBox2.setText("Relation2");
			ivjJCheckBox2.setSelected(true);
			ivjJCheckBox2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(ivjJCheckBox2.isSelected())
						getGraphEditingPanel().viewEdges(2);
					else
						getGraphEditingPanel().hideEdges(2);
					editingPanel.repaint();
				}
			});
		}
		return ivjJCheckBox2;
	}
/**
	 * Returns instance of Iterations JLabel, creating if absent.
	 * <b>Operation:</b> Called to return instance of Iterations JLabel.
	 */
	public JLabel getIvjJLabel() {
		if (ivjJLabel == null) {
			ivjJLabel = new JLabel();
			ivjJLabel.setText("Iterations: ");
		}
		return ivjJLabel;
	}
	/**
	 * Returns instance of distance field, creating if absent.
	 * <b>Operation:</b> Called to return instance of distance field.
	 */
	private JTextField getIvjJTextField() {
		if (ivjJTextField == null) {
			ivjJTextField = new JTextField();
			ivjJTextField.setColumns(5);
			ivjJTextField.setText("100");
			ivjJTextField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String s = ivjJTextField.getText();
					// This runs only when Enter is pressed, so the "100" shown at start is not
					// applied until then. Non-numeric text makes Integer.parseInt throw
					// NumberFormatException, and no value is set.
					editingPanel.setDistance(Integer.parseInt(s));
				}
			});
			
		}
		return ivjJTextField;
	}
	/**
	 * Returns instance of distance JLabel, creating if absent.
	 * <b>Operation:</b> Called to return instance of distance JLabel.
	 */
	private JLabel getIvjJLabel1() {
		if (ivjJLabel1 == null) {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setText("distance");
			}
		return ivjJLabel1;
	}
	/**
	 * Returns instance of Electrical Force JLabel, creating if absent.
	 * <b>Operation:</b> Called to return instance of Electrical Force JLabel.
	 */
	private JLabel getIvjJLabel2() {
		if (ivjJLabel2 == null) {
			ivjJLabel2 = new JLabel();
			ivjJLabel2.setText("Electrical Force");
			}
		return ivjJLabel2;
	}
	/**
	 * Returns instance of Electrical Force field, creating if absent.
	 * <b>Operation:</b> Called to return instance of Electrical Force field.
	 */
	private JTextField getIvjJTextField1() {
		if (ivjJTextField1 == null) {
			ivjJTextField1 = new JTextField();
			ivjJTextField1.setColumns(5);
			ivjJTextField1.setText("100");
			ivjJTextField1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String s = ivjJTextField1.getText();
					// This has the same rules as the distance field: it is applied on Enter, and
					// non-numeric text sets nothing.
					editingPanel.setElectricalForce(Integer.parseInt(s));
				}
			});
		}
		return ivjJTextField1;
	}
	/**
	 * Returns instance of Randomize button, creating if absent.
	 * <b>Operation:</b> Called to return instance of Randomize button.
	 */
	private JButton getIvjJButton() {
		if (ivjJButton == null) {
			ivjJButton = new JButton();
			ivjJButton.setText("Randomize");
			ivjJButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editingPanel.randomize();
					editingPanel.repaint();
				}
			});
		}
		return ivjJButton;
	}
		/**
	 * Returns instance of Stop button, creating if absent.
	 * <b>Operation:</b> Called to return instance of Stop button.
	 */
	private JButton getIvjJButton1() {
		if (ivjJButton1 == null) {
			ivjJButton1 = new JButton();
			ivjJButton1.setText("Stop");
			// Start and Stop toggle so that only one is enabled at a time. The updater thread can
			// therefore only be started while stopped.
			ivjJButton1.setEnabled(false);
			ivjJButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editingPanel.stop();
					ivjJButton1.setEnabled(false);
					ivjJButton2.setEnabled(true);
				}
			});
		}
		return ivjJButton1;
	}
			/**
	 * Returns instance of Start button, creating if absent.
	 * <b>Operation:</b> Called to return instance of Start button.
	 */
	private JButton getIvjJButton2() {
		if (ivjJButton2 == null) {
			ivjJButton2 = new JButton();
			ivjJButton2.setText("Start");
			ivjJButton2.setEnabled(true);
			ivjJButton2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// start() replaces the updater thread. Any earlier run loop exits because it
					// no longer matches updater.
					editingPanel.start();
					ivjJButton2.setEnabled(false);
					ivjJButton1.setEnabled(true);
				}
			});
		}
		return ivjJButton2;
	}
	/**
	 * Returns instance of graph editing panel, creating if absent.
	 * <b>Operation:</b> Called to return instance of graph editing panel.
	 */
	private SplitGraphEditingPanel getGraphEditingPanel() {
		if (editingPanel == null) {
			// The no-argument constructor leaves application null until setApplication runs.
			// doForceCalculations and stop dereference application.
			editingPanel = new SplitGraphEditingPanel();
			editingPanel.setApplication(this);
		}
		return editingPanel;
	}
		private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getGraphEditingPanel());
		}
		return jScrollPane1;
	}
	/**
	 * Returns instance of graph view. Panel is already scrollable.
	 */
	public GraphView2D getGraphView() {
		return getGraphEditingPanel();
	}
	/**
	 * Saves both graphs.
	 * <b>Operation:</b> Called to save graph 1 and graph 2 in turn.
	 */
	public void saveGraph(){
		// Graph 1 is saved first, then graph 2, each through its own dialog title.
		ioHandler.saveGraph(editingPanel.getGraph1Panel().getGraph(),"Save Graph 1");
		ioHandler.saveGraph(editingPanel.getGraph2Panel().getGraph(),"Save Graph 2");
		
	}

	/**
	 * Loads two graphs and merges them.
	 * <b>Operation:</b> When Load is activated, loadGraph will attempt to
	 * load graph 1 and graph 2.
	 */
	public void loadGraph(){
		// Loading runs on a separate thread so the panel stays responsive while both graphs load.
		new Thread(new Runnable(){
			public void run(){
				try{
					setStatus("Loading Graph 1 - Please be patient");
					// Catching Error means a progress bar failure does not stop the load.
					try{getProgressBar().setIndeterminate(true);}
					catch(Error e){}
					AbstractGraph graph1 = ioHandler.loadGraph("Load Graph 1");
					setStatus("Loading Graph 2 - Please be patient");
						try{getProgressBar().setIndeterminate(true);}
					catch(Error e){}
					AbstractGraph graph2 = ioHandler.loadGraph("Load Graph 2");
					// If either load returns null, the current merged graph is kept. The status
					// still reads "Load Complete".
					if((graph1 != null)&&(graph2 != null)){
						MergedInterWeightedGraph g = new MergedInterWeightedGraph(new SingleGraph(graph1),new SingleGraph (graph2));
						editingPanel.setGraph(g);
					}
					try{getProgressBar().setIndeterminate(false);}
					catch(Error e){}
					setStatus("Load Complete");
				repaint();
			}catch(GraphSerializationException gse){
				JOptionPane.showMessageDialog(null,"Error Loading Graph","Load Error",JOptionPane.ERROR_MESSAGE);
				try{getProgressBar().setIndeterminate(false);}
				catch(Error e){}
				setStatus("No Load");
			}
		}
		}).start();
	}
	/**
	 * Requests help window.
	 * <b>Operation:</b> Called to request help.
	 */
	public void requestHelp(){
	}

	/**
	 * Each non-null image is saved in its own call; a null image is skipped.
	 */
	public void saveImage(){
		BufferedImage image1 = editingPanel.graph1Panel.getImageToSave();
		BufferedImage image2 = editingPanel.graph2Panel.getImageToSave();
		if(image1 != null){
			ioHandler.saveImage(image1);
		}
		if(image2 != null){
			ioHandler.saveImage(image2);
		}
	}
	/**
	 * Sets View Mode.
	 * <b>Operation:</b> Called to view mode.  Notifies GraphEditingPanel.
	 * @param i
	 * 		Integer representation of view mode.
	 */
	public void setViewMode(int i){
		// The merged view gets i unchanged. Both split views get FREE_MODE when i is FREE_MODE,
		// and BOUND_SCROLL_MODE for any other value, BOUND_SCREEN_MODE included.
		editingPanel.setMode(i);
		if(i != ScrollableGraphView2D.FREE_MODE ){
			editingPanel.getGraph1Panel().setMode(ScrollableGraphView2D.BOUND_SCROLL_MODE);
			editingPanel.getGraph2Panel().setMode(ScrollableGraphView2D.BOUND_SCROLL_MODE);
		}else{
			editingPanel.getGraph1Panel().setMode(ScrollableGraphView2D.FREE_MODE);
			editingPanel.getGraph2Panel().setMode(ScrollableGraphView2D.FREE_MODE);
		}
	}
}
