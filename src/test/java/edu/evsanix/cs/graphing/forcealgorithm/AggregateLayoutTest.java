/*
 * Exercises the Aggregate Layout and Aggregate File Tree Layout tabs, and AggregateGraph on its
 * own. AggregateGraph merges graphs one after another and gives the first, second and third graph
 * the relation bits 1, 2 and 4. A vertex's relation is the OR of the bits of every graph that
 * holds it. getGraph(n), counted from 1, takes graph n back out. The tab tests cover the layout
 * run and its fields, loading alone and then merging, saving one file per graph, the image, and
 * the 3D window. One window is shared, and the cancelled-load test opens its own and then restores
 * ACTIVE_APPLICATION.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphApplication;
import edu.evsanix.cs.graphing.GuiSupport;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;
import edu.evsanix.cs.graphing.treealgorithm.RadialTreePanel;
import edu.evsanix.cs.graphing.xml.GraphToXGMMLSerializer;
import edu.evsanix.cs.graphing.xml.XGMMLToGraphReader;

import java.awt.Frame;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Aggregate Layout and Aggregate File Tree Layout tabs, and AggregateGraph. */
public class AggregateLayoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private static GraphApplication app;

    @BeforeClass
    public static void open() throws Exception {
        app = openApplication();
    }

    @AfterClass
    public static void close() throws Exception {
        closeWindows();
    }

    /** A graph of the named vertices, placed by name, with an edge "e" + i between each listed pair. */
    static SingleGraph graph(String[] vertices, String... edgeEnds) {
        SingleGraph g = new SingleGraph("g");
        for (int i = 0; i < vertices.length; i++) {
            int place = vertices[i].charAt(0) - 'a';
            g.addVertex(new Vertex(vertices[i], new Point2D.Double(100 + 60 * place, 100 + 40 * place)));
        }
        for (int i = 0; i + 1 < edgeEnds.length; i += 2) {
            g.addEdge("e" + i, edgeEnds[i], edgeEnds[i + 1]);
        }
        return g;
    }

    /**
     * Writes the graph as XGMML into this test's temporary folder and returns the file, ready to
     * be used as a dialog answer.
     */
    private File write(String name, AbstractGraph g) throws Exception {
        File f = new File(tmp.getRoot(), name);
        new GraphToXGMMLSerializer(f.getPath(), g).serialize();
        return f;
    }

    /**
     * The cast assumes the panel's view shows an AggregateGraph.
     */
    private static AggregateGraph shown(ApplicationPanel panel) {
        return (AggregateGraph) panel.getGraphView().getGraph();
    }

    @Test
    public void aggregateLayoutAnimatesRunsSilentAndTakesItsFields() throws Exception {
        ApplicationPanel panel = selectTab(app, "Aggregate Layout");
        AnimatedGraphPanel view = (AnimatedGraphPanel) panel.getGraphView();
        // a view that never started stops as one that did
        runOnEdt(() -> new AnimatedGraphPanel(panel).stop());
        click(panel, "Start");
        waitFor(() -> view.getIterations() >= 3);
        click(panel, "Stop");
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getMode());
        // The iteration count is read on the event thread, after Stop has been handled.
        int before = onEdt(view::getIterations);

        // "25" answers the Run Silent prompt. clickLater keeps the dialog from holding up this
        // thread.
        GuiSupport answers = new GuiSupport("25");
        clickLater(panel, "Run Silent");
        waitFor(() -> "Silent Run Completed".equals(panel.getStatusLabel().getText()));
        // Run Silent adds exactly the 25 requested steps to the count and re-enables Start.
        assertEquals(before + 25, view.getIterations());
        assertTrue(button(panel, "Start").isEnabled());

        // Field 0 sets the view's distance and field 1 its electrical force.
        enter(panel, 0, "70");
        enter(panel, 1, "130");
        assertEquals(70, view.getDistance());
        assertEquals(130, view.getElectricalForce());
        click(panel, "Randomize");
        assertEquals(0, view.getIterations());
    }

    @Test
    public void loadAloneThenMergedSavesOneFilePerGraphImageAnd3D() throws Exception {
        ApplicationPanel panel = selectTab(app, "Aggregate Layout");
        File one = write("one.xml", graph(new String[] {"a", "b"}, "a", "b"));
        File two = write("two.xml", graph(new String[] {"b", "c"}, "b", "c"));
        // the first load replaces the demo graph without asking
        GuiSupport answers = new GuiSupport(one);
        menu(app, "Load Graph");
        waitFor(() -> shown(panel).getVertex("a") != null);
        // The second load first gets answer 0 to a choice, which by the test name means merge, and
        // then the file.
        answers = new GuiSupport(0, two);
        menu(app, "Load Graph");
        waitFor(() -> shown(panel).getGraphCount() == 2);
        // Vertex b is in both graphs, so its relation is 1 | 2 = 3.
        assertEquals(3, shown(panel).getVertex("b").getRelation());

        File saved1 = new File(tmp.getRoot(), "saved1.xml");
        File saved2 = new File(tmp.getRoot(), "saved2.xml");
        File image = new File(tmp.getRoot(), "aggregate.jpg");
        answers = new GuiSupport(saved1, saved2);
        menu(app, "Save Graph");
        answers.awaitAnswered();
        answers = new GuiSupport(image);
        menu(app, "Save Image");
        answers.awaitAnswered();
        // The second saved file holds only the second graph: b and c with their one edge.
        AbstractGraph second = new XGMMLToGraphReader(saved2.getPath()).loadGraph();
        assertEquals(2, second.numVertices());
        assertEquals(1, second.numEdges());
        BufferedImage read = ImageIO.read(image);
        assertEquals(panel.getGraphView().getWidth(), read.getWidth());

        // joined vertices at one place, as Bound Screen leaves vertices that strayed past a corner
        runOnEdt(() -> shown(panel).getVertex("c").pos.setLocation(shown(panel).getVertex("b").pos));
        click(panel, "3D Visualization");
        runOnEdt(window("3D Graph Visualization - Aggregate Layout")::dispose);
    }

    @Test
    public void mergeAnsweredAfterACancelledFirstLoadShowsTheGraphAsTheFirst() throws Exception {
        GraphApplication fresh = openApplication();
        try {
            ApplicationPanel panel = selectTab(fresh, "Aggregate Layout");
            // CANCEL answers the first load, which still ends with the "Load Complete" status.
            GuiSupport answers = new GuiSupport(CANCEL);
            menu(fresh, "Load Graph");
            answers.awaitAnswered();
            waitFor(() -> "Load Complete".equals(panel.getStatusLabel().getText()));
            answers = new GuiSupport(0, write("one.xml", graph(new String[] {"a", "b"}, "a", "b")));
            menu(fresh, "Load Graph");
            waitFor(() -> shown(panel).getVertex("a") != null);
            // A merge answered after that cancel gives one graph, with a carrying bit 1 as the
            // first graph.
            assertEquals(1, shown(panel).getGraphCount());
            assertEquals(1, shown(panel).getVertex("a").getRelation());
        } finally {
            runOnEdt(fresh::dispose);
            GraphApplication.ACTIVE_APPLICATION = app;
        }
    }

    @Test
    public void fileTreeLayoutPlacesTheTreeAndSavesAndShows3DAtStart() throws Exception {
        ApplicationPanel panel = selectTab(app, "Aggregate File Tree Layout");
        RadialTreePanel view = (RadialTreePanel) panel.getGraphView();
        click(panel, "Start");
        // The tree view's layout must have run at least two iterations before Stop.
        waitFor(() -> view.getFDP().getIterations() >= 2);
        click(panel, "Stop");
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getMode());

        File saved = new File(tmp.getRoot(), "tree.xml");
        GuiSupport answers = new GuiSupport(saved);
        menu(app, "Save Graph");
        answers.awaitAnswered();
        assertTrue(answers.messages.isEmpty());
        AbstractGraph read = new XGMMLToGraphReader(saved.getPath()).loadGraph();
        assertEquals(view.getGraph().numVertices(), read.numVertices());
        // Each entry of the working directory must have an edge from the vertex named ".".
        assertEquals(new File(".").listFiles().length, countEdgesFrom(view.getGraph(), "."));

        click(panel, "3D Visualization");
        Frame f = (Frame) window("3D Graph Visualization - Aggregate Layout");
        runOnEdt(f::dispose);
    }

    /**
     * Counts the edges whose source vertex has the given name.
     */
    private static int countEdgesFrom(AbstractGraph g, String name) {
        int n = 0;
        for (Object o : g.getEdges()) {
            n += ((AbstractEdge) o).getSource().getName().equals(name) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void mergeGraphSetsOneBitPerGraphAndGetGraphTakesThemApart() {
        AggregateGraph ag = new AggregateGraph();
        ag.mergeGraph(graph(new String[] {"a", "b"}, "a", "b"));
        ag.mergeGraph(graph(new String[] {"b", "c"}, "b", "c"));
        // The third graph holds a alone, so it adds no edge and no new vertex.
        ag.mergeGraph(graph(new String[] {"a"}));
        assertEquals(3, ag.getGraphCount());
        // a is in graphs 1 and 3, so its relation is 1 | 4 = 5. b is in graphs 1 and 2, giving 3.
        // c is only in graph 2, giving 2.
        assertEquals(1 | 4, ag.getVertex("a").getRelation());
        assertEquals(1 | 2, ag.getVertex("b").getRelation());
        assertEquals(2, ag.getVertex("c").getRelation());
        assertEquals(1, ag.getEdge("e0 r:1").getRelation());

        // Numbering starts at 1, so getGraph(2) is the second merged graph: b and c and its one
        // edge.
        AbstractGraph second = ag.getGraph(2);
        assertEquals(2, second.numVertices());
        assertNotNull(second.getVertex("c"));
        assertEquals(1, second.numEdges());
        assertNotNull(second.getEdge("e0 r:1"));
        // The third graph comes back as a single vertex with no edges.
        AbstractGraph third = ag.getGraph(3);
        assertEquals(1, third.numVertices());
        assertEquals(0, third.numEdges());
    }
}
