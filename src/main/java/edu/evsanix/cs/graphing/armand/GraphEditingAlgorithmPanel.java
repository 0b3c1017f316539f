package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphView2D;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.SystemIOGraphHandler;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/** Graph editing algorithm panel.  This panel is the outer panel which
	represents the class which actually plugs into the larger application.  It
	consists of a status pane and a single JSplitPane holding a panel of
	controls for the animation and a scrollable graph editing panel.
	*/
public class GraphEditingAlgorithmPanel extends ApplicationPanel
{
	private JSplitPane ivjJSplitPane = null;
	private JPanel ivjJPanel = null;
	private JPanel ivjJPanel2 = null;
	private JRadioButton edgeRelation1 = null;
	private JRadioButton edgeRelation2 = null;
	private ButtonGroup group = null;
	private JButton defaultGraphButton = null;
	private JTextField ivjJTextField = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JTextField ivjJTextField1 = null;
	private JButton ivjJButton = null;
	private JButton ivjJButton1 = null;
	private JButton ivjJButton2 = null;
	private JButton newGraphButton = null;
	private GraphEditingPanel editingPanel = null;
	private JScrollPane jScrollPane = null;
	private ScrollableGraphView2D scrollableGraphView2D = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Read once when the panel is built, so a later change to ApplicationPanel.ioHandler is not
	 * seen here.
	 */
	private SystemIOGraphHandler ioHandler = ApplicationPanel.ioHandler;

/**
 * Classe constructor - no arguments
 */
public GraphEditingAlgorithmPanel() {
	super();
	initialize();
}
/** The initialize method initializes the GUI and adds listener objects to the
	various components.
 */
public void initialize()
{
	setLayout(new BorderLayout());

	// Building the split pane also creates editingPanel through the scroll pane. The listeners and
	// setViewMode read that field directly, so this must run first.
	add(getIvjJSplitPane(), BorderLayout.CENTER);
	add(getStatusPane(), BorderLayout.SOUTH);

	setSize(824, 222);
}
/** There is only one split pane: its left component is the control panel and
	its right component is the scroll pane holding the graph editing panel.
	@return javax.swing.JSplitPane
 */
private JSplitPane getIvjJSplitPane() {
	if (ivjJSplitPane == null) {
		ivjJSplitPane = new JSplitPane();
		// The left panel is built before the right one. Its listeners only read editingPanel when
		// clicked, and by then the right side has created it.
		ivjJSplitPane.setLeftComponent(getIvjJPanel());
		ivjJSplitPane.setRightComponent(getJScrollPane1());
		ivjJSplitPane.setOneTouchExpandable(true);
		ivjJSplitPane.setDividerLocation(100);
		ivjJSplitPane.setContinuousLayout(false);
		ivjJSplitPane.setName("Algorithm1");
	}
	return ivjJSplitPane;
}
/** The ivjJPanel is the left component of the split pane.  It holds the
	animation controls.
	@return javax.swing.JPanel
 */
private JPanel getIvjJPanel()
{
	if (ivjJPanel == null) {
		ivjJPanel = new JPanel();
		
		// Start is added first, so ivjJButton2 exists before the Stop listener refers to it.
		ivjJPanel.add(getIvjJButton2(), null);
		ivjJPanel.add(getIvjJButton1(), null);
		ivjJPanel.add(getIvjJButton(), null);
		ivjJPanel.add(getIvjJLabel1(), null);
		ivjJPanel.add(getIvjJTextField(), null);
		ivjJPanel.add(getIvjJLabel2(), null);
		ivjJPanel.add(getIvjJTextField1(), null);
		ivjJPanel.add(edgeRelation1 = new JRadioButton("Relation 0"));
		ivjJPanel.add(edgeRelation2 = new JRadioButton("Relation 1"));
		ivjJPanel.add(getDefaultGraphButton(), null);
		ivjJPanel.add(getNewButton(), null);
	}
	// This part runs on every call, not only the first. Each call makes a new ButtonGroup and
	// selects Relation 0 again.
	group = new ButtonGroup();
	group.add(edgeRelation1);
	group.add(edgeRelation2);
	edgeRelation1.setSelected(true);
	return ivjJPanel;
}
/**
 * Returns 0 when Relation 0 is selected, otherwise 1. getIvjJPanel must have run first, or
 * edgeRelation1 is null.
 */
public int getEdgeRelation() {
	if (edgeRelation1.isSelected()) {
		return 0;
	} else {
		return 1;
	}
}
public JButton getDefaultGraphButton() {
	if (defaultGraphButton == null) {
		defaultGraphButton = new JButton("Default Graph");
		defaultGraphButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click replaces the graph with a new random 6-vertex graph.
				editingPanel.setGraph(DefaultGraphs.defaultGraph1(6));
			}
		});
	}
	return defaultGraphButton;
}
public JButton getNewButton() {
	if (newGraphButton == null) {
		newGraphButton = new JButton("New Graph");
		newGraphButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editingPanel.reset();
				// Redraws the panel after its contents have been cleared.
				editingPanel.updateUI();
			}
		});
	}
	return newGraphButton;
}
/**
 * Creates the text field for the user to enter desired distance.
 */
public JTextField getIvjJTextField() {
	if (ivjJTextField == null) {
		ivjJTextField = new JTextField();
		ivjJTextField.setColumns(5);
		ivjJTextField.setText("100");
		ivjJTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s = ivjJTextField.getText();
				// The listener fires when Enter is pressed. Text that is not an integer, such as
				// "12.5" or an empty field, makes parseInt throw, and the distance is not changed.
				editingPanel.setDistance(Integer.parseInt(s));
			}
		});
	}
	return ivjJTextField;
}
/**
 * Creates the label for the distance text field.
 */
public JLabel getIvjJLabel1()
{
	if (ivjJLabel1 == null) {
		ivjJLabel1 = new JLabel();
		ivjJLabel1.setText("distance");
	}
	return ivjJLabel1;
}
/**
 * Creates the label for the electrical force text field.
 */
public JLabel getIvjJLabel2() {
	if (ivjJLabel2 == null) {
		ivjJLabel2 = new JLabel();
		ivjJLabel2.setText("Electrical Force");
	}
	return ivjJLabel2;
}
/**
 * Creates the text field for the user to enter desired electrical force.
 */
public JTextField getIvjJTextField1() {
	if (ivjJTextField1 == null) {
		ivjJTextField1 = new JTextField();
		ivjJTextField1.setColumns(5);
		ivjJTextField1.setText("100");
		ivjJTextField1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s = ivjJTextField1.getText();
				// Same parse rule as the distance field: non-integer text throws and the force is
				// left as it was.
				editingPanel.setElectricalForce(Integer.parseInt(s));
			}
		});
	}
	return ivjJTextField1;
}
/**
 * Creates the randomize button in the animation panel.  Implements
 * an ActionListener that calls the graph editing panel.randomize()
 */
public JButton getIvjJButton() {
	if (ivjJButton == null) {
		ivjJButton = new JButton();
		ivjJButton.setText("Randomize");
		ivjJButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editingPanel.randomize();
			}
		});
	}
	return ivjJButton;
}
/**
 * Creates the stop button in the animation screen.  Implements
 * an ActionListener that calls the graph editing panel.stop()
 */
public JButton getIvjJButton1()
{
	if (ivjJButton1 == null) {
		ivjJButton1 = new JButton();
		ivjJButton1.setText("Stop");
		// Stop starts disabled. Start and Stop swap enabled states, so only one is active at a
		// time.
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
 * Creates the start button in the animation screen.  Implements
 * an ActionListener that calls the graph editing panel.start()
 */
public JButton getIvjJButton2() {
	if (ivjJButton2 == null) {
		ivjJButton2 = new JButton();
		ivjJButton2.setText("Start");
		ivjJButton2.setEnabled(true);
		ivjJButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editingPanel.start();
				ivjJButton2.setEnabled(false);
				ivjJButton1.setEnabled(true);
			}
		});
	}
	return ivjJButton2;
}
/**
 * Creates the graph editing panel that is used within the split pane's right component.
 */
public GraphEditingPanel getGraphEditingPanel() {
	if (editingPanel == null) {
		editingPanel = new GraphEditingPanel();
		// Gives the editing panel a back-reference to this application panel.
		editingPanel.setApplication(this);
	}
	return editingPanel;
}
/**
 * Returns the graph editing panel as the graph view.
 */
public GraphView2D getGraphView() {
	return getGraphEditingPanel();
}
/**
 * Creates the scroll pane for showing the graph editing panel.
 */
public JScrollPane getJScrollPane1() {
	if(jScrollPane1 == null) {
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(getGraphEditingPanel());
	}
	return jScrollPane1;
}
public void saveGraph() {
	ioHandler.saveGraph(getGraphView().getGraph());
}
public void loadGraph() {
	// Loading runs on its own thread, so loadGraph returns at once.
	Thread t = new Thread(
		new Runnable() {
		public void run() {
			try {
				setStatus("Loading Graph - Please be patient");
				try {
					// Any Error from setIndeterminate is ignored, so the load still goes ahead.
					getProgressBar().setIndeterminate(true);
				} catch (Error ignored) {
				}
				AbstractGraph graph = ioHandler.loadGraph();
				// A null result keeps the current graph, yet the view still repaints and the
				// status still reads "Graph Loaded".
				if (graph!=null) getGraphView().setGraph(graph);

				getGraphView().repaint();
				try {
					getProgressBar().setIndeterminate(false);
				} catch (Error ignored) {
				}
				setStatus("Graph Loaded");
			} catch (GraphSerializationException gse) {
				JOptionPane.showMessageDialog(null, "Error Loading Graph", "Load Error", 
				JOptionPane.ERROR_MESSAGE);
				try {
					getProgressBar().setIndeterminate(false);
				} catch (Error ignored) {
				}
				setStatus("Graph Did not Load");
			}
		}
	});
	t.start();

}
public void requestHelp() {
}
public void saveImage() {
	ioHandler.saveImage(getGraphView().getImageToSave());
}
/**
 * Sets the new mode of the graph editing panel
 */
public void setViewMode(int i) {
	// Uses the field directly. It is set once initialize() has built the split pane.
	editingPanel.setMode(i);
}
}
