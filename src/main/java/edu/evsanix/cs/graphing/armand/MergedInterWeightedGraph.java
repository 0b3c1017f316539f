package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is a collection of vertices and edges merged from two graphs where vertices
 * the graphs have in common are joined by edges with a special edge factor.
 * 
 */
public class MergedInterWeightedGraph extends AbstractGraph {

    protected SingleGraph myGraph1;
    protected SingleGraph myGraph2;
    protected ArrayList mergeEdges;
    protected SpecialEdgeFDP fdp;

    public static void main(String[] args) {
        SingleGraph graph1 = new SingleGraph(DefaultGraphs.defaultGraph1(4));
        SingleGraph graph2 = new SingleGraph(DefaultGraphs.defaultGraph1(4));
        MergedInterWeightedGraph g = new MergedInterWeightedGraph(graph1, graph2);
        g.printForceDirected();
    }

    /**
     * Creates a MergedInterWeightedGraph.
     * <code><pre>
     *
     * Preconditions: Requires two graphs to merge.
     *
     * Postconditions: A merged graph will be created where vertices intially share the same position.
     * </code></pre>
     * @param graph1 first graph
     * @param graph2 second graph
     * @see edu.evsanix.cs.graphing.forcealgorithm.SingleGraph
     */
    public MergedInterWeightedGraph(SingleGraph graph1, SingleGraph graph2) {
        // The result holds new graphs with the suffix _COPY, filled with new Vertex and Edge
        // objects built from the inputs.
        myGraph1 = new SingleGraph(graph1.getName() + "_COPY");
        myGraph2 = new SingleGraph(graph2.getName() + "_COPY");
        fdp = new SpecialEdgeFDP(this);
        // Add all Vertices from graph1 to the merged graph.
        for (Iterator verts1 = (graph1.getVertices()).iterator(); verts1.hasNext();) {
            AbstractVertex vOld = (AbstractVertex) verts1.next();
            Vertex vNew = new Vertex(vOld);
            // Relation 0 tags graph1 items and relation 1 tags graph2 items. Relation 2 is kept
            // for the merge edges that setSpecialEdgeFactor targets.
            vNew.setRelation(0);
            myGraph1.addVertex(vNew);
        }
        // Add all Edges to the merged graph.
        for (Iterator edges1 = (graph1.getEdges()).iterator(); edges1.hasNext();) {
            AbstractEdge edge = (AbstractEdge) edges1.next();
            // Endpoints are looked up by name among the copies, so the new edges never point at
            // the input graphs' vertices.
            AbstractVertex v1 = myGraph1.getVertex(edge.v1.getName());
            AbstractVertex v2 = myGraph1.getVertex(edge.v2.getName());
            Edge eNew = new Edge(edge.getLabel(), v1, v2);
            eNew.setRelation(0);
            myGraph1.addEdge(eNew);
        }
        // Add all Vertices from graph2 to the merged graph.
        for (Iterator verts2 = (graph2.getVertices()).iterator(); verts2.hasNext();) {
            AbstractVertex vOld = (AbstractVertex) verts2.next();
            Vertex vNew = new Vertex(vOld);
            vNew.setRelation(1);
            myGraph2.addVertex(vNew);
        }
        // Add all Edges to the merged graph.
        for (Iterator edges2 = (graph2.getEdges()).iterator(); edges2.hasNext();) {
            AbstractEdge edge = (AbstractEdge) edges2.next();
            AbstractVertex v1 = myGraph2.getVertex(edge.v1.getName());
            AbstractVertex v2 = myGraph2.getVertex(edge.v2.getName());
            Edge eNew = new Edge(edge.getLabel(), v1, v2);
            eNew.setRelation(1);
            myGraph2.addEdge(eNew);
        }
        //Do the actual merging 
        mergeGraphs();
    }

    public SingleGraph getGraph1() {
        return myGraph1;
    }

    public SingleGraph getGraph2() {
        return myGraph2;
    }

    /**
     * Runs one iteration of the special edge force directed placement
     * algorithm on the merged graph.
     */
    public void graphPlacement() {
        fdp.graphPlacement();
    }

    public void setSpecialEdgeFactor(double factor) {
        // Only merge edges (relation 2) are scaled. A factor of 1 leaves their pull unchanged and
        // 0 removes it.
        fdp.setSpecialEdge(2, factor);
    }

    /**
     * Prints the vertex positions, runs one iteration of the plain force directed
     * placement algorithm and prints the positions again.
     */
    private void printForceDirected() {
        // This uses the plain ForceDirectedPlacement, so merge edges get no special factor here.
        for (Iterator verts3 = (getVertices()).iterator(); verts3.hasNext();) {
            Vertex v = (Vertex) verts3.next();
            System.out.println(v.getName() + ": " + v.pos);
        }
        System.out.println("==========================");
        ForceDirectedPlacement fdp = new ForceDirectedPlacement(this);
        fdp.graphPlacement();
        System.out.println("==========================");
        for (Iterator verts3 = (getVertices()).iterator(); verts3.hasNext();) {
            Vertex v = (Vertex) verts3.next();
            System.out.println(v.getName() + ": " + v.pos);
        }
    }

    /**
     * Merges the first graph and second graph by joining every vertex of the first
     * graph to the same-named vertex of the second graph with a special edge
     * (relation 2), added to both graphs.
     */
    private void mergeGraphs() {
        mergeEdges = new ArrayList();
        for (Iterator verts = (myGraph1.getVertices()).iterator(); verts.hasNext();) {
            Vertex source = (Vertex) verts.next();
            // Vertices are paired by name. A graph1 vertex with no same-named vertex in graph2
            // gets no merge edge.
            Vertex destination = (Vertex) myGraph2.getVertex(source.getName());
            if (destination != null) {
                // Two distinct Edge objects with the same label are made, one for each graph, and
                // each links a graph1 vertex to a graph2 vertex.
                myGraph1.addEdge(new Edge("mergeEdgeSpecial" + source.getName(), source, destination, 2));
                myGraph2.addEdge(new Edge("mergeEdgeSpecial" + source.getName(), source, destination, 2));
            }
        }
    }

    /**
     * Retrieves All vertices from the two graphs that exists
     *
     * Preconditions: Merged graphs
     *
     * Postconditions: A list of all vertices in the merged graph
     * @return list of vertices
     */
    public Collection getVertices() {
        // A new list is built on every call, graph1 first. A shared name therefore appears twice.
        ArrayList vertexUnion = new ArrayList(myGraph1.getVertices());
        vertexUnion.addAll(myGraph2.getVertices());
        return vertexUnion;
    }

    public Collection getEdges() {
        ArrayList edgeUnion = new ArrayList(myGraph1.getEdges());
        edgeUnion.addAll(myGraph2.getEdges());
        return edgeUnion;
    }

    public int numVertices() {
        return myGraph1.numVertices() + myGraph2.numVertices();
    }

    public int numEdges() {
        return myGraph1.numEdges() + myGraph2.numEdges();
    }

    /**
     * Graph1 is searched first, so for a shared name the graph1 copy is returned. The graph2 copy
     * is reachable only through getGraph2().
     */
    public AbstractVertex getVertex(String vertexName) {
        ArrayList myGraph1VList = new ArrayList(myGraph1.getVertices());
        ArrayList myGraph2VList = new ArrayList(myGraph2.getVertices());
        for (int i = 0; i < myGraph1.numVertices(); i++) {
            if (((AbstractVertex) myGraph1VList.get(i)).getName().equals(vertexName)) {
                return (AbstractVertex) myGraph1VList.get(i);
            }
        }
        for (int i = 0; i < myGraph2.numVertices(); i++) {
            if (((AbstractVertex) myGraph2VList.get(i)).getName().equals(vertexName)) {
                return (AbstractVertex) myGraph2VList.get(i);
            }
        }
        return null;
    }

    public AbstractEdge getEdge(AbstractVertex source, AbstractVertex dest) {
        return null;
    }

    public AbstractEdge getEdge(String edgeLabel) {
        return null;
    }

    /**
     * Relation 2 puts the same vertex object into both graphs. Any other relation value adds
     * nothing.
     */
    public void addVertex(AbstractVertex v, int relation) {
        if (relation == 0) {
            myGraph1.addVertex(v);
        } else if (relation == 1) {
            myGraph2.addVertex(v);
        } else if (relation == 2) {
            myGraph1.addVertex(v);
            myGraph2.addVertex(v);
        }
    }

    public void addVertex(AbstractVertex v) {
        addVertex(v, 0);
    }

    /**
     * The edge is registered with its two end vertices and stored by relation, as addVertex
     * does: 0 in graph1, 1 in graph2 and 2 in both.
     */
    public void addEdge(AbstractEdge e) {
        ((Vertex) e.getSource()).addEdge(e);
        ((Vertex) e.getDestination()).addEdge(e);
        if (e.getRelation() == 0 || e.getRelation() == 2) {
            myGraph1.getHashedEdges().put(e.getLabel(), e);
        }
        if (e.getRelation() == 1 || e.getRelation() == 2) {
            myGraph2.getHashedEdges().put(e.getLabel(), e);
        }
    }

    public void addEdge(String label, AbstractVertex v1, AbstractVertex v2) {
        addEdge(label, v1.getName(), v2.getName());
    }

    public void addEdge(String label, String v1Name, String v2Name) {
        // Names resolve through getVertex, so a shared name binds to the graph1 copy.
        addEdge(new Edge(label, getVertex(v1Name), getVertex(v2Name)));
    }
}
