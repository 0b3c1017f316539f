/*
 * Drives the Converging Iterations Layout tab through its buttons and menus, and calls the swap
 * algorithm directly for the edge-trading rules. One application window and this tab's panel are
 * opened before the first test and shared by all of them. A test therefore starts with whatever
 * pair of graphs an earlier test loaded. File dialogs are answered by a GuiSupport built before
 * the menu action, and awaitAnswered blocks until those answers are used. The test that enters 0
 * iterations puts 35 back in a finally block, so later tests run with that value whatever the
 * outcome.
 */
package edu.evsanix.cs.graphing.amit;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.GraphApplication;
import edu.evsanix.cs.graphing.GuiSupport;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;
import edu.evsanix.cs.graphing.xml.GraphToXGMMLSerializer;
import edu.evsanix.cs.graphing.xml.XGMMLToGraphReader;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Converging Iterations Layout tab and IterativeSwapAlgorithm. */
public class ConvergingIterationsTest {
    /**
     * JUnit gives each test a fresh empty directory here and deletes it afterwards, so files saved
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static because one window serves the whole class: it is opened once in open and closed once
     * in close.
     */
    private static GraphApplication app;
    private static IterativeSwapAlgorithmPanel panel;

    @BeforeClass
    public static void open() throws Exception {
        app = openApplication();
        // The cast fails at class setup if the tab holds any other panel type, and then every test
        // in the class fails.
        panel = (IterativeSwapAlgorithmPanel) selectTab(app, "Converging Iterations Layout");
    }

    @AfterClass
    public static void close() throws Exception {
        // Runs once after the last test so no window from this class stays open for later test
        // classes.
        closeWindows();
    }

    /** Vertices a, b and c at distinct places and an edge between each listed pair. */
    static SingleGraph graph(String... edgeEnds) {
        // Every graph built here has the same three vertices in the same places; only the edges
        // differ.
        SingleGraph g = new SingleGraph("g");
        g.addVertex(new Vertex("a", new Point2D.Double(100, 100)));
        g.addVertex(new Vertex("b", new Point2D.Double(200, 150)));
        g.addVertex(new Vertex("c", new Point2D.Double(120, 300)));
        // Steps over the names two at a time. With ("a", "b", "c") only e0 from a to b is added,
        // because the trailing name has no partner. Edge names use the index of the pair's first
        // end, so they run e0, e2, e4.
        for (int i = 0; i + 1 < edgeEnds.length; i += 2) {
            g.addEdge("e" + i, edgeEnds[i], edgeEnds[i + 1]);
        }
        return g;
    }

    @Test
    public void animateStopAndRunSilentFindABestGraph() throws Exception {
        click(panel, "Animate");
        // The status text shows at least one swap step ran before Stop is clicked.
        waitFor(() -> "Swapped Edges".equals(panel.getStatusLabel().getText()));
        click(panel, "Stop");
        // Stop must hand control back by enabling Animate again.
        assertTrue(button(panel, "Animate").isEnabled());

        // The graph is captured before Run Silent so the assertion can check that the run put a
        // new best-graph object in place.
        AbstractGraph initial = panel.getBestView1().getGraph();
        click(panel, "Run Silent");
        assertNotSame(initial, panel.getBestView1().getGraph());
        // The replacement keeps the same vertex count as the graph it replaced.
        assertEquals(initial.numVertices(), panel.getBestView1().getGraph().numVertices());
    }

    @Test
    public void saveImageWritesBothBestViewsWhileCurrentGraphShows() throws Exception {
        File one = new File(tmp.getRoot(), "best1.jpg");
        File two = new File(tmp.getRoot(), "best2.jpg");
        // The answers go to the two save dialogs in order: the first file for the first best view,
        // the second for the second.
        GuiSupport answers = new GuiSupport(one, two);
        menu(app, "Save Image");
        answers.awaitAnswered();
        BufferedImage image = ImageIO.read(one);
        // The saved JPEG must match the first best view's size in pixels.
        assertEquals(panel.getBestView1().getWidth(), image.getWidth());
        assertEquals(panel.getBestView1().getHeight(), image.getHeight());
        assertTrue(two.exists());
    }

    @Test
    public void loadTwoGraphsSaveTheBestGraphsAndShow3D() throws Exception {
        File one = new File(tmp.getRoot(), "one.xml");
        File two = new File(tmp.getRoot(), "two.xml");
        // Both files hold the same three vertices a, b and c. Only the edge differs: a to b in
        // one, b to c in the other.
        new GraphToXGMMLSerializer(one.getPath(), graph("a", "b")).serialize();
        new GraphToXGMMLSerializer(two.getPath(), graph("b", "c")).serialize();
        GuiSupport answers = new GuiSupport(one, two);
        menu(app, "Load Graph");
        answers.awaitAnswered();
        // Waiting for three vertices shows the loaded pair, not an earlier graph, is in the first
        // best view.
        waitFor(() -> panel.getBestView1().getGraph().numVertices() == 3);
        assertNotNull(panel.getBestView2().getGraph().getVertex("c"));

        File best1 = new File(tmp.getRoot(), "best1.xml");
        File best2 = new File(tmp.getRoot(), "best2.xml");
        answers = new GuiSupport(best1, best2);
        menu(app, "Save Graph");
        answers.awaitAnswered();
        // The second best graph read back keeps all three vertices and only its single edge.
        AbstractGraph read = new XGMMLToGraphReader(best2.getPath()).loadGraph();
        assertEquals(3, read.numVertices());
        assertEquals(1, read.numEdges());

        click(panel, "3D Visualization");
        // The 3D window opened by the button is disposed on the event thread so it does not
        // outlive the test.
        runOnEdt(window("3D Graph Visualization - Aggregate Layout")::dispose);
    }

    @Test
    public void runSilentKeepsEachGraphsOwnEdgesAsItsBestGraph() throws Exception {
        // swap1.xml and swap2.xml are resources in this test class's package.
        GuiSupport answers = new GuiSupport(new File(getClass().getResource("swap1.xml").toURI()),
                new File(getClass().getResource("swap2.xml").toURI()));
        menu(app, "Load Graph");
        answers.awaitAnswered();
        // Only swap1.xml has an edge E6, so its presence shows the new pair has finished loading.
        waitFor(() -> panel.getBestView1().getGraph().getEdge("E6") != null);
        click(panel, "Run Silent");
        AbstractGraph best1 = panel.getBestView1().getGraph();
        AbstractGraph best2 = panel.getBestView2().getGraph();
        // swap1.xml has edges E0 to E6, swap2.xml E0 to E5; swapped edges are named "source:destination"
        assertEquals(7, best1.numEdges());
        assertNotNull(best1.getEdge("E6"));
        assertEquals(6, best2.numEdges());
        assertNotNull(best2.getEdge("E5"));
    }

    @Test
    public void aPairLoadedLaterKeepsTheEnteredIterationsAndOneGraphTwiceGetsABest() throws Exception {
        // Field 2 gets 0 before the pair is loaded. The test then checks that a pair loaded
        // afterwards still runs with that entered count.
        enter(panel, 2, "0");
        try {
            File one = new File(getClass().getResource("swap1.xml").toURI());
            // The same file answers both dialogs, so the pair is one graph twice.
            GuiSupport answers = new GuiSupport(one, one);
            menu(app, "Load Graph");
            answers.awaitAnswered();
            waitFor(() -> panel.getBestView1().getGraph().getEdge("E6") != null);
            AbstractGraph initial = panel.getBestView1().getGraph();
            click(panel, "Run Silent");
            // no placement step ran, so the best graph stands where the loaded one does
            AbstractGraph best = panel.getBestView1().getGraph();
            assertNotSame(initial, best);
            // Each loaded vertex must stand at the same position in the best graph, with vertices
            // matched by name.
            for (Object o : initial.getVertices()) {
                AbstractVertex v = (AbstractVertex) o;
                assertEquals(v.pos, best.getVertex(v.getName()).pos);
            }
        } finally {
            // Restores 35 so later tests do not inherit the zero.
            enter(panel, 2, "35");
        }
    }

    @Test
    public void swapTradesTheEdgeSetsOnSharedPositionsAndBack() {
        // The algorithm is built directly, with no panel or window. The graphs share all three
        // vertex names, but their edges differ: a to b in the first, b to c in the second.
        IterativeSwapAlgorithm algo = new IterativeSwapAlgorithm(graph("a", "b"), graph("b", "c"), null);
        // shared vertices start at the average of their two places
        assertEquals(algo.currentGraph1.getVertex("b").pos, algo.currentGraph2.getVertex("b").pos);

        // After one swap the first graph holds the second graph's b to c edge, labelled "b:c". Its
        // source is the first graph's own vertex b, not the second graph's, and it has relation 1.
        algo.swap();
        AbstractEdge e1 = (AbstractEdge) algo.currentGraph1.getEdges().iterator().next();
        assertEquals("b:c", e1.getLabel());
        assertSame(algo.currentGraph1.getVertex("b"), e1.getSource());
        assertEquals(1, e1.getRelation());
        // The trade runs both ways: the second graph now holds "a:b", whose source is its own
        // vertex a.
        AbstractEdge e2 = (AbstractEdge) algo.currentGraph2.getEdges().iterator().next();
        assertEquals("a:b", e2.getLabel());
        assertSame(algo.currentGraph2.getVertex("a"), e2.getSource());

        // A second swap puts the first graph's original edge e0 back, so two swaps undo each
        // other.
        algo.swap();
        assertEquals("e0", ((AbstractEdge) algo.currentGraph1.getEdges().iterator().next()).getLabel());
    }
}
