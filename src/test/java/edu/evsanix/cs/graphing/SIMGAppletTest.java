/*
 * Starts SIMGApplet through SIMGAppletHost.main and checks what running it as an applet changes.
 * It installs the in-memory WebIOGraphHandler, has four tabs, saves and loads graphs by names
 * typed into input dialogs, and refuses file graphs. A second test drives WebIOGraphHandler
 * directly to check that it stores a copy under each name, warns only on the first save, and
 * returns null on a cancelled load. Because starting the applet changes static fields, the method
 * run after each test puts them back.
 */
package edu.evsanix.cs.graphing;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.amit.IterativeSwapAlgorithmPanel;
import edu.evsanix.cs.graphing.armand.MergedInterWeightedGraph;
import edu.evsanix.cs.graphing.armand.SplitGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.forcealgorithm.AggregateGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

/** SIMGApplet through the applet host, with graphs kept in memory by WebIOGraphHandler. */
public class SIMGAppletTest {
    @After
    public void restore() throws Exception {
        // The handler and the two divider locations are static, so they are reset after each test
        // for the other test classes.
        closeWindows();
        ApplicationPanel.ioHandler = new SystemIOGraphHandler();
        SplitGraphAlgorithmPanel.dividerLocation = 410;
        IterativeSwapAlgorithmPanel.dividerLocation = 410;
    }

    @Test
    public void hostShowsFourTabsAndGraphsAreSavedAndLoadedByName() throws Exception {
        // The host's main runs on the Swing thread and is expected to show a frame titled
        // "SIMGApplet" holding the applet.
        runOnEdt(() -> SIMGAppletHost.main(new String[0]));
        SIMGApplet applet = find(window("SIMGApplet"), SIMGApplet.class);
        assertTrue(ApplicationPanel.ioHandler instanceof WebIOGraphHandler);
        JTabbedPane tabs = find(applet, JTabbedPane.class);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Builder", tabs.getTitleAt(3));
        Class<?>[] panels = {SplitGraphAlgorithmPanel.class, AggregateGraphAlgorithmPanel.class,
            IterativeSwapAlgorithmPanel.class, AdvancedGraphEditor.class};
        // Tabs are selected from last to first, so the loop ends on tab 0, the merged-layout panel
        // used below.
        for (int i = 3; i >= 0; i--) {
            int tab = i;
            runOnEdt(() -> tabs.setSelectedIndex(tab));
            assertTrue(panels[i].isInstance(tabs.getSelectedComponent()));
        }
        SplitGraphAlgorithmPanel merged = (SplitGraphAlgorithmPanel) tabs.getSelectedComponent();
        JMenuBar menus = find(applet, JMenuBar.class);

        MergedInterWeightedGraph saved = (MergedInterWeightedGraph) merged.getGraphView().getGraph();
        // Three panes are expected in order: a warning closed by "ok", then two input dialogs
        // answered "first" and "second". The third pane's prompt is checked below.
        GuiSupport answers = new GuiSupport("ok", "first", "second");
        clickLater(menus, "Save Graph");
        answers.awaitAnswered();
        assertTrue(answers.messages.get(0).startsWith("Graphs are not persistently stored"));
        assertEquals("Store graph as", answers.messages.get(2));

        // Loading is expected to ask for the same two names in the same order, with no warning
        // pane this time.
        answers = new GuiSupport("first", "second");
        clickLater(menus, "Load Graph");
        // Waits until the view holds a different graph object than the one saved.
        waitFor(() -> merged.getGraphView().getGraph() != saved);
        MergedInterWeightedGraph loaded = (MergedInterWeightedGraph) merged.getGraphView().getGraph();
        assertEquals(saved.getGraph2().numVertices(), loaded.getGraph2().numVertices());
        for (Object o : saved.getGraph2().getVertices()) {
            AbstractVertex v = (AbstractVertex) o;
            // Point2D equality compares coordinates, so every vertex is expected back at its saved
            // position.
            assertEquals(v.pos, loaded.getGraph2().getVertex(v.getName()).pos);
        }

        runOnEdt(() -> tabs.setSelectedIndex(3));
        answers = new GuiSupport("ok");
        // The Builder tab's file-graph button is expected to show a refusal message instead of
        // building anything.
        clickLater(tabs.getSelectedComponent(), "Make File Graph");
        answers.awaitAnswered();
        assertEquals("File Graphs can not be built from Applet", answers.messages.get(0));

        answers = new GuiSupport("ok");
        clickLater(menus, "About");
        answers.awaitAnswered();
        assertTrue(answers.messages.get(0).startsWith("Simultaneous Graphing"));
    }

    @Test
    public void webHandlerKeepsACopyUnderItsNameAndWarnsOnce() throws Exception {
        // The handler is used without the applet; its dialogs still open and are answered by
        // GuiSupport.
        WebIOGraphHandler handler = new WebIOGraphHandler(null);
        SingleGraph g = new SingleGraph("g");
        g.addVertex(new Vertex("a", new Point2D.Double(10, 20), 3));
        g.addVertex(new Vertex("b", new Point2D.Double(30, 40)));
        g.addEdge("ab", "a", "b");
        // "ok" closes the warning, and "kept" and "other" name the two saves; only one warning is
        // expected across both saves.
        GuiSupport answers = new GuiSupport("ok", "kept", "other");
        runOnEdt(() -> handler.saveGraph(g, "Save"));
        runOnEdt(() -> handler.saveGraph(new SingleGraph("empty"), "Save"));
        answers.awaitAnswered();
        assertEquals(1, answers.messages.stream().filter(m -> m.startsWith("Graphs are not")).count());

        // The original is moved after saving; the loaded copy is still expected at (10, 20), so
        // the stored graph must not share this vertex.
        g.getVertex("a").pos.setLocation(0, 0);
        // The answers cover three loads: "kept", then a cancel that is expected to give null, then
        // "kept" again.
        answers = new GuiSupport("kept", CANCEL, "kept");
        AbstractGraph copy = onEdt(() -> handler.loadGraph("Load"));
        assertNull(onEdt(() -> handler.loadGraph("Load")));
        assertNotSame(g, copy);
        assertEquals(new Point2D.Double(10, 20), copy.getVertex("a").pos);
        assertEquals(0, copy.getVertex("a").getRelation());
        // The copy's edge is expected to point at the copy's own vertex b, not at a vertex of the
        // original graph.
        assertSame(copy.getVertex("b"), copy.getEdge("ab").getDestination());
        // a loaded graph is edited; loading the name again gives the graph as it was saved
        copy.getVertex("a").pos.setLocation(0, 0);
        assertEquals(new Point2D.Double(10, 20), onEdt(() -> handler.loadGraph("Load")).getVertex("a").pos);
    }
}
