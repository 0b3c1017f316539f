/*
 * Checks single steps of ForceDirectedPlacement on graphs of two or three vertices. Each test
 * builds a graph, calls graphPlacement once, and compares positions with values traced by hand
 * from the force figures in its comments. The last test also turns on both boundary clamps first
 * and reads the recorded extreme coordinate.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import static org.junit.Assert.*;

import edu.evsanix.cs.graphing.armand.SpecialEdgeFDP;

import java.awt.geom.Point2D;

import org.junit.Test;

public class ForceDirectedPlacementTest {
    /**
     * Builds a graph named pair with vertices a and b at the given points, joined by edge ab only
     * when joined is true.
     */
    private static SingleGraph pair(double x1, double y1, double x2, double y2, boolean joined) {
        SingleGraph g = new SingleGraph("pair");
        g.addVertex(new Vertex("a", new Point2D.Double(x1, y1)));
        g.addVertex(new Vertex("b", new Point2D.Double(x2, y2)));
        if (joined) {
            g.addEdge("ab", "a", "b");
        }
        return g;
    }

    @Test
    public void eachStepMovesAVertexAtMostFivePerAxis() {
        // two vertices 2 apart repel with force 100 / 2 * 1 = 50 each way
        SingleGraph g = pair(100, 100, 102, 100, false);
        ForceDirectedPlacement fdp = new ForceDirectedPlacement(g);
        fdp.graphPlacement();
        // The repulsion of 50 far exceeds the per-axis cap, so each vertex moves exactly 5: a from
        // 100 to 95, b from 102 to 107.
        assertEquals(95, g.getVertex("a").pos.getX(), 1e-9);
        assertEquals(107, g.getVertex("b").pos.getX(), 1e-9);
        assertEquals(100, g.getVertex("a").pos.getY(), 1e-9);
        assertEquals(1, fdp.getIterations());
    }

    @Test
    public void anEdgePullsItsEndsTogetherAgainstTheRepulsion() {
        // 400 apart: repulsion 100 / 400 = 0.25, attraction 100 / 100^2 * 400 = 4
        SingleGraph g = pair(100, 300, 500, 300, true);
        new ForceDirectedPlacement(g).graphPlacement();
        // The net pull is 4 - 0.25 = 3.75, under the cap, so a moves to 100 + 3.75 and b to 500 -
        // 3.75.
        assertEquals(103.75, g.getVertex("a").pos.getX(), 1e-9);
        assertEquals(496.25, g.getVertex("b").pos.getX(), 1e-9);
    }

    @Test
    public void endsStandingLevelKeepTheRepulsionOnThatAxis() {
        // a and b share y; c below pushes both up, and their edge leaves y alone
        for (boolean special : new boolean[] {false, true}) {
            // Both placement classes must give the same y movement for this layout.
            SingleGraph g = pair(100, 100, 200, 100, true);
            g.addVertex(new Vertex("c", new Point2D.Double(150, 300)));
            (special ? new SpecialEdgeFDP(g) : new ForceDirectedPlacement(g)).graphPlacement();
            // 100 / 206.16 * 200 / 206.16 = 0.47 up
            assertEquals(99.53, g.getVertex("a").pos.getY(), 0.01);
            assertEquals(99.53, g.getVertex("b").pos.getY(), 0.01);
        }
    }

    @Test
    public void boundsPutStraysBackInsideAndRecordTheExtremes() {
        SingleGraph g = pair(8, 400, 749.95, 400, false);
        ForceDirectedPlacement fdp = new ForceDirectedPlacement(g);
        fdp.setBoundMin(true);
        fdp.setBoundMax(true);
        // At 741.95 apart the repulsion is about 0.13, which moves a to about 7.87 and b to about
        // 750.08, each just across its bound.
        fdp.graphPlacement();
        // a is pushed below 10 and set to 25; b is pushed past 750 and set 15 inside it
        assertEquals(25, g.getVertex("a").pos.getX(), 1e-9);
        assertEquals(735, g.getVertex("b").pos.getX(), 1e-9);
        assertEquals(735, fdp.getExtremeMaxCoord().getX(), 1e-9);

        // The same graph without bounds shows that this step alone crosses both limits.
        SingleGraph free = pair(8, 400, 749.95, 400, false);
        new ForceDirectedPlacement(free).graphPlacement();
        assertTrue(free.getVertex("a").pos.getX() < 8);
        assertTrue(free.getVertex("b").pos.getX() > 750);
    }
}
