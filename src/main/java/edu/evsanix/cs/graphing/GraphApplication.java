/*
 * Builds and runs the main Swing window: a tabbed pane of graph panels plus File, Visual and Help
 * menus whose items all route to whichever panel is selected. Widgets come from lazy getters that
 * build a component on first call and cache it in a field, and initialize pulls the whole tree in
 * by asking for the content pane and menu bar. Tabs after the first start empty and get their
 * panel when first selected, which is recorded in init. TabChangeListener also tracks
 * currentApplication, and GraphMenuListener forwards load, save and configuration commands to that
 * panel.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.amit.IterativeGraphPanel;
import edu.evsanix.cs.graphing.amit.IterativeSwapAlgorithmPanel;
import edu.evsanix.cs.graphing.armand.GraphEditingAlgorithmPanel;
import edu.evsanix.cs.graphing.armand.SplitGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.forcealgorithm.AggregateGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.treealgorithm.RadialTreeAlgorithmPanel;

import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphApplication extends JFrame {
    /**
     * Set by main to the frame it shows, giving other code a static handle; stays null if the
     * frame is built some other way.
     */
    public static GraphApplication ACTIVE_APPLICATION = null;

    private JPanel ivjContentPane = null;
    private JMenuBar menuBarThis = null;
    private JMenu menuFile = null;
    private JMenu menuVisual = null;
    private JMenu menuHelp = null;
    private JMenuItem menuItemLoad = null;
    private JMenuItem menuItemVertex = null;
    private JMenuItem menuItemHelp = null;
    private JMenuItem menuItemAbout = null;
    private JMenuItem menuSaveGraph = null;
    private JMenuItem menuSaveImage = null;
    private JMenuItem menuExit = null;
    private JMenuItem menu3D = null;
    private JMenuItem menuEdge = null;
    private JTabbedPane tabbedApplicationPane = null;
    private GraphViewPanel graphViewPanel = null;
    private RadialTreeAlgorithmPanel radialTreeAlgorithmPanel = null;
    private AggregateGraphAlgorithmPanel aggregateGraphAlgorithmPanel = null;
    private GraphBuilder graphBuilder = null;

    private GraphEditingAlgorithmPanel graphEditingAlgorithmPanel = null;
    private AdvancedGraphEditor graphEditor = null;
    private SplitGraphAlgorithmPanel splitGraphAlgorithmPanel = null;
    private IterativeGraphPanel ivjIterativeGraphPanel = null;
    private IterativeSwapAlgorithmPanel iterativeSwapAlgorithmPanel = null;
    /**
     * Panel that menu commands go to; null until the first tab change or first menu action, when
     * it is read from the selected tab.
     */
    private ApplicationPanel currentApplication = null;
    private GraphMenuListener menuListener = null;
    public JColorChooser colorChooser = new JColorChooser();
    /**
     * Per-tab flag set once TabChangeListener has installed that tab's panel; indexed by tab
     * position, so it needs at least as many slots as there are tabs, six here.
     */
    private boolean[] init = new boolean[10];

    /**
     * Only the no-argument constructor calls initialize; the other three just pass their arguments
     * to JFrame and leave the frame without this content pane or menu bar.
     */
    public GraphApplication() {
        this.initialize();
    }

    public GraphApplication(GraphicsConfiguration gc) {
        super(gc);
    }

    public GraphApplication(String title) {
        super(title);
    }

    public GraphApplication(String title, GraphicsConfiguration gc) {
        super(title, gc);
    }

    public static void main(String[] args) throws Exception {
            // The look and feel is set before any component exists, so every widget created below
            // picks it up.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            GraphApplication app = new GraphApplication();
            // Assigned before start, so the static handle is set by the time the window appears.
            GraphApplication.ACTIVE_APPLICATION = app;
            app.start();

    }

    private void initialize() {
        // Asking for the content pane and menu bar builds the whole component tree through the
        // lazy getters.
        this.setContentPane(getIvjContentPane());
        this.setJMenuBar(getMenuBarThis());
        this.setSize(940, 700);
        this.setTitle("Embedded Graphing");
        // Closing the window ends the JVM, the same as the Exit menu item.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/a1.gif")));
    }

    private JPanel getIvjContentPane() {
        if (ivjContentPane == null) {
            ivjContentPane = new JPanel();
            // With one row holding one component, the tabbed pane fills the content pane and
            // resizes with the frame.
            GridLayout layGridLayout_3 = new GridLayout();
            layGridLayout_3.setRows(1);
            ivjContentPane.setLayout(layGridLayout_3);
            ivjContentPane.add(getTabbedApplicationPane(), null);
        }
        return ivjContentPane;
    }

    private JMenuBar getMenuBarThis() {
        if (menuBarThis == null) {
            menuBarThis = new JMenuBar();
            // The order of these adds is the left-to-right order of the menus on the bar.
            menuBarThis.add(getMenuFile());
            menuBarThis.add(getMenuVisual());
            menuBarThis.add(getMenuHelp());
        }
        return menuBarThis;
    }

    private JMenu getMenuFile() {
        if (menuFile == null) {
            menuFile = new JMenu();
            menuFile.add(getMenuItemLoad());
            menuFile.add(getMenuSaveGraph());
            menuFile.add(getMenuSaveImage());
            menuFile.add(getMenuExit());
            menuFile.setName("File");
            menuFile.setText("File");
        }
        return menuFile;
    }

    private JMenu getMenuVisual() {
        if (menuVisual == null) {
            menuVisual = new JMenu();
            menuVisual.add(getMenuItemVertex());
            menuVisual.add(getMenuEdge());
            menuVisual.add(getMenu3D());
            menuVisual.setText("Visual");
            menuVisual.setName("Visual");
        }
        return menuVisual;
    }

    private JMenu getMenuHelp() {
        if (menuHelp == null) {
            menuHelp = new JMenu();
            menuHelp.add(getMenuItemHelp());
            menuHelp.add(getMenuItemAbout());
            menuHelp.setText("Help");
            menuHelp.setName("Help");
        }
        return menuHelp;
    }


    /**
     * Every menu item registers the same shared listener, which tells items apart by component
     * name, so setName must match the strings GraphMenuListener compares; the visible text can
     * change freely.
     */
    private JMenuItem getMenuItemLoad() {
        if (menuItemLoad == null) {
            menuItemLoad = new JMenuItem();
            menuItemLoad.setText("Load Graph");
            menuItemLoad.setName("Load Graph");
            menuItemLoad.addActionListener(getGraphMemuListener());
        }
        return menuItemLoad;
    }

    private JMenuItem getMenuItemVertex() {
        if (menuItemVertex == null) {
            menuItemVertex = new JMenuItem();
            menuItemVertex.setText("Vertex");
            menuItemVertex.setName("Vertex");
            menuItemVertex.addActionListener(getGraphMemuListener());

        }
        return menuItemVertex;
    }

    private JMenuItem getMenuItemHelp() {
        if (menuItemHelp == null) {
            menuItemHelp = new JMenuItem();
            menuItemHelp.setText("Help");
            menuItemHelp.setName("Help");
            menuItemHelp.addActionListener(getGraphMemuListener());
        }
        return menuItemHelp;
    }

    private JMenuItem getMenuItemAbout() {
        if (menuItemAbout == null) {
            menuItemAbout = new JMenuItem();
            menuItemAbout.setText("About");
            menuItemAbout.setName("About");
            menuItemAbout.addActionListener(getGraphMemuListener());
        }
        return menuItemAbout;
    }

    private JMenuItem getMenuSaveGraph() {
        if (menuSaveGraph == null) {
            menuSaveGraph = new JMenuItem();
            menuSaveGraph.setText("Save Graph");
            menuSaveGraph.setName("Save Graph");
            menuSaveGraph.addActionListener(getGraphMemuListener());
        }
        return menuSaveGraph;
    }

    private JMenuItem getMenuSaveImage() {
        if (menuSaveImage == null) {
            menuSaveImage = new JMenuItem();
            menuSaveImage.setText("Save Image");
            menuSaveImage.setName("Save Image");
            menuSaveImage.addActionListener(getGraphMemuListener());
        }
        return menuSaveImage;
    }

    private JMenuItem getMenuExit() {
        if (menuExit == null) {
            menuExit = new JMenuItem();
            menuExit.setText("Exit");
            menuExit.setName("Exit");
            menuExit.addActionListener(getGraphMemuListener());
        }
        return menuExit;
    }

    private JMenuItem getMenu3D() {
        if (menu3D == null) {
            menu3D = new JMenuItem();
            menu3D.setText("3D Setup");
            menu3D.setName("3D Setup");
            menu3D.addActionListener(getGraphMemuListener());
        }
        return menu3D;
    }

    private JMenuItem getMenuEdge() {
        if (menuEdge == null) {
            menuEdge = new JMenuItem();
            menuEdge.setText("Edge");
            menuEdge.setName("Edge");
            menuEdge.addActionListener(getGraphMemuListener());
        }
        return menuEdge;
    }

    private void start() {
        // Makes the frame visible; main calls this only after ACTIVE_APPLICATION is assigned.
        this.show();
    }

    private JTabbedPane getTabbedApplicationPane() {
        if (tabbedApplicationPane == null) {
            tabbedApplicationPane = new JTabbedPane();
            tabbedApplicationPane.setName("");
            // Only the first tab gets a panel now; the rest are added with a null component and
            // filled on first selection by TabChangeListener, so their panels are not constructed
            // at startup.
            tabbedApplicationPane.addTab("Graph Viewer", getGraphViewPanel());
            tabbedApplicationPane.addTab("Graph Editor", null);
            tabbedApplicationPane.addTab("Merged Layout", null);
            tabbedApplicationPane.addTab("Aggregate Layout", null);
            tabbedApplicationPane.addTab("Aggregate File Tree Layout", null);
            tabbedApplicationPane.addTab("Converging Iterations Layout", null);
            // The listener is added after the tabs, so it receives no event for tab 0 becoming
            // selected at startup and currentApplication stays null until a change or a menu
            // action.
            tabbedApplicationPane.addChangeListener(new TabChangeListener());

        }
        return tabbedApplicationPane;
    }

    private RadialTreeAlgorithmPanel getIvjRadialTreeAlgorithm() {
        if (radialTreeAlgorithmPanel == null) {
            radialTreeAlgorithmPanel = new RadialTreeAlgorithmPanel();
        }
        return radialTreeAlgorithmPanel;
    }


    private GraphViewPanel getGraphViewPanel() {
        if (graphViewPanel == null) {
            graphViewPanel = new GraphViewPanel();
            graphViewPanel.setName("Graph Viewer");
        }
        return graphViewPanel;
    }


    private GraphMenuListener getGraphMemuListener() {
        if (menuListener == null) {
            // One listener instance serves every menu item; it is created on the first item's
            // request.
            menuListener = new GraphMenuListener();
        }
        return menuListener;
    }

    private AggregateGraphAlgorithmPanel getAggregateGraphAlgorithmPanel() {
        if (aggregateGraphAlgorithmPanel == null) {
            aggregateGraphAlgorithmPanel = new AggregateGraphAlgorithmPanel();
            aggregateGraphAlgorithmPanel.setName("Super Graph");
        }
        return aggregateGraphAlgorithmPanel;
    }

    private GraphEditingAlgorithmPanel getGraphEditingAlgorithmPanel() {
        if (graphEditingAlgorithmPanel == null) {
            graphEditingAlgorithmPanel = new GraphEditingAlgorithmPanel();
            graphEditingAlgorithmPanel.setName("Graph Editor");
        }
        return graphEditingAlgorithmPanel;
    }

    private AdvancedGraphEditor getGraphEditor() {
        if (graphEditor == null) {
            graphEditor = new AdvancedGraphEditor();
            graphEditor.setName("Graph Editor");
        }
        return graphEditor;
    }

    private SplitGraphAlgorithmPanel getSplitGraphAlgorithmPanel() {
        if (splitGraphAlgorithmPanel == null) {
            splitGraphAlgorithmPanel = new SplitGraphAlgorithmPanel();
        }
        return splitGraphAlgorithmPanel;
    }


    private IterativeGraphPanel getIvjIterativeGraphPanel() {
        if (ivjIterativeGraphPanel == null) {
            // Built from the two defaults that IterativeGraphPanel supplies through its static
            // getters.
            ivjIterativeGraphPanel = new IterativeGraphPanel(IterativeGraphPanel.getDefault1(), IterativeGraphPanel.getDefault2());
        }
        return ivjIterativeGraphPanel;
    }

    private IterativeSwapAlgorithmPanel getIterativeSwapAlgorithmPanel() {
        if (iterativeSwapAlgorithmPanel == null) {
            iterativeSwapAlgorithmPanel = new IterativeSwapAlgorithmPanel();
        }
        return iterativeSwapAlgorithmPanel;
    }

    private GraphBuilder getGraphBuilder(){
        if(graphBuilder == null){
            graphBuilder = new GraphBuilder();
        }
        return graphBuilder;
    }

    /**
     * Installs a tab's panel the first time the tab is selected, then records the selected panel
     * as currentApplication on every selection.
     */
    private class TabChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent evt) {
            JTabbedPane pane = (JTabbedPane) evt.getSource();
            int i = pane.getSelectedIndex();
            // Tab contents are created lazily the first time a tab is selected
            if (!init[i]) {
                // Cases 0 to 5 follow the order of the addTab calls in getTabbedApplicationPane,
                // so adding or moving a tab means changing both places.
                switch (i) {
                    case 0:
                        // Tab 0 already holds this panel from startup; setting it again replaces
                        // it with itself.
                        pane.setComponentAt(i, getGraphViewPanel());
                        break;
                    case 1:
                        pane.setComponentAt(i, getGraphEditor());
                        break;
                    case 2:
                        pane.setComponentAt(i, getSplitGraphAlgorithmPanel());
                        break;
                    case 3:
                        pane.setComponentAt(i, getAggregateGraphAlgorithmPanel());
                        break;
                    case 4:
                        pane.setComponentAt(i, getIvjRadialTreeAlgorithm());
                        break;

                    case 5:
                        pane.setComponentAt(i, getIterativeSwapAlgorithmPanel());
                        break;
                }
                // Set after the switch so later selections of this tab skip re-installing.
                init[i] = true;
            }
            // The cast needs every tab component to be an ApplicationPanel; any other type would
            // throw ClassCastException here on selection.
            currentApplication = (ApplicationPanel) pane.getSelectedComponent();
        }
    }

    /**
     * Sends each menu command to the selected panel, or handles Help, About and Exit itself.
     */
    private class GraphMenuListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            JMenuItem menu = (JMenuItem) ae.getSource();
            String menuName = menu.getName();
            // Covers menu use before any tab change has happened, while currentApplication is
            // still null.
            if (currentApplication == null) {
                currentApplication = (ApplicationPanel) tabbedApplicationPane.getSelectedComponent();
            }
            // Matching uses the item's name, ignoring case; a name that matches no branch does
            // nothing.
            if (menuName.equalsIgnoreCase("Load Graph")) {
                currentApplication.loadGraph();
            } else if (menuName.equalsIgnoreCase("Save Graph")) {
                currentApplication.saveGraph();
            } else if (menuName.equalsIgnoreCase("Save Image")) {
                currentApplication.saveImage();
            } else if (menuName.equalsIgnoreCase("Vertex")) {
                currentApplication.changeVertexConfiguration();
            } else if (menuName.equalsIgnoreCase("Edge")) {
                currentApplication.changeEdgeConfiguration();
            } else if (menuName.equalsIgnoreCase("3D Setup")) {
                currentApplication.change3DConfigurations();
            } else if (menuName.equalsIgnoreCase("Help")) {
                // Help and About show modal message dialogs placed over the content pane; the Help
                // text is HTML, which JOptionPane renders as formatted label text.
                JOptionPane.showMessageDialog(getContentPane(),
                                              "<HTML>Please refer to <FONT color=\"#000080\"><A\thref=\"http://graphing.example/pages/program/help.html\">http://graphing.example/pages/program/help.html</A></FONT></HTML>", "Help", JOptionPane.INFORMATION_MESSAGE);
            } else if (menuName.equalsIgnoreCase("About")) {
                JOptionPane.showMessageDialog(getContentPane(),
                "Simultaneous Graphing\nExample University\nMay 29, 2003\nAuthors: Alex Sample, Jordan Example",
                "Information", JOptionPane.INFORMATION_MESSAGE);
            } else if (menuName.equalsIgnoreCase("Exit")) {
                // Ends the JVM at once with status 0, without asking the current panel to save.
                System.exit(0);
            }
        }
    }


}
