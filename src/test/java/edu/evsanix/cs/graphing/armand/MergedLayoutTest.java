/*
 * Exercises the Merged Layout tab, whose view shows a MergedInterWeightedGraph. That graph holds
 * two graphs, and each vertex name shared by both is joined by a merge edge marked by relation 2.
 * The tests cover the layout controls and stop modes, the edge filter, the split tab, saving and
 * reloading both graphs, image saving, the 3D window, the light bounds, merge-edge construction,
 * and how the weight slider scales merge-edge pull. One window, panel and view are shared by all
 * tests. Two tests open a fresh window to see the startup graph and then point ACTIVE_APPLICATION
 * back at the shared one. Some checks compare screen pixels, so they need a real display.
 */
package edu.evsanix.cs.graphing.armand;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.GraphApplication;
import edu.evsanix.cs.graphing.GuiSupport;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.VertexPaintConfiguration;
import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;
import edu.evsanix.cs.graphing.xml.XGMMLToGraphReader;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.vecmath.Point3d;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Merged Layout tab. */
public class MergedLayoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private static GraphApplication app;
    private static SplitGraphAlgorithmPanel panel;
    private static SplitGraphEditingPanel view;

    @BeforeClass
    public static void open() throws Exception {
        app = openApplication();
        panel = (SplitGraphAlgorithmPanel) selectTab(app, "Merged Layout");
        view = (SplitGraphEditingPanel) panel.getGraphView();
    }

    @AfterClass
    public static void close() throws Exception {
        closeWindows();
    }

    /**
     * Merge edges are told apart only by relation value 2. This counts them in one graph.
     */
    private static int mergeEdges(AbstractGraph g) {
        int n = 0;
        for (Object o : g.getEdges()) {
            n += ((AbstractEdge) o).getRelation() == 2 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void defaultGraphRunsAndControlsReachTheLayout() throws Exception {
        click(panel, "Default Graph");
        MergedInterWeightedGraph g = (MergedInterWeightedGraph) view.getGraph();
        assertEquals(6, g.getGraph1().numVertices());
        // Each of graph1's 6 default vertices has its own merge edge.
        assertEquals(6, mergeEdges(g.getGraph1()));

        // Field 0 sets the layout's equilibrium and field 1 its K, as the next assertions show.
        enter(panel, 0, "60");
        enter(panel, 1, "150");
        assertEquals(60, view.fdp.getEquilibrium());
        assertEquals(150, view.fdp.getK());

        // A single vertex's position is taken before Start; the run must change at least one of
        // its coordinates.
        AbstractVertex v = (AbstractVertex) g.getVertices().iterator().next();
        double x = v.pos.getX(), y = v.pos.getY();
        click(panel, "Start");
        waitFor(() -> view.fdp.getIterations() >= 3);
        click(panel, "Stop");
        assertTrue(button(panel, "Start").isEnabled());
        assertTrue(x != v.pos.getX() || y != v.pos.getY());
        // Stop leaves the merged view and both split views in Free Bounds
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getMode());
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getGraph1Panel().getMode());
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getGraph2Panel().getMode());
        click(panel, "Randomize");
        assertEquals(0, view.fdp.getIterations());

        // The Relation2 button toggles entry 2 of the view's edge filter each time it is clicked.
        click(panel, "Relation2");
        assertFalse(view.getEdgeFilter()[2]);
        click(panel, "Relation2");
        assertTrue(view.getEdgeFilter()[2]);

        // Tab 1 holds the split views. Tab 0 is selected again so later tests begin on the merged
        // view.
        runOnEdt(() -> panel.getIvjJTabbedPane().setSelectedIndex(1));
        assertTrue(view.getGraph1Panel().isShowing());
        runOnEdt(() -> panel.getIvjJTabbedPane().setSelectedIndex(0));
    }

    @Test
    public void graphShownAtStartCountsItsStepsAndTakesTheForceField() throws Exception {
        // A fresh window is opened so the test runs on the graph shown at startup, not one loaded
        // by another test.
        GraphApplication fresh = openApplication();
        try {
            SplitGraphAlgorithmPanel p = (SplitGraphAlgorithmPanel) selectTab(fresh, "Merged Layout");
            AbstractGraph g = p.getGraphView().getGraph();
            // Field 1 is set to 0 here, which the later comment calls no electrical force.
            enter(p, 1, "0");
            AbstractVertex v = (AbstractVertex) g.getVertices().iterator().next();
            Point2D before = (Point2D) v.pos.clone();
            click(p, "Start");
            // The pattern accepts 3 to 9 or any number of two or more digits not starting with 0,
            // which means at least 3 iterations. For example, "Iterations: 2" fails and
            // "Iterations: 12" passes.
            waitFor(() -> p.getIvjJLabel().getText().matches("Iterations: ([3-9]|[1-9]\\d+)"));
            click(p, "Stop");
            // no electrical force: no vertex moves
            assertEquals(before, v.pos);
        } finally {
            // Disposes the fresh window and makes the shared window active again, so tests after
            // this one act on it.
            runOnEdt(fresh::dispose);
            GraphApplication.ACTIVE_APPLICATION = app;
        }
    }

    @Test
    public void saveImageWritesBothSplitViewsAsTheyStandWhileSingleViewShows() throws Exception {
        ScrollableGraphView2D first = view.getGraph1Panel();
        // Showing tab 1 and then draining the event thread lets the split views be painted once.
        runOnEdt(() -> panel.getIvjJTabbedPane().setSelectedIndex(1));
        onEdt(() -> null);
        // Switching back and moving the vertices happen in one event-thread task, so the hidden
        // split views are not repainted after the move.
        runOnEdt(() -> {
            panel.getIvjJTabbedPane().setSelectedIndex(0);
            // the graph changes after the split views were last painted
            for (Object o : first.getGraph().getVertices()) {
                ((AbstractVertex) o).pos.setLocation(60, 60);
            }
        });
        File one = new File(tmp.getRoot(), "one.jpg");
        File two = new File(tmp.getRoot(), "two.jpg");
        GuiSupport answers = new GuiSupport(one, two);
        menu(app, "Save Image");
        answers.awaitAnswered();
        BufferedImage image = ImageIO.read(one);
        assertEquals(first.getWidth(), image.getWidth());
        assertEquals(first.getHeight(), image.getHeight());
        assertTrue(two.exists());

        // The first split view is painted now into a new image of the saved size, showing the
        // vertices at their moved positions.
        BufferedImage now = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        runOnEdt(() -> first.paintComponent(now.createGraphics()));
        int differing = 0;
        for (int x = 0; x < now.getWidth(); x++) {
            for (int y = 0; y < now.getHeight(); y++) {
                // Only the red channel is compared, and a pixel counts only if it differs by more
                // than 128. A red of 255 against 0 counts; 200 against 100 does not.
                differing += Math.abs((image.getRGB(x, y) >> 16 & 255) - (now.getRGB(x, y) >> 16 & 255)) > 128 ? 1 : 0;
            }
        }
        // Fewer than 50 differing pixels means the saved image matches a fresh paint of the graph
        // as it now stands.
        assertTrue(differing + " pixels differ", differing < 50);
    }

    @Test
    public void saveGraphWritesEachGraphAndLoadingBothMergesThemAgain() throws Exception {
        click(panel, "Default Graph");
        MergedInterWeightedGraph saved = (MergedInterWeightedGraph) view.getGraph();
        File one = new File(tmp.getRoot(), "one.xml");
        File two = new File(tmp.getRoot(), "two.xml");
        GuiSupport answers = new GuiSupport(one, two);
        menu(app, "Save Graph");
        answers.awaitAnswered();
        // No message dialog may appear during the save.
        assertTrue(answers.messages.isEmpty());
        AbstractGraph read = new XGMMLToGraphReader(one.getPath()).loadGraph();
        assertEquals(saved.getGraph1().numVertices(), read.numVertices());
        // Graph1's merge edges are not written to the file, so its edge count there is graph1's
        // total minus its merge edges.
        assertEquals(saved.getGraph1().numEdges() - mergeEdges(saved.getGraph1()), read.numEdges());

        answers = new GuiSupport(one, two);
        menu(app, "Load Graph");
        // The check on both a new graph object and the status keeps the wait from ending on the
        // graph that is already shown.
        waitFor(() -> view.getGraph() != saved && "Load Complete".equals(panel.getStatusLabel().getText()));
        MergedInterWeightedGraph loaded = (MergedInterWeightedGraph) view.getGraph();
        assertEquals(saved.numVertices(), loaded.numVertices());
        assertEquals(saved.numEdges(), loaded.numEdges());
        // Loading rebuilds the same number of merge edges in graph2, and each graph2 vertex,
        // matched by name, keeps its saved position.
        assertEquals(mergeEdges(saved.getGraph2()), mergeEdges(loaded.getGraph2()));
        for (Object o : saved.getGraph2().getVertices()) {
            AbstractVertex v = (AbstractVertex) o;
            assertEquals(v.pos, loaded.getGraph2().getVertex(v.getName()).pos);
        }
    }

    @Test
    public void threeDVisualizationOpensForEachBackgroundAndPlanes() throws Exception {
        // Each choice is clicked before the 3D window opens, so every window shows one background
        // or the planes.
        for (String choice : new String[] {"White BG", "Black BG", "3D Planes"}) {
            click(panel, choice);
            click(panel, "3D Visualization");
            Frame f = (Frame) window("3D Graph Visualization");
            assertNotNull(choice, f);
            if (choice.equals("3D Planes")) {
                // the planes show the views' white images as they are, not a dark negative
                Container pane = ((JFrame) f).getContentPane();
                // The content pane's screen rectangle is read on the event thread, where Swing
                // geometry is meant to be read.
                Rectangle area = onEdt(() -> new Rectangle(pane.getLocationOnScreen(), pane.getSize()));
                // More than half of the captured pixels must become near white, with every channel
                // from 240 to 255. After that, under 5% may have any channel at or below 200.
                waitFor(() -> share(new Robot().createScreenCapture(area), 240, 255) > 0.5);
                assertTrue(share(new Robot().createScreenCapture(area), 0, 200) < 0.05);
            }
            runOnEdt(f::dispose);
        }
    }

    /** The share of pixels whose darkest channel lies between low and high. */
    private static double share(BufferedImage image, int low, int high) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                int darkest = Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue()));
                n += darkest >= low && darkest <= high ? 1 : 0;
            }
        }
        return n / (double) (image.getWidth() * image.getHeight());
    }

    @Test
    public void threeDLightsReachTheVerticesLowInTheView() throws Exception {
        // The two vertices are 700 apart in y, so the lower one sits low in the view.
        SingleGraph g = new SingleGraph("tall");
        g.addVertex(new Vertex("top", new Point2D.Double(100, 100)));
        g.addVertex(new Vertex("low", new Point2D.Double(100, 800)));
        AbstractGraph[] graphs = {g};
        // The visualization is built on the event thread. It is given the shared view's edge
        // setting and its first vertex paint setting.
        Visualization3DSpheres vis = onEdt(() -> new Visualization3DSpheres(graphs, Visualization3DSpheres.WHITE,
                view.getEdgeConfig(), (VertexPaintConfiguration) view.getVertexConfig().get(0)));
        // The code reads the scene as a transform group first, whose first child is the branch
        // group that holds the lights.
        BranchGroup scene = (BranchGroup) ((TransformGroup) vis.createScene(graphs).getChild(0)).getChild(0);
        Light light = null;
        for (int i = 0; i < scene.numChildren(); i++) {
            // The last Light among the branch group's children is the one checked. With no light
            // it stays null, and the assertion below then throws.
            light = scene.getChild(i) instanceof Light ? (Light) scene.getChild(i) : light;
        }
        for (Object o : g.getVertices()) {
            Point2D pos = ((AbstractVertex) o).pos;
            // a vertex stands at its shrunk x and negated y
            Point3d at = new Point3d(pos.getX() * Visualization3DSpheres.SHRINK - Visualization3DSpheres.BUFFER2,
                    -(pos.getY() * Visualization3DSpheres.SHRINK - Visualization3DSpheres.BUFFER2), Visualization3DSpheres.STARTING_Z);
            assertTrue(((AbstractVertex) o).getName(), light.getInfluencingBounds().intersect(at));
        }
    }

    @Test
    public void onlySharedNamesGetAMergeEdgeInEachGraph() {
        SingleGraph g1 = new SingleGraph("one");
        SingleGraph g2 = new SingleGraph("two");
        for (String name : new String[] {"a", "b"}) {
            // Vertices are placed by the character code of their name, so a sits at (97, 0) and b
            // at (98, 0) in g1. In g2, b sits at (0, 98) and c at (0, 99).
            g1.addVertex(new Vertex(name, new Point2D.Double(name.charAt(0), 0)));
        }
        for (String name : new String[] {"b", "c"}) {
            g2.addVertex(new Vertex(name, new Point2D.Double(0, name.charAt(0))));
        }
        g1.addEdge("ab", "a", "b");
        g2.addEdge("bc", "b", "c");
        // Only b is in both graphs, so each graph gets exactly one merge edge.
        MergedInterWeightedGraph g = new MergedInterWeightedGraph(g1, g2);
        assertEquals(1, mergeEdges(g.getGraph1()));
        assertEquals(1, mergeEdges(g.getGraph2()));
        // Graph2's merge edge is named after the shared vertex. It runs from graph1's b to
        // graph2's b.
        AbstractEdge merge = g.getGraph2().getEdge("mergeEdgeSpecialb");
        assertSame(g.getGraph1().getVertex("b"), merge.getSource());
        assertSame(g.getGraph2().getVertex("b"), merge.getDestination());
        // Graph2's vertices and its own edges carry relation 1.
        assertEquals(1, g.getGraph2().getVertex("c").getRelation());
        assertEquals(1, g.getGraph2().getEdge("bc").getRelation());
        // The merged graph holds its own vertex objects, not the ones in the graphs it was built
        // from.
        assertNotSame(g1.getVertex("a"), g.getGraph1().getVertex("a"));

        // an edge added to the merged graph is kept in the graph its relation names
        g.addEdge(new Edge("cb", g.getGraph2().getVertex("c"), g.getGraph2().getVertex("b"), 1));
        assertEquals(3, g.getGraph2().numEdges());
        assertTrue(g.getEdges().contains(g.getGraph2().getEdge("cb")));
    }

    @Test
    public void mergeEdgeWeightSliderScalesTheMergeEdgePull() throws Exception {
        // one vertex in each graph, apart only along x, joined by their merge edge
        SingleGraph g1 = new SingleGraph("a");
        SingleGraph g2 = new SingleGraph("b");
        // The two v vertices are 100 apart in x and level in y.
        g1.addVertex(new Vertex("v", new Point2D.Double(200, 100)));
        g2.addVertex(new Vertex("v", new Point2D.Double(300, 100)));
        MergedInterWeightedGraph g = new MergedInterWeightedGraph(g1, g2);
        runOnEdt(() -> view.setGraph(g));
        // Finds the panel's JSlider, which sets the merge-edge weight.
        JSlider slider = find(panel, JSlider.class);
        // slider -2 gives factor 0.25: repulsion 1 outward, attraction 0.25 inward along each of
        // the two merge edges (one held by each graph)
        runOnEdt(() -> slider.setValue(-2));
        // One placement step runs directly on this thread, with no layout thread involved.
        g.graphPlacement();
        // Repulsion moves v 1 away from x 300, and each of the two merge edges pulls it 0.25 back.
        // That gives 200 − 1 + 0.5 = 199.5.
        assertEquals(199.5, g.getGraph1().getVertex("v").pos.getX(), 1e-9);
    }
}
