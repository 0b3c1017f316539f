/*
 * Builds a Swing control panel that sits beside a force-layout graph view in a split pane and
 * passes button, checkbox and text-field events to that view. Each widget is created lazily by its
 * getter on first call, and initialize pulls the whole widget tree in through the split pane
 * getter. The buttons enable and disable one another to lead the user through a sequence: initial
 * placement, adding vertices one at a time, starting or stopping the layout thread, and swapping
 * the edge set with a second graph panel's. manhattan_distance compares vertex positions in the
 * two panels' graphs, and its result is shown after the original edges are restored.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Control panel for the incremental force directed placement: buttons on the left,
 * the graph view on the right.
 */
public class AmitSimpleForceAlgorithmPanel extends JPanel {
	private JSplitPane ivjJSplitPane = null;
	private JPanel ivjJPanel = null;
	private JTabbedPane ivjJTabbedPane = null;
	private JPanel ivjJPanel2 = null;
	private JCheckBox ivjJCheckBox = null;
	private JCheckBox ivjJCheckBox1 = null;
	private JLabel ivjJLabel = null;
	private JTextField ivjJTextField = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel3 = null;
	private JLabel ivjJLabel4 = null;
	private JLabel ivjJLabel5 = null;
	private JLabel ivjJLabel6 = null;
	private JTextField ivjJTextField1 = null;


	private JButton ivjJButton = null;
	private JButton ivjJButton1 = null;
	private JButton ivjJButton2 = null;
	private JButton ivjJButton3 = null;
	private JButton initialPlacementButton = null;
	private JButton ivjJButton5 = null;
	private JButton ivjJButton6 = null;
	
	private JRadioButton swapEdgeButton = null;
	private JRadioButton originalEdgeButton = null;
	private ButtonGroup swapEdgeButtonGroup = null;
	
	/**
	 * Primary view that the listeners drive; when it is passed to the constructor it must be in
	 * place before initialize runs.
	 */
	private AmitSimpleForceGraphPanel ivjSimpleForceGraphPanel = null;  
	/**
	 * Second view that supplies the swapped-in edge set and the positions for manhattan_distance;
	 * nothing in this class creates it for the listeners, so callers set it through
	 * setGraphPanel2.
	 */
	private AmitSimpleForceGraphPanel ivjSimpleForceGraphPanel2 = null;
	private JScrollPane jScrollPane = null;
	private ScrollableGraphView2D scrollableGraphView2D = null;
	private JScrollPane jScrollPane1 = null;

	public AmitSimpleForceAlgorithmPanel() {
		super();
		initialize();
	}
	

	public AmitSimpleForceAlgorithmPanel(AmitSimpleForceGraphPanel sfg) {
		super();
		// Stored before initialize so that the scroll pane and the vertex-count label use this
		// panel instead of the getter creating an empty one.
		this.ivjSimpleForceGraphPanel = sfg;
		initialize();
	}

	/**
	 * Sets the second graph panel, used for swapping edge sets and for the distance.
	 * @param sg AmitSimpleForceGraphPanel
	 */
	public void setGraphPanel2(AmitSimpleForceGraphPanel sg) {
		// Must be called before Swap Edge Set is pressed or manhattan_distance runs, because both
		// read this field directly rather than through a getter.
		this.ivjSimpleForceGraphPanel2 = sg;
	}

	/**
	 * Sets the layout and adds the split pane.
	 */
	private void initialize() {
		GridLayout layGridLayout_1;
		layGridLayout_1 = new GridLayout();
		// A one-row GridLayout gives the single split pane the panel's whole area.
		layGridLayout_1.setRows(1);
		this.setLayout(layGridLayout_1);
		this.add(getIvjJSplitPane(), null);
	}
	/**
	 * Return the JButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getIvjJButton() {
		if (ivjJButton == null) {
			ivjJButton = new JButton();
			ivjJButton.setText("Randomize");
			ivjJButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						ivjSimpleForceGraphPanel.randomize();
						// Randomizing replaces the starting layout, so the initial placement step
						// is no longer offered; the graph panel's randomize enables Swap Edge Set
						// itself.
						initialPlacementButton.setEnabled(false); 
					}
				});
		}
		return ivjJButton;
	}
	/**
	 * Return the JButton1 property value.
	 * @return javax.swing.JButton
	 */
	private JButton getIvjJButton1() {
		if (ivjJButton1 == null) {
			ivjJButton1 = new JButton();
			ivjJButton1.setText("Stop");
			// Stop starts disabled because no layout thread is running yet; Start and Stop then
			// toggle so that only one of them is enabled at a time.
			ivjJButton1.setEnabled(false);
			ivjJButton1.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						ivjSimpleForceGraphPanel.stop();
						ivjJButton1.setEnabled(false);
						ivjJButton2.setEnabled(true); 
					}
				});
		}
		return ivjJButton1;
	}
	/**
	 * Return the JButton2 property value.
	 * @return javax.swing.JButton
	 */
	private JButton getIvjJButton2() {
		if (ivjJButton2 == null) {
			ivjJButton2 = new JButton();
			ivjJButton2.setText("Start");
			ivjJButton2.setEnabled(true);
			ivjJButton2.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Each press launches a new updater thread, so Start is disabled to keep a
						// running thread from being replaced.
						ivjSimpleForceGraphPanel.start();
						ivjJButton2.setEnabled(false);
						ivjJButton1.setEnabled(true); 
					}
				});
		}
		return ivjJButton2;
	}
	/**
	 * Return the JButton3 property value.
	 * @return javax.swing.JButton
	 */
	public JButton getIvjJButton3() {
		if (ivjJButton3 == null) {
			ivjJButton3 = new JButton();
			ivjJButton3.setText("add vertex");
			// Stays disabled until initial placement has split the graph into placed vertices and
			// vertices still to add.
			ivjJButton3.setEnabled(false);
			ivjJButton3.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						ivjSimpleForceGraphPanel.add_nextVertex();
					}
				});
		}
		return ivjJButton3;
	}
	/**
	 * Return the initial placement button.
	 * @return javax.swing.JButton
	 */
	public JButton getInitialPlacementButton() {
		if (initialPlacementButton == null) {
			initialPlacementButton = new JButton();
			initialPlacementButton.setText("Initial Placement");
			initialPlacementButton.setEnabled(true);
			initialPlacementButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						ivjSimpleForceGraphPanel.do_initial_placement();
						// Initial placement runs once: it disables itself and unlocks add vertex,
						// which the graph panel disables again when no vertices remain.
						initialPlacementButton.setEnabled(false);
						ivjJButton3.setEnabled(true);
						
					}
				});
		}
		return initialPlacementButton;
	}
	/**
	 * Return the JButton5 property value.
	 * @return javax.swing.JButton
	 */
	public JButton getIvjJButton5() {
		if (ivjJButton5 == null) {
			ivjJButton5 = new JButton();
			ivjJButton5.setText("Swap Edge Set");
			// Enabled by the graph panel after randomize, or once the last vertex has been added.
			ivjJButton5.setEnabled(false);
			ivjJButton5.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Requires setGraphPanel2 to have been called; the primary graph takes on
						// the second graph's edges.
						ivjSimpleForceGraphPanel.setEdgesTo(ivjSimpleForceGraphPanel2.getGraph());
						// Swap and Original alternate, so the edges cannot be swapped twice in a
						// row.
						ivjJButton5.setEnabled(false);
						ivjJButton6.setEnabled(true); 
					}
				});
		}
		return ivjJButton5;
	}
	/**
	 * Return the JButton6 property value.
	 * @return javax.swing.JButton
	 */
	private JButton getIvjJButton6() {
		if (ivjJButton6 == null) {
			ivjJButton6 = new JButton();
			ivjJButton6.setText("Original Edge Set");
			ivjJButton6.setEnabled(false);
			ivjJButton6.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Restoring the edges also makes the graph panel compute
						// manhattan_distance and show it in labels 5 and 6.
						ivjSimpleForceGraphPanel.setEdgesBack();
						ivjJButton6.setEnabled(false);
						ivjJButton5.setEnabled(true); 
					}
				});
		}
		return ivjJButton6;
	}
	
	/**
	 * Sums the Manhattan distance between the sorted, pairwise matched vertices of both graphs,
	 * rounded down once at the end.
	 */
	public int manhattan_distance(){
		AbstractGraph graphOne = ivjSimpleForceGraphPanel.getGraph();
		AbstractGraph graphTwo = ivjSimpleForceGraphPanel2.getGraph();
		double cumulative_difference = 0;
		
		ArrayList graphOneVertices = (ArrayList)graphOne.getVertices();
		ArrayList graphTwoVertices = (ArrayList)graphTwo.getVertices();
		// Sorting both lists by the vertices' natural order pairs them by that order rather than
		// by insertion order; the vertices must be mutually comparable or sort throws
		// ClassCastException.
		Collections.sort(graphOneVertices);
		Collections.sort(graphTwoVertices);
		
		// Loops over graph one's size, so graph two needs at least as many vertices or get(i)
		// throws IndexOutOfBoundsException; extra vertices in graph two are ignored.
		for (int i = 0; i < graphOneVertices.size(); i++) {
			AbstractVertex g1 = (AbstractVertex)graphOneVertices.get(i);
			AbstractVertex g2 = (AbstractVertex)graphTwoVertices.get(i);

			double xg1 = g1.getPos().getX();
			double xg2 = g2.getPos().getX();
			double yg1 = g1.getPos().getY();
			double yg2 = g2.getPos().getY();
			cumulative_difference += (Math.abs(xg1 - xg2) + Math.abs(yg1 - yg2)); 

		}
		
		// Example: pairs (0,0)-(1,1) and (3,4)-(3,0.5) add 2 and 3.5, so the sum 5.5 is returned
		// as 5; truncation happens once here, not per pair.
		return (int) cumulative_difference;
	}

	/**
	 * Return the JCheckBox property value.
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getIvjJCheckBox() {
		if (ivjJCheckBox == null) {
			ivjJCheckBox = new JCheckBox();
			ivjJCheckBox.setText("Relation1");
			// Starts selected so that it matches edges shown by default; the checkbox labelled
			// Relation1 controls relation index 0.
			ivjJCheckBox.setSelected(true);
			ivjJCheckBox.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						if (ivjJCheckBox.isSelected()) {
							getIvjSimpleForceGraphPanel().viewEdges(0);
						}
						else {
							getIvjSimpleForceGraphPanel().hideEdges(0);
						}
					}
				
				});
		}
		return ivjJCheckBox;
	}
	/**
	 * Return the JCheckBox1 property value.
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getIvjJCheckBox1() {
		if (ivjJCheckBox1 == null) {
			ivjJCheckBox1 = new JCheckBox();
			// The checkbox labelled Relation2 controls relation index 1.
			ivjJCheckBox1.setText("Relation2");
			ivjJCheckBox1.setSelected(true);
			ivjJCheckBox1.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						if (ivjJCheckBox1.isSelected()) {
							getIvjSimpleForceGraphPanel().viewEdges(1);
						}
						else {
							getIvjSimpleForceGraphPanel().hideEdges(1);
						}
					}
				});
		}
		return ivjJCheckBox1;
	}
	/**
	 * Return the JLabel property value.
	 * @return javax.swing.JLabel
	 */
	public JLabel getIvjJLabel() {
		if (ivjJLabel == null) {
			ivjJLabel = new JLabel();
			ivjJLabel.setText("Iterations: ");
		}
		return ivjJLabel;
	}
	/**
	 * Return the JTextField property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getIvjJTextField() {
		if (ivjJTextField == null) {
			ivjJTextField = new JTextField();
			ivjJTextField.setColumns(5);
			ivjJTextField.setText("100");
			ivjJTextField.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String s = ivjJTextField.getText();
						// Pressing Enter parses the text and passes it on as the equilibrium
						// distance; text that is not an integer makes Integer.parseInt throw
						// NumberFormatException inside the listener.
						ivjSimpleForceGraphPanel.setDistance(Integer.parseInt(s));
					}
				});
		}
		return ivjJTextField;
	}
	/**
	 * Return the JLabel1 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getIvjJLabel1() {
		if (ivjJLabel1 == null) {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setText("distance");
		}
		return ivjJLabel1;
	}
	/**
	 * Return the JLabel2 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getIvjJLabel2() {
		if (ivjJLabel2 == null) {
			ivjJLabel2 = new JLabel();
			ivjJLabel2.setText("Electrical Force");
		}
		return ivjJLabel2;
	}
	/**
	 * Return the JLabel3 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getIvjJLabel3() {
		if (ivjJLabel3 == null) {
			ivjJLabel3 = new JLabel();
			ivjJLabel3.setText("Vertices left to add");
		}
		return ivjJLabel3;
	}
	/**
	 * Return the JLabel4 property value.
	 * @return javax.swing.JLabel
	 */
	public JLabel getIvjJLabel4() {
		if (ivjJLabel4 == null) {
			ivjJLabel4 = new JLabel();
			// Reads the primary graph when the label is first built, so that graph must already be
			// set; the first text is the total vertex count, which the graph panel later
			// overwrites with the number of vertices still to add.
			AbstractGraph graph = getIvjSimpleForceGraphPanel().getGraph();
			Integer i = new Integer(graph.getVertices().size());
			ivjJLabel4.setText(i.toString());
		}
		return ivjJLabel4;
	}
	/**
	 * Left blank until setEdgesBack puts the computed distance here.
	 */
	public JLabel getIvjJLabel5() {
		if (ivjJLabel5 == null) {
			ivjJLabel5 = new JLabel();
		}
		return ivjJLabel5;
	}
	/**
	 * Left blank until setEdgesBack puts its caption here.
	 */
	public JLabel getIvjJLabel6() {
		if (ivjJLabel6 == null) {
			ivjJLabel6 = new JLabel();
		}
		return ivjJLabel6;
	}
	/**
	 * Return the JTextField1 property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getIvjJTextField1() {
		if (ivjJTextField1 == null) {
			ivjJTextField1 = new JTextField();
			ivjJTextField1.setColumns(5);
			ivjJTextField1.setText("100");
			ivjJTextField1.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String s = ivjJTextField1.getText();
						// Passed to the placement as its K value; the same parsing rule as the
						// distance field applies.
						ivjSimpleForceGraphPanel.setElectricalForce(Integer.parseInt(s));
					}
				});
		}
		return ivjJTextField1;
	}


	/**
	 * Return the SimpleForceGraphPanel property value.
	 * @return edu.evsanix.cs.graphing.amit.AmitSimpleForceGraphPanel
	 */
	public AmitSimpleForceGraphPanel getIvjSimpleForceGraphPanel() {
		if (ivjSimpleForceGraphPanel == null) {
			ivjSimpleForceGraphPanel = new AmitSimpleForceGraphPanel();
			// Reached only when no panel was supplied; the new panel gets this instance as its
			// application so that its callbacks can update these widgets.
			ivjSimpleForceGraphPanel.setApplication(this);
		}
		return ivjSimpleForceGraphPanel;
	}

	private AmitSimpleForceGraphPanel getIvjSimpleForceGraphPanel2() {
		if (ivjSimpleForceGraphPanel2 == null) {
			ivjSimpleForceGraphPanel2 = new AmitSimpleForceGraphPanel();
			ivjSimpleForceGraphPanel2.setApplication(this);
		}
		return ivjSimpleForceGraphPanel2;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getScrollableGraphView2D());
		}
		return jScrollPane;
	}
	
	private ScrollableGraphView2D getScrollableGraphView2D() {
		if (scrollableGraphView2D == null) {
			scrollableGraphView2D = new ScrollableGraphView2D();
		}
		return scrollableGraphView2D;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			// The right side of the split pane scrolls the primary graph view.
			jScrollPane1.setViewportView(getIvjSimpleForceGraphPanel());
		}
		return jScrollPane1;
	}
	
	/**
	 * Return the JPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getIvjJPanel() {
		if (ivjJPanel == null) {
			ivjJPanel = new JPanel();
			// JPanel's default FlowLayout places the widgets in the order they are added here.
			ivjJPanel.add(getIvjJButton2(), null);
			ivjJPanel.add(getIvjJButton1(), null);	
			ivjJPanel.add(getIvjJButton3(), null);
			ivjJPanel.add(getInitialPlacementButton(), null);
			ivjJPanel.add(getIvjJButton5(), null);
			ivjJPanel.add(getIvjJButton6(), null);
			ivjJPanel.add(getIvjJButton(), null);
			ivjJPanel.add(getIvjJLabel(), null);
			ivjJPanel.add(getIvjJLabel3(), null);
			ivjJPanel.add(getIvjJLabel4(), null);
			ivjJPanel.add(getIvjJLabel6(), null);
			ivjJPanel.add(getIvjJLabel5(), null);
		}
		return ivjJPanel;
	}
	/**
	 * Return the JSplitPane property value.
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getIvjJSplitPane() {
		if (ivjJSplitPane == null) {
			ivjJSplitPane = new JSplitPane();
			ivjJSplitPane.setLeftComponent(getIvjJPanel());
			ivjJSplitPane.setRightComponent(getJScrollPane1());
			ivjJSplitPane.setOneTouchExpandable(true);
			// A divider at 100 pixels keeps the control column narrow, and one-touch expansion
			// lets the user collapse either side.
			ivjJSplitPane.setDividerLocation(100);
			ivjJSplitPane.setContinuousLayout(false);
			ivjJSplitPane.setDividerSize(10);
			ivjJSplitPane.setName("Algorithm1");
		}
		return ivjJSplitPane;
	}
}
