package edu.evsanix.cs.graphing.treealgorithm;

import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;

import org.junit.Test;

public class RadialTreePlacementTest {
    @Test
    public void rootIsFoundFromAnyEdgeAndStaysPut() {
        // edges run parent to child; the deepest edge is added first
        SingleGraph g = new SingleGraph("tree");
        for (String name : new String[] {"r", "x", "y", "z", "w"}) {
            g.addVertex(new Vertex(name, new Point2D.Double(name.charAt(0) * 7, name.charAt(0) * 3)));
        }
        g.addEdge("xz", "x", "z");
        g.addEdge("xw", "x", "w");
        g.addEdge("rx", "r", "x");
        g.addEdge("ry", "r", "y");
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
}
