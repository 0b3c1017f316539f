/*
 * Drives the main GraphApplication window the way a user does, through the GuiSupport helpers. One
 * window is opened before all tests, shared by them and never reset, so each test first selects
 * the tab it needs. A test starts a job with menu(), which clicks without waiting because the job
 * may open a modal dialog. A GuiSupport created just before that click answers the file choosers
 * and message panes in the order they open. The test then blocks with awaitAnswered or waitFor
 * until the job has finished. Swing components are read and changed only through onEdt and
 * runOnEdt.
 */
package edu.evsanix.cs.graphing;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.amit.IterativeSwapAlgorithmPanel;
import edu.evsanix.cs.graphing.armand.SplitGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.armand.Visualization3DSpheres;
import edu.evsanix.cs.graphing.forcealgorithm.AggregateGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;
import edu.evsanix.cs.graphing.treealgorithm.RadialTreeAlgorithmPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window, the Graph Viewer tab and the Visual and Help menus. */
public class GraphApplicationTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so saved graphs and
     * images never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created once in open() and shared by every test; it is never recreated, so a test that
     * changes it leaves those changes for the next one.
     */
    private static GraphApplication app;

    @BeforeClass
    public static void open() throws Exception {
        // openApplication installs the file-based IO handler before building the window, so the
        // save and load menus use real file choosers.
        app = openApplication();
    }

    @AfterClass
    public static void close() throws Exception {
        // Disposes every window, including dialogs a failed test left showing, so no window
        // outlives this class.
        closeWindows();
    }

    @Test
    public void startsOnGraphViewerWithDefaultGraphAndEveryTabOpens() throws Exception {
        assertEquals("Embedded Graphing", app.getTitle());
        JTabbedPane tabs = find(app.getContentPane(), JTabbedPane.class);
        // The main window is expected to hold exactly six tabs, with the viewer selected at start.
        assertEquals(6, tabs.getTabCount());
        assertTrue(tabs.getSelectedComponent() instanceof GraphViewPanel);
        GraphView2D view = ((GraphViewPanel) tabs.getSelectedComponent()).getGraphView();
        // The default graph is expected to have 7 vertices, one of them named "Ada"; the save and
        // load test relies on this graph.
        assertEquals(7, view.getGraph().numVertices());
        assertNotNull(vertex(view.getGraph(), "Ada"));

        // selectTab finds each tab by its title and validates the root pane, so the returned panel
        // is the tab's laid-out component.
        assertTrue(selectTab(app, "Graph Editor") instanceof AdvancedGraphEditor);
        assertTrue(selectTab(app, "Merged Layout") instanceof SplitGraphAlgorithmPanel);
        assertTrue(selectTab(app, "Aggregate Layout") instanceof AggregateGraphAlgorithmPanel);
        assertTrue(selectTab(app, "Aggregate File Tree Layout") instanceof RadialTreeAlgorithmPanel);
        ApplicationPanel last = selectTab(app, "Converging Iterations Layout");
        assertTrue(last instanceof IterativeSwapAlgorithmPanel);
        // a tab keeps its panel when selected again
        assertSame(last, selectTab(app, "Converging Iterations Layout"));
    }

    @Test
    public void graphViewerSavesLoadsAndSavesImage() throws Exception {
        GraphViewPanel panel = (GraphViewPanel) selectTab(app, "Graph Viewer");
        GraphView2D view = panel.getGraphView();
        // The graph is saved under the bare name "viewer", yet this file is expected to exist, so
        // the save is expected to add the ".xml" ending itself.
        File graphFile = new File(tmp.getRoot(), "viewer.xml");
        File imageFile = new File(tmp.getRoot(), "viewer.jpg");

        // The answerer must exist before the click, because menu() returns at once and the chooser
        // may already be open when its timer first fires.
        GuiSupport answers = new GuiSupport(new File(tmp.getRoot(), "viewer"));
        menu(app, "Save Graph");
        // Returns once the chooser has taken the file; it also stops this answerer's timer, so no
        // left-over answer can reach a later dialog.
        answers.awaitAnswered();
        answers = new GuiSupport(imageFile);
        menu(app, "Save Image");
        answers.awaitAnswered();
        assertTrue(graphFile.exists());
        BufferedImage image = ImageIO.read(imageFile);
        // The saved image is expected to match the view's current size exactly.
        assertEquals(view.getWidth(), image.getWidth());
        assertEquals(view.getHeight(), image.getHeight());

        // Ada's x is read before loading, so the loaded graph can be checked to keep the saved
        // positions and not lay them out again.
        double adaX = vertex(view.getGraph(), "Ada").pos.getX();
        answers = new GuiSupport(graphFile);
        menu(app, "Load Graph");
        // Loading is not awaited through the answerer; the panel's status text "Graph Loaded" is
        // the sign that the view holds the new graph.
        waitFor(() -> "Graph Loaded".equals(panel.getStatusLabel().getText()));
        AbstractGraph loaded = view.getGraph();
        assertEquals(7, loaded.numVertices());
        assertEquals(11, loaded.numEdges());
        // A delta of 0.0 demands the exact saved coordinate.
        assertEquals(adaX, vertex(loaded, "Ada").pos.getX(), 0.0);
    }

    @Test
    public void dragMovesAVertexAndViewModesSwitch() throws Exception {
        GraphViewPanel panel = (GraphViewPanel) selectTab(app, "Graph Viewer");
        ScrollableGraphView2D view = (ScrollableGraphView2D) panel.getGraphView();
        // Any vertex will do; the first in iteration order is read on the Swing thread.
        AbstractVertex v = onEdt(() -> (AbstractVertex) view.getGraph().getVertices().iterator().next());
        // Truncating to int puts the press on a whole pixel. For a vertex at (100.6, 50.2) the
        // press lands at (100, 50) and the release at (130, 70). The asserts then expect exactly
        // (130, 70), so the vertex takes the mouse position and not the old position plus the
        // offset.
        int x = (int) v.pos.getX(), y = (int) v.pos.getY();
        // All three events go in one Swing task in press, drag, release order; dispatchEvent hands
        // each one to the view's listeners before returning.
        runOnEdt(() -> {
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, x + 30, y + 20, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x + 30, y + 20, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(x + 30, v.pos.getX(), 0.0);
        assertEquals(y + 20, v.pos.getY(), 0.0);

        // The three mode buttons are clicked by their text, and each is expected to set the
        // matching mode constant on the view.
        click(panel, "Free Bounds");
        assertEquals(ScrollableGraphView2D.FREE_MODE, view.getMode());
        click(panel, "Auto Scrolls");
        assertEquals(ScrollableGraphView2D.BOUND_SCROLL_MODE, view.getMode());
        click(panel, "Bound Screen");
        assertEquals(ScrollableGraphView2D.BOUND_SCREEN_MODE, view.getMode());
    }

    @Test
    public void visualMenuChangesVertexEdgeAnd3DSettings() throws Exception {
        GraphViewPanel panel = (GraphViewPanel) selectTab(app, "Graph Viewer");
        GraphView2D view = panel.getGraphView();

        menu(app, "Vertex");
        // window() waits up to 60 seconds for a showing dialog with this title.
        Window vertexDialog = window("Vertex Paint Configuration");
        runOnEdt(() -> {
            // The second combo entry is chosen before the checkbox is clicked. The assert expects
            // filter slot 1 to be off, so the checkbox is expected to act on the selected entry.
            find(vertexDialog, JComboBox.class).setSelectedIndex(1);
            find(vertexDialog, JCheckBox.class).doClick();
        });
        assertFalse(view.getVertexFilter()[1]);

        menu(app, "Edge");
        Window edgeDialog = window("Edge Paint Configuration");
        // The config for relation 2 is taken before the dialog edits it; the asserts expect this
        // same object to change in place.
        EdgePaintConfiguration config = (EdgePaintConfiguration) view.getEdgeConfig().get(2);
        runOnEdt(() -> {
            List<JComboBox> combos = findAll(edgeDialog, JComboBox.class);
            List<JSlider> sliders = findAll(edgeDialog, JSlider.class);
            // The first combo picks relation 2 and the second the line type. The first slider sets
            // the curve weight to 50, and the second slider, at 40, is expected to give a
            // thickness of 2.0, i.e. slider / 20.
            combos.get(0).setSelectedIndex(2);
            combos.get(1).setSelectedIndex(EdgePaintConfiguration.STRAIGHT);
            sliders.get(0).setValue(50);
            sliders.get(1).setValue(40);
            button(edgeDialog, "Non Proportional Curve").doClick();
        });
        assertEquals(EdgePaintConfiguration.STRAIGHT, config.getLineType());
        assertEquals(50, config.getCurveWeight());
        assertEquals(2.0f, config.getLineThickness(), 0.0f);
        assertTrue(config.isFixedCurve());

        // These fields are static, so their values are saved here and put back in finally; any
        // change would otherwise leak into every later test.
        int fontSize = Visualization3DSpheres.FONT_SIZE;
        double startingZ = Visualization3DSpheres.STARTING_Z;
        double pushBack = Visualization3DSpheres.PUSH_BACK;
        try {
            menu(app, "3D Setup");
            Window setup = window("3D Configuration");
            // Only the third slider is moved, yet both the font size and the push-back value are
            // expected to change.
            runOnEdt(() -> findAll(setup, JSlider.class).get(2).setValue(30));
            assertEquals(30, Visualization3DSpheres.FONT_SIZE);
            assertEquals(-0.75, Visualization3DSpheres.PUSH_BACK, 1e-9);
        } finally {
            Visualization3DSpheres.FONT_SIZE = fontSize;
            Visualization3DSpheres.STARTING_Z = startingZ;
            Visualization3DSpheres.PUSH_BACK = pushBack;
        }
    }

    @Test
    public void edgeDialogShowsEachRelationWithoutChangingIt() throws Exception {
        // Uses the editor tab's own view, so relations 0 and 1 here are that view's configs, not
        // the viewer's.
        ApplicationPanel panel = selectTab(app, "Graph Editor");
        EdgePaintConfiguration zero = (EdgePaintConfiguration) panel.getGraphView().getEdgeConfig().get(0);
        EdgePaintConfiguration one = (EdgePaintConfiguration) panel.getGraphView().getEdgeConfig().get(1);
        menu(app, "Edge");
        // Waits on the panel's own dialog reference instead of a window title, since the dialog
        // object itself is used below.
        waitFor(() -> panel.getEdgeConfigurationDialog().isShowing());
        EdgeConfigurationDialog dialog = panel.getEdgeConfigurationDialog();
        try {
            // Precondition: relation 0 starts at thickness 1.0, so the later 5.0 can only come
            // from the slider.
            assertEquals(1.0f, zero.getLineThickness(), 0f);
            JSlider thickness = findAll(dialog, JSlider.class).get(1);
            AbstractButton npc = button(dialog, "Non Proportional Curve");
            // Relation 0 is edited and then relation 1 is selected in the same task. Switching
            // must load relation 1's values into the controls without writing relation 0's values
            // into it. The slider at 100 gives 100 / 20 = 5.0 for relation 0, and relation 1's 1.0
            // shows as 20.
            runOnEdt(() -> {
                JComboBox relations = find(dialog, JComboBox.class);
                relations.setSelectedIndex(0);
                thickness.setValue(100);
                npc.doClick();
                relations.setSelectedIndex(1);
            });
            assertEquals(5.0f, zero.getLineThickness(), 0f);
            assertTrue(zero.isFixedCurve());
            assertEquals(1.0f, one.getLineThickness(), 0f);
            assertFalse(one.isFixedCurve());
            assertEquals(20, thickness.getValue());
            assertFalse(npc.isSelected());
        } finally {
            // Disposed on the Swing thread even when an assert fails, so the dialog does not stay
            // open for the other tests.
            runOnEdt(dialog::dispose);
        }
    }

    @Test
    public void curvedEdgeBulgesSquareToTheLineWhateverItsSlope() {
        // Both ends lie on the line x + y = 260 (60 + 200 and 200 + 60), and its midpoint is (130,
        // 130); the diagonal slope checks that the bulge is taken square to the line, not along an
        // axis.
        SingleGraph g = new SingleGraph("g");
        g.addVertex(new Vertex("a", new Point2D.Double(60, 200)));
        g.addVertex(new Vertex("b", new Point2D.Double(200, 60)));
        g.addEdge("ab", "a", "b");
        AbstractEdge e = g.getEdge("ab");
        ScrollableGraphView2D view = new ScrollableGraphView2D(g);
        // The config is chosen by the edge's relation, as painting does, so the settings below
        // apply to this edge.
        EdgePaintConfiguration config = (EdgePaintConfiguration) view.getEdgeConfig().get(e.getRelation());
        config.setLineType(EdgePaintConfiguration.CURVE);
        config.setCurveWeight(50);
        config.setFixedCurve(true);
        // A white background means every non-white pixel afterwards belongs to the painted edge.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, 300, 300);
        view.paintEdge(graphics, e);
        // the line runs along x + y = 260; the curve's farthest point is halfway to the control
        // point, which lies 50 px off the midpoint square to the line
        double farthest = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                if (image.getRGB(x, y) != Color.white.getRGB()) {
                    // The distance of pixel (x, y) from the line x + y = 260 is |x + y - 260| /
                    // sqrt(2). For example, (148, 148) gives 36 / 1.414, about 25.5.
                    farthest = Math.max(farthest, Math.abs(x + y - 260) / Math.sqrt(2));
                }
            }
        }
        // Two pixels of tolerance allow for rounding to whole pixels and for the stroke's own
        // width.
        assertEquals(25, farthest, 2);
    }

    @Test
    public void helpAndAboutShowTheirMessages() throws Exception {
        // "ok" closes the message pane; the answerer records each pane's message, which is checked
        // afterwards.
        GuiSupport answers = new GuiSupport("ok");
        menu(app, "Help");
        answers.awaitAnswered();
        assertTrue(answers.messages.get(0).contains("help.html"));
        answers = new GuiSupport("ok");
        menu(app, "About");
        answers.awaitAnswered();
        assertTrue(answers.messages.get(0).startsWith("Simultaneous Graphing"));
    }
}
