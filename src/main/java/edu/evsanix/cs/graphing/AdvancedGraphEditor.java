/*
 * Puts a column of graph generators beside the inherited graph view and status bar. Each generator
 * button asks for numbers through input dialogs and parses them. It then builds a graph with
 * GraphUtility, DefaultGraphs or the shared file handler of ApplicationPanel, installs it in the
 * graph view, repaints and writes a status line. A parse failure, which a cancelled dialog also
 * gives, leaves the current graph shown and only sets the status to Invalid Number.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.armand.DefaultGraphs;
import edu.evsanix.cs.graphing.armand.GraphEditingAlgorithmPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AdvancedGraphEditor extends GraphEditingAlgorithmPanel {
    private JPanel optionPanel;
    /**
     * Refers to the panel itself, so the anonymous listeners below, where this means the listener,
     * can pass the panel as the parent of their input dialogs.
     */
    private AdvancedGraphEditor thisPanel = this;

    /**
     * Places the option column west, the scrolling graph view in the centre and the status bar
     * south; the option column is the cached instance from getOptionPanel.
     */
    public void initialize() {
	setLayout(new BorderLayout());
	add(getOptionPanel(), BorderLayout.WEST);
	add(getJScrollPane1(), BorderLayout.CENTER);
	add(getStatusPane(), BorderLayout.SOUTH);
    }
    
    public JPanel getOptionPanel() {
	if (optionPanel == null) {
	    // Sixteen rows of one column with 3 and 5 pixel gaps. Fourteen components are added below:
	    // the new button, six generator buttons and seven inherited controls, so the last two rows
	    // stay empty.
	    optionPanel = new JPanel(new GridLayout(16,1,3,5));

	    optionPanel.add(getNewButton(),null);
	    JButton button;

	    button = new JButton("Make complete Graph");
	    button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {

			String vInput = JOptionPane.showInputDialog(thisPanel, "How many vertices"); // HACK Sending thisPanel for parent component
			
			int verts = 0;
			try {
			    verts = Integer.parseInt(vInput);
			    AbstractGraph graph;
			    graph = GraphUtility.makeCompleteGraph(verts);
			    AdvancedGraphEditor.this.getGraphView().setGraph(graph);
			    AdvancedGraphEditor.this.repaint();
			    // For an input of 5 the status reads K5 complete graph built.
			    AdvancedGraphEditor.this.setStatus(new StringBuffer("K").append(verts).append(" complete graph built").toString());
			} catch (NumberFormatException nfe) {
			    AdvancedGraphEditor.this.setStatus("Invalid Number");
			}

		    }
		});
	    optionPanel.add(button);

	    button = new JButton("Make line Graph");
	    button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {

			// Both prompts are shown before either is parsed, so a bad vertex count still brings
			// up the skip prompt and is reported only after it is answered.
			String vInput = JOptionPane.showInputDialog(thisPanel, "How many vertices"); // HACK Sending thisPanel for parent component
			String sInput = JOptionPane.showInputDialog(thisPanel, "Skip vertices count"); // HACK Sending thisPanel for parent component
			
			int verts = 0;
			try {
			    verts = Integer.parseInt(vInput);
			    int skip = Integer.parseInt(sInput);
			    
			    AbstractGraph graph;
			    graph = GraphUtility.makeLineGraph(verts, skip);
			    AdvancedGraphEditor.this.getGraphView().setGraph(graph);
			    AdvancedGraphEditor.this.repaint();
			    AdvancedGraphEditor.this.setStatus(new StringBuffer("Line Graph with size :").append(verts).append(" skip:").append(skip).toString());
			} catch (NumberFormatException nfe) {
			    AdvancedGraphEditor.this.setStatus("Invalid Number");
			}

		    }
		});
	    optionPanel.add(button);

	    button = new JButton("Make Complete N-ary Tree");
	    button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {

			String vInput = JOptionPane.showInputDialog(thisPanel, "How many vertices"); // HACK Sending thisPanel for parent component
			String eInput = JOptionPane.showInputDialog(thisPanel, "How many children per vertex"); // HACK Sending thisPanel for parent component
			
			int verts = 0;
			try {
			    verts = Integer.parseInt(vInput);
			    int edges = Integer.parseInt(eInput);

			    AbstractGraph graph;
			    graph = GraphUtility.makeNaryTree(verts, edges);
			    AdvancedGraphEditor.this.getGraphView().setGraph(graph);
			    AdvancedGraphEditor.this.repaint();
			    // With inputs 3 and 2 the status reads Complete N-ary Tree Graph with depth :3
			    // children:2; the first value is the one passed to makeNaryTree as its first
			    // argument.
			    AdvancedGraphEditor.this.setStatus(new StringBuffer("Complete N-ary Tree Graph with depth :").append(verts).append(" children:").append(edges).toString());
			} catch (NumberFormatException nfe) {
			    AdvancedGraphEditor.this.setStatus("Invalid Number");
			}

		    }
		});
	    optionPanel.add(button);

	    button = new JButton("Make Random N-ary tree");
	    button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {

			// All three prompts run before any parsing, so an invalid first answer is reported
			// only after the other two are answered.
			String vInput = JOptionPane.showInputDialog(thisPanel, "Max number of vertices"); // HACK Sending thisPanel for parent component
			String eInput = JOptionPane.showInputDialog(thisPanel, "Max number of children"); // HACK Sending thisPanel for parent component
			String rInput = JOptionPane.showInputDialog(thisPanel, "Random ratio (0.0 - 1.0)"); // HACK Sending thisPanel for parent component
			
			int verts = 0;
			try {
			    verts = Integer.parseInt(vInput);
			    int edges = Integer.parseInt(eInput);
			    // The 0.0 to 1.0 range is only stated in the prompt and is passed on unchecked. A
			    // cancelled prompt gives null, read as "null" so that it fails as the counts do.
			    double random = Double.parseDouble(String.valueOf(rInput));

			    AbstractGraph graph;
			    graph = GraphUtility.makeRandomNaryTree(verts, edges, random);
			    AdvancedGraphEditor.this.getGraphView().setGraph(graph);
			    AdvancedGraphEditor.this.repaint();
			    // The status reports the two counts but not the ratio.
			    AdvancedGraphEditor.this.setStatus(new StringBuffer("Random N-ary Tree Graph with depth :").append(verts).append(" children:").append(edges).toString());
			} catch (NumberFormatException nfe) {
			    AdvancedGraphEditor.this.setStatus("Invalid Number");
			}

		    }
		});
	    optionPanel.add(button);

	    button = new JButton("Make Random Graph");
	    button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {

			String vInput = JOptionPane.showInputDialog(thisPanel, "How many vertices"); // HACK Sending thisPanel for parent component
			
			int verts = 0;
			try {
			    verts = Integer.parseInt(vInput);
			    AbstractGraph graph;
			    // Unlike the other generators, this one comes from DefaultGraphs and is built from
			    // the vertex count alone.
			    graph = DefaultGraphs.defaultGraph1(verts);
			    AdvancedGraphEditor.this.getGraphView().setGraph(graph);
			    AdvancedGraphEditor.this.repaint();
			    AdvancedGraphEditor.this.setStatus(new StringBuffer("Random graph with size: ").append(verts).toString());
			} catch (NumberFormatException nfe) {
			    AdvancedGraphEditor.this.setStatus("Invalid Number");
			}
		    }
		});
	    optionPanel.add(button);
	    
	    button = new JButton("Make File Graph");
	    button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {

			try {
				AbstractGraph graph;
				// When makeFileGraph gives null the view keeps its graph, yet the repaint and the
				// File Graph status below still run, because only the setGraph line is under the
				// if.
				if ((graph = ApplicationPanel.ioHandler.makeFileGraph()) != null)
				    AdvancedGraphEditor.this.getGraphView().setGraph(graph);
			    AdvancedGraphEditor.this.repaint();
			    AdvancedGraphEditor.this.setStatus("File Graph ");
			} catch (NumberFormatException nfe) {
			    AdvancedGraphEditor.this.setStatus("Invalid Number");
			}
		    }
		});
	    optionPanel.add(button);


	    optionPanel.add(getIvjJButton2(),null);
	    optionPanel.add(getIvjJButton1(),null);
	    optionPanel.add(getIvjJButton(),null);
	    optionPanel.add(getIvjJLabel1(),null);
	    optionPanel.add(getIvjJTextField(),null);
	    optionPanel.add(getIvjJLabel2(),null);
	    optionPanel.add(getIvjJTextField1(),null);
	    
	    optionPanel.setSize(50,900);
	}
	return optionPanel;
    }
    
    /**
     * Always reports relation 0, the same value AbstractEdge takes when it is built without a
     * relation.
     */
    public int getEdgeRelation() {
	return 0;
    }
}
