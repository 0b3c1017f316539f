/*
 * A GraphViewPanel variant with a column of buttons that prompt for numbers, build a graph through
 * GraphUtility, DefaultGraphs or the shared ioHandler, and put it into the graph view. initialize
 * lays out the option buttons on the left, the scroll pane in the centre and the status line
 * below. Each handler parses its input, sets the graph, repaints and reports in the status line;
 * unparsable or cancelled input shows "Invalid Number" and leaves the current graph in place.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.armand.DefaultGraphs;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GraphBuilder extends GraphViewPanel {
	private JPanel optionPanel;

	/**
	 * The anonymous listeners need the outer panel as dialog parent, and inside them this refers
	 * to the listener, so the outer instance is kept in this field.
	 */
	private GraphBuilder thisPanel = this;


	/**
	 * Replaces the parent's layout; the scroll pane and status pane come from inherited getters.
	 */
	public void initialize() {
        setLayout(new BorderLayout());
		add(getOptionPanel(), BorderLayout.WEST);
        add(getIvjJScrollPane(), BorderLayout.CENTER);
        add(getStatusPane(), BorderLayout.SOUTH);
	}

	public JPanel getOptionPanel() {
		if (optionPanel == null) {
			// Twenty rows of one column with 3 and 5 pixel gaps; with six buttons each takes a
			// twentieth of the height and the rest stays empty.
			optionPanel = new JPanel(new GridLayout(20, 1, 3, 5));
			JButton button = new JButton("Make complete Graph");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String countText = JOptionPane.showInputDialog(thisPanel, "How many vertices");
					try {
						// A cancelled dialog returns null, and Integer.parseInt(null) throws
						// NumberFormatException, so a cancel lands in the catch below.
						int count = Integer.parseInt(countText);
						AbstractGraph graph = GraphUtility.makeCompleteGraph(count);
						getGraphView().setGraph(graph);
						repaint();
						// For a count of 5 the status reads "K5 complete graph built".
						setStatus(new StringBuffer("K").append(count).append(" complete graph built").toString());
					} catch (NumberFormatException nfe) {
						setStatus("Invalid Number");
					}
				}
			});

			optionPanel.add(button);
			button = new JButton("Make line Graph");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String countText = JOptionPane.showInputDialog(thisPanel, "How many vertices");
					// Both prompts are shown before parsing, so the second still appears when the
					// first was cancelled or invalid.
					String skipText = JOptionPane.showInputDialog(thisPanel, "Skip vertices count");
					try {
						int count = Integer.parseInt(countText);
						int skipCount = Integer.parseInt(skipText);
						AbstractGraph graph = GraphUtility.makeLineGraph(count, skipCount);
						getGraphView().setGraph(graph);
						repaint();
						setStatus(new StringBuffer("Line Graph with size :").append(count)
								.append(" skip:").append(skipCount)
								.toString());
					} catch (NumberFormatException nfe) {
						setStatus("Invalid Number");
					}
				}
			});

			optionPanel.add(button);
			button = new JButton("Make Complete N-ary Tree");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String countText = JOptionPane.showInputDialog(thisPanel, "How many vertices");
					String childrenText = JOptionPane.showInputDialog(thisPanel, "How many children per vertex");
					try {
						int count = Integer.parseInt(countText);
						int childCount = Integer.parseInt(childrenText);
						AbstractGraph graph = GraphUtility.makeNaryTree(count, childCount);
						getGraphView().setGraph(graph);
						repaint();
						// The status labels the vertex count entered above as depth.
						setStatus(new StringBuffer("Complete N-ary Tree Graph with depth :").append(count)
								.append(" children:").append(childCount)
								.toString());
					} catch (NumberFormatException nfe) {
						setStatus("Invalid Number");
					}
				}
			});
			optionPanel.add(button);
			button = new JButton("Make Random N-ary tree");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String countText = JOptionPane.showInputDialog(thisPanel, "Max number of vertices");
					String childrenText = JOptionPane.showInputDialog(thisPanel, "Max number of children");
					String ratioText = JOptionPane.showInputDialog(thisPanel, "Random ratio (0.0 - 1.0)");
					try {
						int count = Integer.parseInt(countText);
						int childCount = Integer.parseInt(childrenText);
						// A cancelled prompt gives null, read as "null" so that it fails as the
						// counts above do.
						double ratio = Double.parseDouble(String.valueOf(ratioText));
						AbstractGraph graph = GraphUtility.makeRandomNaryTree(count, childCount, ratio);
						getGraphView().setGraph(graph);
						repaint();
						setStatus(new StringBuffer("Random N-ary Tree Graph with depth :").append(count)
								.append(" children:").append(childCount)
								.toString());
					} catch (NumberFormatException nfe) {
						setStatus("Invalid Number");
					}
				}
			});
			optionPanel.add(button);
			button = new JButton("Make Random Graph");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String countText = JOptionPane.showInputDialog(thisPanel, "How many vertices");
					try {
						int count = Integer.parseInt(countText);
                        // Random graphs come from DefaultGraphs rather than GraphUtility.
                        AbstractGraph graph = DefaultGraphs.defaultGraph1(count);
						getGraphView().setGraph(graph);
						repaint();
						setStatus(new StringBuffer("Random graph with size: ").append(count).toString());
					} catch (NumberFormatException nfe) {
						setStatus("Invalid Number");
					}
				}
			});

			optionPanel.add(button);
			button = new JButton("Make File Graph");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						// makeFileGraph can give null; the view then keeps its previous graph, but
						// the repaint and the "File Graph " status still run.
						AbstractGraph graph = ApplicationPanel.ioHandler.makeFileGraph();
                        if(graph!=null){
                          getGraphView().setGraph(graph);
                        }
                        repaint();
						setStatus("File Graph ");
					} catch (NumberFormatException nfe) {
						setStatus("Invalid Number");
					}
				}
			});

			optionPanel.add(button);
			optionPanel.setSize(50, 900);
		}
		return optionPanel;
	}
}
