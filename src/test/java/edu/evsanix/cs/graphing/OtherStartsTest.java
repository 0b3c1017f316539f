/*
 * Runs the program's entry points other than the main window and the applet. These are two Swing
 * mains that build force-layout panels, several command-line mains whose printed output is
 * captured, and the XGMML serializer and reader mains. printed() swaps System.out for a buffer
 * while code runs, either to inspect the text or just to keep it off the console. Every window a
 * main opens is disposed after each test. Swing parts are read and clicked through the GuiSupport
 * helpers on the Swing thread.
 */
package edu.evsanix.cs.graphing;

import static edu.evsanix.cs.graphing.GuiSupport.*;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.amit.AmitSimpleForceAlgorithmPanel;
import edu.evsanix.cs.graphing.amit.AmitSimpleForceGraphPanel;
import edu.evsanix.cs.graphing.amit.IterativeAlgorithm;
import edu.evsanix.cs.graphing.amit.IterativeGraphPanel;
import edu.evsanix.cs.graphing.amit.myGraph;
import edu.evsanix.cs.graphing.amit.myVertex;
import edu.evsanix.cs.graphing.armand.MergedInterWeightedGraph;
import edu.evsanix.cs.graphing.armand.Visualization3DPlanes;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;
import edu.evsanix.cs.graphing.xml.GraphToXGMMLSerializer;
import edu.evsanix.cs.graphing.xml.XGMMLToGraphReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The programs other than GraphApplication and SIMGApplet. */
public class OtherStartsTest {
    /**
     * Holds the two-graph file for the reader's error case; it is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        // The mains open their own frames, so each test's windows are disposed before the next
        // test starts.
        closeWindows();
    }

    /** Runs the code and returns what it printed. */
    private static String printed(ThrowingRunnable code) throws Exception {
        // The real stream is kept so it can be put back in finally, even when code throws.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer before toString reads it.
        System.setOut(new PrintStream(bytes, true));
        try {
            code.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    /**
     * Unlike Runnable, this lets the lambdas passed to printed throw checked exceptions such as
     * those from runOnEdt.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * Labels are counted depth first under the panel, so an index depends on the order the panel
     * adds its components.
     */
    private static String label(AmitSimpleForceAlgorithmPanel panel, int index) throws Exception {
        return onEdt(() -> findAll(panel, JLabel.class).get(index).getText());
    }

    @Test
    public void iterativeGraphPanelPlacesAddsSwapsAndMeasures() throws Exception {
        // The main runs on the Swing thread; its printed output is captured and dropped.
        printed(() -> runOnEdt(() -> IterativeGraphPanel.main(new String[0])));
        List<AmitSimpleForceAlgorithmPanel> panels = findAll(window("Simgraph"), AmitSimpleForceAlgorithmPanel.class);
        AmitSimpleForceAlgorithmPanel left = panels.get(0);
        AmitSimpleForceGraphPanel view = left.getIvjSimpleForceGraphPanel();

        // After initial placement, label 2 is expected to read "2" with 3 vertices shown. Two
        // added vertices then bring it to "0" with 5 vertices.
        printed(() -> click(left, "Initial Placement"));
        assertEquals("2", label(left, 2));
        assertEquals(3, view.getGraph().getVertices().size());
        printed(() -> click(left, "add vertex"));
        printed(() -> click(left, "add vertex"));
        assertEquals("0", label(left, 2));
        assertEquals(5, view.getGraph().getVertices().size());

        click(left, "Start");
        // waitFor polls the iteration count on the Swing thread for up to 60 seconds, so at least
        // 3 layout iterations run before Stop.
        waitFor(() -> view.getFdp().getIterations() >= 3);
        click(left, "Stop");

        printed(() -> click(left, "Swap Edge Set"));
        assertTrue(button(left, "Original Edge Set").isEnabled());
        printed(() -> click(left, "Original Edge Set"));
        assertEquals("distance", label(left, 3));
        // parseInt throws if label 4 is not a whole number, which fails the test.
        Integer.parseInt(label(left, 4));

        AmitSimpleForceAlgorithmPanel right = panels.get(1);
        // The second panel is expected to react to Randomize on its own, disabling placement and
        // enabling the edge-set swap.
        click(right, "Randomize");
        assertFalse(button(right, "Initial Placement").isEnabled());
        assertTrue(button(right, "Swap Edge Set").isEnabled());
    }

    @Test
    public void simpleForceGraphPanelShowsOneIncrementalPanel() throws Exception {
        // This main is expected to open a window titled "Embedded Graphing" with exactly one
        // algorithm panel.
        runOnEdt(() -> AmitSimpleForceGraphPanel.main(new String[0]));
        List<AmitSimpleForceAlgorithmPanel> panels = findAll(window("Embedded Graphing"), AmitSimpleForceAlgorithmPanel.class);
        assertEquals(1, panels.size());
        printed(() -> click(panels.get(0), "Initial Placement"));
        assertEquals("2", label(panels.get(0), 2));
    }

    @Test
    public void incrementalPlacementDrawsEachHopAsFiftyPixels() throws Exception {
        // a path a-b-c-d lies on a line, so every vertex can stand 50 px per hop from the others
        myGraph path = new myGraph("path");
        // Only edges are added; the vertex count below expects the four vertices to come from the
        // edge ends.
        path.addEdge(null, "a", "b");
        path.addEdge(null, "b", "c");
        path.addEdge(null, "c", "d");
        // Wired on the Swing thread: the view gets the graph, the panel is built around the view,
        // and both view and graph are told about the panel.
        AmitSimpleForceAlgorithmPanel panel = onEdt(() -> {
            AmitSimpleForceGraphPanel view = new AmitSimpleForceGraphPanel();
            view.setGraph(path);
            AmitSimpleForceAlgorithmPanel sfa = new AmitSimpleForceAlgorithmPanel(view);
            view.setApplication(sfa);
            path.setApplication(sfa);
            return sfa;
        });
        printed(() -> click(panel, "Initial Placement"));
        printed(() -> click(panel, "add vertex"));
        AbstractGraph placed = panel.getIvjSimpleForceGraphPanel().getGraph();
        assertEquals(4, placed.getVertices().size());
        // A name's index in "abcd" is its place along the path, so hops is their difference. For a
        // to d that is |0 - 3| = 3, expecting 150 px; a vertex paired with itself expects 0.
        String names = "abcd";
        for (Object o : placed.getVertices()) {
            for (Object p : placed.getVertices()) {
                AbstractVertex v = (AbstractVertex) o, w = (AbstractVertex) p;
                int hops = Math.abs(names.indexOf(v.getName()) - names.indexOf(w.getName()));
                assertEquals(v + " to " + w, 50.0 * hops, v.pos.distance(w.pos), 1e-6);
            }
        }
        // built without a graph panel, the controls make their own and count its vertices
        AmitSimpleForceAlgorithmPanel own = onEdt(AmitSimpleForceAlgorithmPanel::new);
        assertEquals("" + own.getIvjSimpleForceGraphPanel().getGraph().getVertices().size(),
                own.getIvjJLabel4().getText());
    }

    @Test
    public void commandLineMainsPrintWhatTheyCompute() throws Exception {
        // Each command-line main runs on the calling thread; the asserts check only its printed
        // text.
        String scores = printed(() -> IterativeAlgorithm.main(new String[0]));
        assertTrue(scores, scores.contains("min: "));

        String positions = printed(() -> MergedInterWeightedGraph.main(new String[0]));
        // split drops trailing empty strings, so a length of 3 means the separator cuts the output
        // into three non-empty sections.
        assertEquals(3, positions.split("==========================").length);
        assertTrue(positions.contains("v3: Point2D.Double["));

        assertTrue(printed(() -> myGraph.main(new String[0])).contains("defualt 2: "));
        assertTrue(printed(() -> myVertex.main(new String[0])).startsWith("myVertex: Kestrel"));
        assertTrue(printed(() -> Visualization3DPlanes.main(new String[0])).contains("texture mapping"));
        // GraphUtility's main is expected to print nothing at all.
        assertEquals("", printed(() -> GraphUtility.main(new String[0])));
    }

    @Test
    public void serializerMainWritesTheSampleGraphThatTheReaderMainReads() throws Exception {
        // The serializer main writes this name in the working directory, so the file is deleted in
        // finally, whatever the outcome.
        File sample = new File("dana2.xml");
        try {
            GraphToXGMMLSerializer.main(new String[0]);
            // The written sample is read back and expected to hold 7 vertices and 11 edges.
            AbstractGraph g = new XGMMLToGraphReader(sample.getPath()).loadGraph();
            assertEquals(7, g.numVertices());
            assertEquals(11, g.numEdges());
            XGMMLToGraphReader.main(new String[] {sample.getPath()});
        } finally {
            sample.delete();
        }
        File two = tmp.newFile("two.xml");
        // Two graph elements in one file; reading it must throw, and fail() runs only if it does
        // not.
        Files.writeString(two.toPath(), "<graphs><graph name=\"a\"/><graph name=\"b\"/></graphs>");
        try {
            XGMMLToGraphReader.main(new String[] {two.getPath()});
            fail("a file with two graphs was read");
        } catch (GraphSerializationException expected) {
            assertTrue(expected.getMessage().contains("only handles 1 graph"));
        }
    }
}
