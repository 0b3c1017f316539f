/*
 * Tests the XGMML round trip through GraphToXGMMLSerializer and XGMMLToGraphReader, and also
 * SystemIOGraphHandler.getExtension. The roundTrip helper writes a graph to a fresh temporary file
 * and reads it back, so most assertions compare a graph with its reread copy. Other tests write
 * XGMML text by hand to drive the reader, or inspect the process's open file descriptors after a
 * write.
 */
package edu.evsanix.cs.graphing.xml;

import static edu.evsanix.cs.graphing.GuiSupport.vertex;
import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.SystemIOGraphHandler;
import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The XGMML reader and serializer, and the file name rule of SystemIOGraphHandler. */
public class XgmmlTest {
    /**
     * Gives each test a fresh temporary folder, removed afterwards, for every file it writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * storeRelation is set before serialize because it decides whether relations are written or
     * left as 0.
     */
    private AbstractGraph roundTrip(AbstractGraph g, boolean storeRelation) throws Exception {
        File f = tmp.newFile();
        GraphToXGMMLSerializer writer = new GraphToXGMMLSerializer(f.getPath(), g);
        writer.setStoreRelation(storeRelation);
        writer.serialize();
        return new XGMMLToGraphReader(f.getPath()).loadGraph();
    }

    @Test
    public void roundTripKeepsNamesPositionsRelationsAndWeights() throws Exception {
        SingleGraph g = new SingleGraph("sample");
        g.addVertex(new Vertex("Ada", new Point2D.Double(10.5, 100), 1));
        g.addVertex(new Vertex("Ben", new Point2D.Double(0, 200)));
        g.addEdge(new Edge("E7", g.getVertex("Ada"), g.getVertex("Ben"), 1));

        AbstractGraph read = roundTrip(g, true);
        assertEquals("sample", read.getName());
        AbstractVertex ada = vertex(read, "Ada");
        assertEquals(new Point2D.Double(10.5, 100), ada.pos);
        assertEquals(1, ada.getRelation());
        AbstractEdge e = (AbstractEdge) read.getEdges().iterator().next();
        assertEquals("E7", e.getLabel());
        // The edge's source is the very vertex object the reader made for Ada, not an equal copy.
        assertSame(ada, e.getSource());
        assertEquals("Ben", e.getDestination().getName());
        assertEquals(1, e.getRelation());

        // relations are written as 0 unless asked for
        assertEquals(0, vertex(roundTrip(g, false), "Ada").getRelation());

        File weighted = tmp.newFile();
        // The node ids are 3 and 9, not 0 and 1, so edge ends must be matched by id and not by
        // order.
        Files.writeString(weighted.toPath(), "<graph name=\"w\"><node id=\"3\" name=\"a\"><graphics x=\"1\" y=\"2\"/></node>"
                + "<node id=\"9\" name=\"b\"><graphics x=\"3\" y=\"4\"/></node>"
                + "<edge id=\"0\" label=\"ab\" source=\"3\" target=\"9\" weight=\"7\"/></graph>");
        AbstractGraph loaded = new XGMMLToGraphReader(weighted.getPath()).loadGraph();
        // Writing the loaded graph again shows that the weight read from the file survives
        // serialization, and that target 9 still resolves to b.
        AbstractEdge again = (AbstractEdge) roundTrip(loaded, false).getEdges().iterator().next();
        assertEquals(7, again.getEdgeWeight());
        assertEquals("b", again.getDestination().getName());
    }

    @Test
    public void serializeClosesItsFileAndThrowsWhenTheWriteFails() throws Exception {
        SingleGraph g = new SingleGraph("sample");
        g.addVertex(new Vertex("Ada", new Point2D.Double(1, 2)));
        File f = tmp.newFile();
        new GraphToXGMMLSerializer(f.getPath(), g).serialize();
        Path written = f.toPath().toRealPath();
        // Each entry in /proc/self/fd links to whatever that descriptor has open, so none may
        // point at the file just written.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                // A descriptor can close between the listing and the link read; that IOException
                // is ignored.
                try {
                    assertNotEquals("left open", written, Files.readSymbolicLink(fd));
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        // a full device takes the file but not its bytes
        try {
            // Every write to /dev/full fails for lack of space, so serialize must throw instead of
            // returning normally.
            new GraphToXGMMLSerializer("/dev/full", g).serialize();
            fail("a failed write was taken as saved");
        } catch (IOException expected) {
        }
    }

    @Test
    public void aFileWithTwoGraphsOrNoneIsRejected() throws Exception {
        File f = tmp.newFile();
        // A file with two graph elements is ambiguous, and one with none has nothing to load; both
        // must raise GraphSerializationException.
        Files.writeString(f.toPath(), "<graphs><graph name=\"a\"/><graph name=\"b\"/></graphs>");
        try {
            new XGMMLToGraphReader(f.getPath()).loadGraph();
            fail("two graphs read");
        } catch (GraphSerializationException expected) {
        }
        Files.writeString(f.toPath(), "<graphs/>");
        try {
            new XGMMLToGraphReader(f.getPath()).loadGraph();
            fail("no graph read");
        } catch (GraphSerializationException expected) {
        }
    }

    @Test
    public void extensionIsTheLowerCasedTextAfterTheLastDot() {
        assertEquals("xml", SystemIOGraphHandler.getExtension(new File("a.B.Xml")));
        // A name that is only a dot and a suffix, like a hidden file, has no extension. Neither
        // does a name with a trailing dot or with no dot.
        assertEquals("", SystemIOGraphHandler.getExtension(new File(".xml")));
        assertEquals("", SystemIOGraphHandler.getExtension(new File("graph.")));
        assertEquals("", SystemIOGraphHandler.getExtension(new File("graph")));
    }
}
