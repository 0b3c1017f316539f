/*
 * Exercises the Graph Editor tab: its generator buttons fed with dialog answers, synthetic mouse
 * clicks on the editing panel, locking against a running layout step, and the layout fields with
 * save and load. One window, the editor tab and its GraphEditingPanel are shared by all tests. The
 * generator test keeps the graph from its first build and checks it after each later build. That
 * means it expects every generator to refill the view's same graph object. Save and load go
 * through file dialogs answered in advance by GuiSupport.
 */
package edu.evsanix.cs.graphing.armand;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.GraphApplication;
import edu.evsanix.cs.graphing.GraphUtility;
import edu.evsanix.cs.graphing.GuiSupport;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Graph Editor tab (AdvancedGraphEditor) and GraphEditingPanel's clicks. */
public class GraphEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private static GraphApplication app;
    private static ApplicationPanel editor;
    private static GraphEditingPanel view;

    @BeforeClass
    public static void open() throws Exception {
        app = openApplication();
        editor = selectTab(app, "Graph Editor");
        // The cast needs the editor tab's view to be a GraphEditingPanel. Every test reaches the
        // graph and the layout fields through this view.
        view = (GraphEditingPanel) editor.getGraphView();
    }

    @AfterClass
    public static void close() throws Exception {
        closeWindows();
    }

    /**
     * The answers must be queued before the click, because the generator's dialogs open as soon as
     * the button acts.
     */
    private static AbstractGraph build(String button, Object... answers) throws Exception {
        GuiSupport dialogs = new GuiSupport(answers);
        // clickLater returns before the button handler ends, so this thread is not held up while
        // the handler's dialogs are open.
        clickLater(editor, button);
        dialogs.awaitAnswered();
        // An empty task on the event thread returns only after the events queued before it have
        // run. That includes the handler's rebuild of the graph.
        onEdt(() -> null);
        return view.getGraph();
    }

    @Test
    public void generatorsBuildTheirGraphsAndABadNumberIsRejected() throws Exception {
        // A complete graph on 4 vertices has 4·3/2 = 6 edges.
        AbstractGraph g = build("Make complete Graph", "4");
        assertEquals(4, g.numVertices());
        assertEquals(6, g.numEdges());
        assertEquals("K4 complete graph built", editor.getStatusLabel().getText());

        // Answers 3 and 2 give a line of 3 vertices joined by 2 edges; the test expects one of
        // them to be named V4.
        build("Make line Graph", "3", "2");
        assertEquals(3, g.numVertices());
        assertEquals(2, g.numEdges());
        assertNotNull(g.getVertex("V4"));

        // A complete tree of 7 vertices with branching 2 has 6 edges, one per vertex except the
        // root.
        build("Make Complete N-ary Tree", "7", "2");
        assertEquals(7, g.numVertices());
        assertEquals(6, g.numEdges());

        build("Make Random N-ary tree", "10", "3", "0.5");
        // Whatever random shape comes out, a tree always has exactly one edge fewer than it has
        // vertices.
        assertEquals(g.numVertices() - 1, g.numEdges());

        build("Make Random Graph", "30");
        assertEquals(30, g.numVertices());
        // A random graph must have no edge from a vertex to itself.
        for (Object o : g.getEdges()) {
            assertNotSame(((AbstractEdge) o).getSource(), ((AbstractEdge) o).getDestination());
        }

        // A non-numeric answer sets the "Invalid Number" status and leaves the 30-vertex graph
        // untouched.
        build("Make complete Graph", "four");
        assertEquals("Invalid Number", editor.getStatusLabel().getText());
        assertEquals(30, g.numVertices());

        // The tree gets one vertex for each of top, a.txt, sub and sub/b.txt, which is 4. Each has
        // an edge to its parent except top, which makes 3 edges.
        File folder = tmp.newFolder("top");
        new File(folder, "a.txt").createNewFile();
        new File(folder, "sub").mkdir();
        new File(folder, "sub/b.txt").createNewFile();
        build("Make File Graph", folder);
        assertEquals(4, g.numVertices());
        assertEquals(3, g.numEdges());
        assertNotNull(g.getVertex("b.txt"));
    }

    private static void clickAt(int x, int y, int count) throws Exception {
        // dispatchEvent hands the event straight to the panel's listeners, with the click count as
        // given, without going through the system event queue.
        runOnEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, count, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void clicksAddVerticesJoinTwoVerticesAndATripleClickResets() throws Exception {
        click(editor, "New Graph");
        AbstractGraph g = view.getGraph();
        assertEquals(0, g.numVertices());
        // Clicks on empty space add vertices named u0 and u1, placed where the click landed.
        clickAt(100, 100, 1);
        clickAt(300, 120, 1);
        assertEquals(2, g.numVertices());
        assertEquals(100, g.getVertex("u0").pos.getX(), 0.0);

        // These clicks land within a few pixels of u0 and u1, so they pick those vertices instead
        // of adding new ones. The pair is joined by addedEdge0 from u0 to u1.
        clickAt(104, 98, 1);
        clickAt(296, 121, 1);
        assertEquals(2, g.numVertices());
        AbstractEdge e = g.getEdge("addedEdge0");
        assertSame(g.getVertex("u0"), e.getSource());
        assertSame(g.getVertex("u1"), e.getDestination());

        // a click far from every vertex while an edge is pending cancels it
        clickAt(100, 100, 1);
        clickAt(500, 400, 1);
        assertEquals(1, g.numEdges());
        assertEquals(2, g.numVertices());

        // A triple click leaves u0 as the only vertex, with no edges.
        clickAt(500, 400, 3);
        assertEquals(1, g.numVertices());
        assertEquals(0, g.numEdges());
        assertNotNull(g.getVertex("u0"));
    }

    @Test
    public void clicksAndNewGraphsWaitForALayoutStepInProgress() throws Exception {
        click(editor, "New Graph");
        AbstractGraph g = view.getGraph();
        // stepping tells the test the helper thread now holds the view's monitor. stepDone lets
        // the helper release it.
        CountDownLatch stepping = new CountDownLatch(1);
        CountDownLatch stepDone = new CountDownLatch(1);
        // holds the panel's lock as a running layout step does
        Thread step = new Thread(() -> {
            synchronized (view) {
                stepping.countDown();
                try {
                    stepDone.await();
                } catch (InterruptedException e) {
                }
            }
        });
        step.start();
        stepping.await();
        // Replaces the graph from a plain thread, not the event thread, so the call has to wait
        // for the view's lock.
        Thread load = new Thread(() -> view.setGraph(GraphUtility.makeCompleteGraph(3)));
        try {
            // The click is queued on the event thread, so the event thread is the one that has to
            // wait for the lock.
            SwingUtilities.invokeLater(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1)));
            load.start();
            // The 300 ms pause gives the click and the load time to act if they were not blocked.
            // If the graph is still empty afterwards, both were held back.
            Thread.sleep(300);
            assertEquals("changed during the step", 0, g.numVertices());
        } finally {
            // Released in finally so a failed assertion cannot leave the helper holding the lock
            // and stall later tests.
            stepDone.countDown();
        }
        load.join();
        // the click and the new graph go ahead once the step is done
        waitFor(() -> g.numVertices() >= 3);
    }

    @Test
    public void layoutRunsWithItsFieldsAndGraphsSaveLoadAndSaveAsImage() throws Exception {
        AbstractGraph g = build("Make complete Graph", "5");
        // Fields 0 and 1 go straight into the layout's equilibrium and K.
        enter(editor, 0, "80");
        enter(editor, 1, "120");
        assertEquals(80, view.fdp.getEquilibrium());
        assertEquals(120, view.fdp.getK());
        click(editor, "Start");
        // Waiting for three iterations shows the layout thread really ran before Stop.
        waitFor(() -> view.fdp.getIterations() >= 3);
        click(editor, "Stop");
        // Stop leaves the view in free mode.
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getMode());
        click(editor, "Randomize");
        // Randomize sets the layout's iteration count back to 0.
        assertEquals(0, view.fdp.getIterations());

        File graphFile = new File(tmp.getRoot(), "k5.xml");
        File image = new File(tmp.getRoot(), "k5.jpg");
        GuiSupport answers = new GuiSupport(graphFile);
        menu(app, "Save Graph");
        answers.awaitAnswered();
        answers = new GuiSupport(image);
        menu(app, "Save Image");
        answers.awaitAnswered();
        BufferedImage read = ImageIO.read(image);
        assertEquals(view.getWidth(), read.getWidth());

        // The graph is replaced by a 2-vertex line so the reload can be seen. Here the load is
        // awaited through its status text, not awaitAnswered.
        build("Make line Graph", "2", "1");
        answers = new GuiSupport(graphFile);
        menu(app, "Load Graph");
        waitFor(() -> "Graph Loaded".equals(editor.getStatusLabel().getText()));
        // The saved complete graph on 5 vertices comes back with 5·4/2 = 10 edges.
        assertEquals(5, g.numVertices());
        assertEquals(10, g.numEdges());
    }
}
