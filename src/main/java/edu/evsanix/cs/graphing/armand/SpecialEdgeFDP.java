package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class extends the ForceDirectedPlacement class. The main difference in this class is
 * it customizes the force directed placement for the merged intergraph weighted algorithm.
 * 
 */
public class SpecialEdgeFDP extends ForceDirectedPlacement{

    /**
     * The defaults (off, relation -1, factor 1) leave every edge's attraction unscaled.
     */
    private boolean specialEdge = false;
    private int specialEdgeRelation = -1;
    private double specialEdgeFactor = 1;

    /**
     * Creates a force directed placement algorithm with the default electric force 
     * and default distance for the graphing.
     *
     * <code><pre>
     *
     * Preconditions: Connected graphs
     * </code></pre>
     */
    public SpecialEdgeFDP(AbstractGraph g) {
        // Both the electrical force and the equilibrium distance default to 100.
        this(g, 100, 100);
    }

    /**
     *
     * <code><pre>
     *
     * Preconditions: Customized requirements
     *
     * Postconditions: Modifies the electrical force and the equilibrium distance
     * </code></pre>
     * @param k electrical force
     * @param equilibrium equilibrium distance
     */
    public SpecialEdgeFDP(AbstractGraph g, int k, int equilibrium) {
        super(g, k, equilibrium);
    }

    /**
     * Marks edges of the given relation as special; their attractive force
     * is scaled by the given factor.
     */
    public void setSpecialEdge(int edgeRelation, double edgeFactor) {
        specialEdge = true;
        specialEdgeRelation = edgeRelation;
        specialEdgeFactor = edgeFactor;
    }

    public void unsetSpecialEdge() {
        specialEdge = false;
        specialEdgeRelation = -1;
        specialEdgeFactor = 1;
    }

    /**
     * Performs one iteration of the graph placement.
     * Basic algorithm:
     *
     * for all vertices v and u in graph
     *   calculate repelling forces for u and v
     *
     * for all edge e=u-v in graph
     *   calculate attractive forces for u and v
     *
     * uses attraction and repelling force to determine movement of vertex
     */
    public void graphPlacement() {
        Collection verts = myGraph.getVertices();
        //Compute repelling forces between all pairs of vertices
        Iterator vertexList = verts.iterator();
        while (vertexList.hasNext()) {
            AbstractVertex v = (AbstractVertex) vertexList.next();
            // The displacement is reset each iteration. Repulsion sets it outright and attraction
            // then adds to it.
            v.disp.setLocation(0, 0);
            double dispX = 0, dispY = 0;
            Iterator otherVertices = verts.iterator();
            while (otherVertices.hasNext()) {
                AbstractVertex u = (AbstractVertex) otherVertices.next();
                // Self is skipped by reference, so a vertex never repels itself.
                if (v != u) {
                    double xdiff = v.pos.getX() - u.pos.getX();
                    double ydiff = v.pos.getY() - u.pos.getY();
                    double distance = v.pos.distance(u.pos);
                    // Force is computed per axis from the absolute difference. The sign is
                    // restored below by xdiff/|xdiff|, which is +1 or -1 and pushes v away from u.
                    double frx = repellingForce(Math.abs(xdiff), distance);
                    double fry = repellingForce(Math.abs(ydiff), distance);
                    //don't want 0/0, causes NaN errors.
                    if (xdiff != 0) {
                        dispX += xdiff / Math.abs(xdiff) * frx;
                    }
                    if (ydiff != 0) {
                        dispY += ydiff / Math.abs(ydiff) * fry;
                    }
                }
            }
            v.disp.setLocation(dispX, dispY);
        }
        //Compute attractive forces from Edges
        Collection edges = myGraph.getEdges();
        Iterator edgeList = edges.iterator();
        double v1xpos, v1ypos, v2xpos, v2ypos;
        while (edgeList.hasNext()) {
            AbstractEdge e = (AbstractEdge) edgeList.next();
            double xdiff = e.v1.pos.getX() - e.v2.pos.getX();
            double ydiff = e.v1.pos.getY() - e.v2.pos.getY();
            double distance = e.v1.pos.distance(e.v2.pos);
            double fax = attractiveForce(Math.abs(xdiff), distance);
            double fay = attractiveForce(Math.abs(ydiff), distance);
            // Special edge calculation
            if (specialEdge && (e.getRelation() == specialEdgeRelation)) {
                // Only the attraction is scaled. Repulsion between the same two vertices is
                // unaffected.
                fax *= specialEdgeFactor;
                fay *= specialEdgeFactor;
            }
            // An axis on which both ends stand level keeps the displacement gathered so far.
            v1xpos = e.v1.disp.getX();
            v1ypos = e.v1.disp.getY();
            v2xpos = e.v2.disp.getX();
            v2ypos = e.v2.disp.getY();
            if (xdiff != 0) {
                // The endpoints are pulled toward each other by equal amounts. The pull is added
                // onto their existing displacement, so a vertex with several edges sums its pulls.
                v1xpos = e.v1.disp.getX() - xdiff / Math.abs(xdiff) * fax;
                v2xpos = e.v2.disp.getX() + xdiff / Math.abs(xdiff) * fax;
            }
            if (ydiff != 0) {
                v1ypos = e.v1.disp.getY() - ydiff / Math.abs(ydiff) * fay;
                v2ypos = e.v2.disp.getY() + ydiff / Math.abs(ydiff) * fay;
            }
            e.v1.disp.setLocation(v1xpos, v1ypos);
            e.v2.disp.setLocation(v2xpos, v2ypos);
        }
        // Move Vertices according to forces
        vertexList = verts.iterator();
        while (vertexList.hasNext()) {
            AbstractVertex v = (AbstractVertex) vertexList.next();
            // Limit the maximal displacement
            double xpos = v.pos.getX();
            double ypos = v.pos.getY();
            if (v.disp.getX() != 0) {
                // Each axis moves at most 5 per iteration. A displacement of 12 moves 5, and one
                // of -3 moves -3.
                xpos = v.pos.getX() + Math.max(-5, Math.min(5, v.disp.getX()));
            }
            if (v.disp.getY() != 0) {
                ypos = v.pos.getY() + Math.max(-5, Math.min(5, v.disp.getY()));
            }
            v.pos.setLocation(xpos, ypos);
        }
        // This counter is what randomize() resets and what the status line reports.
        iterations++;
    }

}
