/*
 * A Swing panel that lays out an aggregate of several graphs with force-directed placement and
 * lets the user steer it. The left column holds buttons to start and stop the animation, randomize
 * positions, run a chosen number of steps off-screen and open a 3D view, plus fields that push
 * distance and electrical force into the view's placement. Loading either starts a fresh aggregate
 * or merges into the current one, and saving writes each merged graph on its own. A silent run
 * pairs a SilentRunner thread that does the steps with a SilentRunWatcher timer that polls its
 * counter for the progress bar, and completeSilentRun then restores the view on the Swing thread.
 * The enabled states of Start, Stop and Run Silent are switched together so that only the actions
 * valid for the current mode can be pressed.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphView2D;
import edu.evsanix.cs.graphing.SystemIOGraphHandler;
import edu.evsanix.cs.graphing.VertexPaintConfiguration;
import edu.evsanix.cs.graphing.armand.Visualization3DSpheres;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class implements a Force-directed layout over aggregate Graphs
 * It also provid parammeters for user to seutp system
 */
public class AggregateGraphAlgorithmPanel extends ApplicationPanel {

    /**
     * Each widget below starts null and is built once by its getter, so every getter can be called
     * repeatedly and returns the same instance.
     */
    private JSplitPane splitPane = null;
    private JPanel buttonPane = null;
    private JTextField distanceField = null;
    private JLabel distanceLabel = null;
    private JLabel electricLabel = null;
    private JTextField electricField = null;
    private JButton randomizeButton = null;
    private JButton stopButton = null;
    private JButton startButton = null;
    private JButton runSilentButton = null;
    private JButton threeDButton = null;
    private JScrollPane scrollPane = null;
    private SystemIOGraphHandler ioHandler = ApplicationPanel.ioHandler;
    private AnimatedGraphPanel graphView = null;
    /**
     * True until the first load; that load skips the merge question and always starts a new
     * aggregate.
     */
    private boolean initial = true;
    private int count;
    /**
     * The order is relied on: showOptionDialog returns the chosen index, and loadGraph treats 0 as
     * merge, 1 as load alone and 2 as cancel. Closing the dialog returns -1, which matches neither
     * 0 nor 1, so the loaded graph is dropped.
     */
    public static final Object[] loadOption = {"Yes, Merge the Graph",
        "No Load the graph by itself",
        "Cancel"};
    /**
     * Set only by loadGraph, so it stays null while the built-in default graph is on screen; a
     * merge requested then is turned into a plain load.
     */
    protected AggregateGraph superGraph;
    /**
     * Lets the anonymous listeners pass this panel as a dialog parent, since inside them this
     * means the listener.
     */
    private ApplicationPanel app = this;

    /**
     * This is the default constructor
     */
    public AggregateGraphAlgorithmPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    protected void initialize() {
        BorderLayout borderLayout2 = new BorderLayout();
        this.setLayout(borderLayout2);
        this.add(getSplitPane(), java.awt.BorderLayout.CENTER);
        this.add(getStatusPane(), java.awt.BorderLayout.SOUTH);
        this.setSize(824, 222);
    }

    /**
     * This method initializes splitPane
     *
     * @return javax.swing.JSplitPane
     */
    private JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane();
            splitPane.setLeftComponent(getButtonPane());
            splitPane.setRightComponent(getScrollPane());
            splitPane.setOneTouchExpandable(true);
            // Puts the divider 110 pixels from the left, the width of the button column.
            splitPane.setDividerLocation(110);
            splitPane.setContinuousLayout(false);
            splitPane.setName("SuperGraph Algorithm");
        }
        return splitPane;
    }

    /**
     * This method initializes buttonPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPane() {
        if (buttonPane == null) {
            buttonPane = new JPanel();
            buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
            // The add order here is the top-to-bottom order of the controls.
            buttonPane.add(getStartButton(), null);
            buttonPane.add(getStopButton(), null);
            buttonPane.add(getRandomizeButton(), null);
            buttonPane.add(getRunSilentButton(), null);
            buttonPane.add(get3DButton(), null);
            buttonPane.add(getDistanceLabel(), null);
            buttonPane.add(getDistanceField(), null);
            buttonPane.add(getElectricLabel(), null);
            buttonPane.add(getElectricField(), null);
        }
        return buttonPane;
    }

    /**
     * This method initializes distanceField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getDistanceField() {
        if (distanceField == null) {
            distanceField = new JTextField();
            distanceField.setColumns(5);
            // The starting text is only applied to the placement once the user presses Enter in
            // the field.
            distanceField.setText("100");
            distanceField.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Fires on Enter; text that is not an integer makes parseInt throw
                    // NumberFormatException, and the distance keeps its previous value.
                    String s = distanceField.getText();
                    ((AnimatedGraphPanel) getGraphView()).setDistance(Integer.parseInt(s));
                }
            });
        }
        return distanceField;
    }

    /**
     * This method initializes distanceLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getDistanceLabel() {
        if (distanceLabel == null) {
            distanceLabel = new JLabel();
            distanceLabel.setText("Distance");
        }
        return distanceLabel;
    }

    /**
     * This method initializes electricLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getElectricLabel() {
        if (electricLabel == null) {
            electricLabel = new JLabel();
            electricLabel.setText("Electrical Force");
        }
        return electricLabel;
    }

    /**
     * This method initializes electricField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getElectricField() {
        if (electricField == null) {
            electricField = new JTextField();
            electricField.setColumns(5);
            electricField.setText("100");
            electricField.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Same path as the distance field: Enter parses the text and sets the
                    // placement's electrical force, and a non-integer leaves it as it was.
                    String s = electricField.getText();
                    ((AnimatedGraphPanel) getGraphView()).setElectricalForce(Integer.parseInt(s));
                }
            });
        }
        return electricField;
    }

    /**
     * This method initializes randomizeButton
     *
     * @return javax.swing.JButton
     */
    private JButton getRandomizeButton() {
        if (randomizeButton == null) {
            randomizeButton = new JButton();
            randomizeButton.setText("Randomize");
            randomizeButton.addActionListener(new java.awt.event.ActionListener() {

                // Randomizing also resets the animation's iteration count to zero and repaints.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ((AnimatedGraphPanel) getGraphView()).randomize();
                }
            });

        }
        return randomizeButton;
    }

    /**
     * This method initializes stopButton
     *
     * @return javax.swing.JButton
     */
    private JButton getStopButton() {
        if (stopButton == null) {
            stopButton = new JButton();
            stopButton.setText("Stop");
            // Stop begins disabled because nothing runs until Start or Run Silent is pressed.
            stopButton.setEnabled(false);
            stopButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ((AnimatedGraphPanel) getGraphView()).stop();

                    // Stopping the animation re-enables both ways to run; the view is also
                    // switched back to free mode by the animated panel.
                    stopButton.setEnabled(false);
                    startButton.setEnabled(true);
                    runSilentButton.setEnabled(true);
                }
            });

        }
        return stopButton;
    }

    /**
     * This method initializes startButton
     *
     * @return javax.swing.JButton
     */
    private JButton getStartButton() {
        if (startButton == null) {
            startButton = new JButton();
            startButton.setText("Start");
            startButton.setEnabled(true);
            startButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ((AnimatedGraphPanel) getGraphView()).start();
                    // While animating, Start and Run Silent are disabled so a silent run cannot
                    // move vertices at the same time as the timer.
                    startButton.setEnabled(false);
                    runSilentButton.setEnabled(false);
                    stopButton.setEnabled(true);

                }
            });

        }
        return startButton;
    }

    /**
     * This method initializes runSilentButton
     *
     * @return javax.swing.JButton
     */
    private JButton getRunSilentButton() {
        if (runSilentButton == null) {
            runSilentButton = new JButton();
            runSilentButton.setText("Run Silent");
            runSilentButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae) {
                    // Both run buttons are disabled before the dialog opens, so a second run
                    // cannot be started while the user is typing the count.
                    runSilentButton.setEnabled(false);
                    startButton.setEnabled(false);

                    ForceDirectedPlacement fdp = ((AnimatedGraphPanel) getGraphView()).getFDP();
                    // Cancelling returns null, and parseInt(null) throws NumberFormatException, so
                    // a cancel lands in the catch below and re-enables the buttons.
                    String ans = JOptionPane.showInputDialog(app, "How many iterations should we run", "Iterations to run", JOptionPane.QUESTION_MESSAGE);

                    try {
                        // A negative or zero count parses fine; the runner then does no steps and
                        // finishes at once.
                        int iter = Integer.parseInt(ans);
                        SilentRunner sr = new SilentRunner(fdp, iter);
                        // The graph view is swapped for an empty panel during the run, and
                        // completeSilentRun puts the scroll pane back.
                        splitPane.setRightComponent(new JPanel());
                        setStatus("Placing Graph silently ");
                        Thread t = new Thread(sr);
                        t.start();
                        // The watcher polls the runner's counter on the Swing thread, starting at
                        // once and then every second.
                        SilentRunWatcher srw = new SilentRunWatcher(sr);
                        srw.start();

                    } catch (NumberFormatException nfe) {
                        setStatus("Invalid option");
                        runSilentButton.setEnabled(true);
                        startButton.setEnabled(true);
                    }
                }
            });
        }
        return runSilentButton;
    }

    public JButton get3DButton() {
        if (threeDButton == null) {
            threeDButton = new JButton("3D Visualization");
            threeDButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The cast holds because the view is only given an AggregateGraph, by
                    // defaultGraph or by loadGraph.
                    AggregateGraph m = (AggregateGraph) getGraphView().getGraph();
                    AbstractGraph[] graphs = new AbstractGraph[m.getGraphCount()];
                    for (int i = 0; i < m.getGraphCount(); i++) {
                        // getGraph takes a one-based number, so loop index 0 asks for graph 1.
                        graphs[i] = m.getGraph(i + 1);
                    }
                    JFrame f = new JFrame();
                    // Only the first vertex paint configuration is passed to the 3D view.
                    Visualization3DSpheres vis = new Visualization3DMultiGraph(graphs, Visualization3DSpheres.WHITE, getGraphView().getEdgeConfig(), (VertexPaintConfiguration) getGraphView().getVertexConfig().get(0));
                    f.getContentPane().add(vis.getCanvas3D());
                    f.setTitle("3D Graph Visualization - Aggregate Layout");
                    f.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/a1.gif")));
                    f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    f.setSize(512, 512);
                    f.show();
                }
            });
        }
        return threeDButton;
    }

    public GraphView2D getGraphView() {
        if (graphView == null) {
            this.graphView = new AnimatedGraphPanel();
            graphView.setApplication(this);
            // The default aggregate is shown until the first load replaces it.
            graphView.setGraph(defaultGraph());
        }
        return graphView;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getGraphView());
        }
        return scrollPane;
    }

    /**
     * Builds two small graphs sharing Ada and Cleo. After both merges Ada and Cleo carry relation
     * 1 | 2 = 3, Bert only 1 and Dana only 2, and the edges become "E1 r:0", "E2 r:0", "E1 r:1"
     * and "E2 r:1", so the repeated labels stay distinct.
     */
    private AggregateGraph defaultGraph() {
        SingleGraph g = new SingleGraph("D1");
        g.addVertex(new Vertex("Ada", new Point2D.Double(10, 100), 1));
        g.addVertex(new Vertex("Bert", new Point2D.Double(0, 200)));
        g.addVertex(new Vertex("Cleo", new Point2D.Double(132, 77)));
        g.addEdge(new Edge("E1", g.getVertex("Bert"), g.getVertex("Ada")));
        g.addEdge(new Edge("E2", g.getVertex("Cleo"), g.getVertex("Bert")));

        SingleGraph g2 = new SingleGraph("D1");
        g2.addVertex(new Vertex("Ada", new Point2D.Double(10, 100), 1));
        g2.addVertex(new Vertex("Cleo", new Point2D.Double(132, 77)));
        g2.addVertex(new Vertex("Dana", new Point2D.Double(250, 500)));
        g2.addEdge(new Edge("E1", g2.getVertex("Dana"), g2.getVertex("Ada")));
        g2.addEdge(new Edge("E2", g2.getVertex("Cleo"), g2.getVertex("Dana")));

        AggregateGraph mg = new AggregateGraph();
        mg.mergeGraph(g);
        // Merge order fixes numbering: g gets bit 1 and edge number 0, g2 gets bit 2 and edge
        // number 1.
        mg.mergeGraph(g2);
        return mg;
    }

    public void saveGraph() {
        AggregateGraph m = (AggregateGraph) getGraphView().getGraph();
        // Each merged graph is saved by its own call, labelled "Save Graph 1", "Save Graph 2" and
        // so on.
        for (int i = 0; i < m.getGraphCount(); i++) {
            ioHandler.saveGraph(m.getGraph(i + 1), new StringBuffer("Save Graph ").append(i + 1).toString());
        }
    }

    public void loadGraph() {
        // The load runs on its own thread so the dialogs and file reading do not hold up the Swing
        // event thread.
        new Thread(new Runnable() {

            public void run() {
                try {
                    int response;
                    if (initial) {
                        initial = false;
                        response = 1;
                    } else {
                        response = JOptionPane.showOptionDialog(null,
                                "Do you want to merge the loaded graph",
                                "Load Graph",
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                loadOption,
                                loadOption[2]);
                    }
                    getStatusLabel().setText("Attempting to Load please wait");
                    try {
                        // Any Error thrown while switching the bar to indeterminate is ignored so
                        // the load still goes ahead.
                        getProgressBar().setIndeterminate(true);
                    } catch (Error e) {
                    }
                    // A null result is allowed; the branch below then changes nothing, yet the
                    // status still reports a completed load.
                    AbstractGraph graph = ioHandler.loadGraph();
                    // With nothing loaded before there is nothing to merge into, so the graph
                    // is shown by itself, as the aggregate's first graph.
                    if (response == 0 && superGraph == null) {
                        response = 1;
                    }
                    if (graph != null && response != 2) {
                        if (response == 0) {
                            // Mutates the aggregate already on screen, under the lock that a
                            // running layout step holds. The repaint below shows the merged
                            // vertices.
                            synchronized (getGraphView()) {
                                superGraph.mergeGraph(graph);
                            }
                        } else if (response == 1) {
                            // The old aggregate is replaced, and setGraph builds a new placement
                            // for it, so the distance and force typed earlier are not carried
                            // over.
                            superGraph = new AggregateGraph();
                            superGraph.mergeGraph(graph);
                            getGraphView().setGraph(superGraph);
                        }
                    }
                    try {
                        getProgressBar().setIndeterminate(false);
                    } catch (Error e) {
                    }
                    // Reached on cancel and on a null graph as well, so the bar always ends at 100
                    // after a load without a serialization error.
                    getProgressBar().setValue(100);
                    setStatus("Load Complete");
                    getGraphView().repaint();
                } catch (GraphSerializationException gse) {
                    // On a serialization error the view keeps its current graph and the user is
                    // told by status text and a dialog.
                    getProgressBar().setIndeterminate(false);
                    setStatus("Error Loading Graph");
                    JOptionPane.showMessageDialog(null, "Error Loading Graph", "Load Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }).start();
    }

    public void saveImage() {
        ioHandler.saveImage(getGraphView().getImageToSave());
    }

    public void setViewMode(int i) {
        ((AnimatedGraphPanel) getGraphView()).setMode(i);
    }

    //Should eventually take care of this
    public void requestHelp() {
    }

    /**
     * Called on the Swing thread once the SilentRunner has done all iterations. It adds them to
     * the animation's count, so 40 animated plus 500 silent shows 540.
     */
    private void completeSilentRun(int iterationsRan) {
        // Restores the graph view that the Run Silent handler swapped out.
        splitPane.setRightComponent(getScrollPane());
        // Silent steps are added to the animation's count rather than replacing it.
        int total = ((AnimatedGraphPanel) getGraphView()).getIterations() + iterationsRan;
        ((AnimatedGraphPanel) getGraphView()).setIterations(total);
        runSilentButton.setEnabled(true);
        startButton.setEnabled(true);
        setStatus("Silent Run Completed");
    }

    private class SilentRunner implements Runnable {

        /**
         * These fields are public so the watcher can read the target count and the live counter.
         */
        public int iterations;
        public ForceDirectedPlacement fdp;
        // written by this runner's thread and read by the watcher's timer
        public volatile int current;

        public SilentRunner(ForceDirectedPlacement fdp, int iterations) {
            this.iterations = iterations;
            this.fdp = fdp;
        }

        public void run() {
            current = 0;
            // The loop has no stop check; it always runs every requested step before reporting
            // back.
            while (current < iterations) {
                fdp.graphPlacement();
                current++;
            }
            // The completion work touches Swing components, so it is handed to the Swing event
            // thread instead of running here.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    completeSilentRun(iterations);
                }
            });
        }
    }

    private class SilentRunWatcher implements ActionListener {

        Timer timer;
        boolean initial = true;
        SilentRunner sr;

        public SilentRunWatcher(SilentRunner sr) {
            int delay = 1000;

            this.sr = sr;
            // A javax.swing.Timer fires its actions on the Swing event thread, so actionPerformed
            // may update the progress bar directly.
            timer = new Timer(delay, this);
            timer.setInitialDelay(0);
            timer.setCoalesce(true);
        }

        /**
         * Starting twice is harmless; a timer that is already running is left as it is.
         */
        public synchronized void start() {
            //If I'm running, do nothing.
            if (timer.isRunning()) {
                return;
            }

            //If I'm stopped, then start.
            timer.start();
        }

        public synchronized void stop() {
            //If I'm stopped, do nothing.
            if (timer.isRunning()) {
                timer.stop();
            }
        }

        public void actionPerformed(ActionEvent e) {
            // The counter is read once so the percentage and the stop check below use the same
            // value.
            int curr = sr.current;
            int progress;
            // The cast truncates, so 999 of 1000 gives 99. The timer stops only when current
            // reaches iterations, at once for a count of zero or less.
            progress = (int) (((double) curr / (double) sr.iterations) * 100);
            // For a count of zero, 0.0 / 0.0 is NaN, which the int cast turns into 0, so the bar
            // reads 0 before the timer stops.
            getProgressBar().setValue(progress);
            if (curr >= sr.iterations) {
                // The watcher only stops its own timer; restoring the view and buttons is left to
                // the runner's completion call.
                this.stop();
            }
        }// End actionPerformed
    } // End SilentRunWatcher
}
