package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractVertex;

/**
 * This class will represent an edge in AggregateGraph
 */
public class Edge extends AbstractEdge {

    /**
     * @param label Label of this edge
     * @param v1 source vertex
     * @param v2 destination vertex
     */
    public Edge(String label, AbstractVertex v1, AbstractVertex v2) {
        // Relation 0 means the first graph. AggregateGraph overwrites it after addEdge.
        this(label, v1, v2, 0);
    }

    /**
     * @param label Label of this edge
     * @param v1 source vertex
     * @param v2 destination vertex
     * @param relation number of graph that this is related to
     */
    public Edge(String label, AbstractVertex v1, AbstractVertex v2, int relation) {
        super(label, v1, v2, relation);
    }

    /**
     * Every edge of this type reports weight 0.
     */
    public int getEdgeWeight() {
        return 0;
    }
}
