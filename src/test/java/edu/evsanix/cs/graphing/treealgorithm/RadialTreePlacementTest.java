/*
 * Checks RadialTreePlacement on small graphs and FileGraph on a temporary folder. Each placement
 * test builds a SingleGraph and constructs the placement, which picks its root at once. It then
 * calls graphPlacement and compares positions copied beforehand with the new ones. The last test
 * builds a FileGraph over a folder that holds a symbolic link.
 */
package edu.evsanix.cs.graphing.treealgorithm;

import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RadialTreePlacementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rootIsFoundFromAnyEdgeAndStaysPut() {
        // edges run parent to child; the deepest edge is added first
        SingleGraph g = new SingleGraph("tree");
        for (String name : new String[] {"r", "x", "y", "z", "w"}) {
            // Each coordinate comes from the first character of the name, so every vertex starts
            // at a different point.
            g.addVertex(new Vertex(name, new Point2D.Double(name.charAt(0) * 7, name.charAt(0) * 3)));
        }
        g.addEdge("xz", "x", "z");
        g.addEdge("xw", "x", "w");
        g.addEdge("rx", "r", "x");
        g.addEdge("ry", "r", "y");
        // The root must not depend on edge order. The first edge added starts at x, yet r, the
        // only vertex here with no incoming edge, is chosen.
        RadialTreePlacement placement = new RadialTreePlacement(g);
        AbstractVertex r = g.getVertex("r");
        assertSame(r, placement.root);

        Point2D before = (Point2D) r.pos.clone();
        Point2D zBefore = (Point2D) g.getVertex("z").pos.clone();
        placement.graphPlacement();
        assertEquals(before, r.pos);
        assertFalse(zBefore.equals(g.getVertex("z").pos));
        assertEquals(1, placement.getIterations());
    }

    /**
     * The timeout turns an endless walk, such as one around the cycle added at the end, into a
     * failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void aRootWithOneChildPlacesItsSubtreeAndGraphsWithoutEdgesOrWithACycleHaveARoot() {
        SingleGraph g = new SingleGraph("tree");
        for (String name : new String[] {"r", "x", "z", "w"}) {
            g.addVertex(new Vertex(name, new Point2D.Double(name.charAt(0) * 7, name.charAt(0) * 3)));
        }
        g.addEdge("rx", "r", "x");
        g.addEdge("xz", "x", "z");
        g.addEdge("xw", "x", "w");
        Point2D xBefore = (Point2D) g.getVertex("x").pos.clone();
        Point2D zBefore = (Point2D) g.getVertex("z").pos.clone();
        new RadialTreePlacement(g).graphPlacement();
        assertFalse(xBefore.equals(g.getVertex("x").pos));
        assertFalse(zBefore.equals(g.getVertex("z").pos));

        // A lone vertex with no edges still becomes the root, and with no children it keeps its
        // place.
        SingleGraph single = new SingleGraph("one");
        single.addVertex(new Vertex("only", new Point2D.Double(5, 5)));
        RadialTreePlacement alone = new RadialTreePlacement(single);
        assertSame(single.getVertex("only"), alone.root);
        alone.graphPlacement();
        assertEquals(new Point2D.Double(5, 5), single.getVertex("only").pos);

        // a graph with a cycle, as a loaded graph may be, gets a root and is placed
        g.addEdge("zr", "z", "r");
        // With the edge from z to r, every vertex has an incoming edge, yet a root is still picked
        // and one pass completes.
        RadialTreePlacement cyclic = new RadialTreePlacement(g);
        assertNotNull(cyclic.root);
        cyclic.graphPlacement();
        assertEquals(1, cyclic.getIterations());
    }

    @Test
    public void aLinkedDirectoryIsALeafOfTheFileGraph() throws Exception {
        File top = tmp.newFolder("top");
        File sub = new File(top, "sub");
        sub.mkdir();
        // The link sub/up points back to top, so following it would walk the whole tree again.
        Files.createSymbolicLink(new File(sub, "up").toPath(), top.toPath());
        FileGraph g = new FileGraph(top.getPath());
        // There are three vertices, top, sub and up, and up has only its edge from sub, so the
        // link is kept as a leaf and not entered.
        assertEquals(3, g.numVertices());
        assertEquals(1, g.getVertex("up").getEdges().size());
    }
}
