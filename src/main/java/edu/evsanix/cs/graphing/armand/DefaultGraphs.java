/*
 * Builds SingleGraph instances of fixed shapes: random, star, path, complete and tree. Each
 * builder first adds vertices named v0 to v(n-1), mostly at random points with x in 0..499 and y
 * in 0..399. It then connects them, often by indexing a list copied from getVertices(), so picks
 * follow that method's order. Edge names join the two vertex names, as in v2-v5.
 */
package edu.evsanix.cs.graphing.armand;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Random;

/** These are graph generation methods. */
public class DefaultGraphs {
	/**
	 * One generator feeds every builder's positions and random edge choices.
	 */
	public static Random rand = new Random();

	public static AbstractGraph defaultGraph1(int vertices) {
		SingleGraph g = new SingleGraph();
		Vertex v = null;
		for (int i=0; i<vertices; i++) {
			v = new Vertex("v"+i, new Point2D.Double(rand.nextInt(500), rand.nextInt(400)));
			g.addVertex(v);
		}
		
		ArrayList vList = new ArrayList(g.getVertices());
		for (int i=0; i<vertices; i++) {
			// Sources are drawn with replacement, so a vertex may be picked several times or
			// never; each pick attempts 0 to n-1 edges, e.g. up to 2 for n=3.
			Vertex vertexFrom = (Vertex)vList.get(rand.nextInt(vertices));
			int numEdgesFrom = rand.nextInt(vertices);
			for (int j=0; j<numEdgesFrom; j++) {
				Vertex vertexTo = (Vertex)vList.get(rand.nextInt(vertices));
				// Self-picks are skipped, not redrawn, so fewer edges than numEdgesFrom can
				// result.
				if (vertexTo != vertexFrom) {
					g.addEdge(vertexFrom.getName()+"-"+vertexTo.getName(), vertexFrom, vertexTo);
				}
			}
		}		
		return g;
	}
	
	public static AbstractGraph starGraph(int vertices) {
		int center = 0;
		SingleGraph g = new SingleGraph();
		Vertex v = null;
		for (int i=0; i<vertices; i++) {
			v = new Vertex("v"+i, new Point2D.Double(rand.nextInt(500), rand.nextInt(400)));
			g.addVertex(v);
		}
		
		ArrayList vList = new ArrayList(g.getVertices());
		// List index 0 is the hub, so n vertices yield n-1 spokes.
		Vertex centerVertex = (Vertex)vList.get(center);
		for (int i=0; i<vertices; i++) {
			if (i != center) {
				Vertex vertexTo = (Vertex)vList.get(i);
				g.addEdge(centerVertex.getName()+"-"+vertexTo.getName(), centerVertex, vertexTo);
			}
		}		
		return g;
	}
		
	public static AbstractGraph starGraph(int vertices, int center) {
		SingleGraph g = new SingleGraph();
		Vertex v = null;
		for (int i=0; i<vertices; i++) {
			v = new Vertex("v"+i, new Point2D.Double(rand.nextInt(500), rand.nextInt(400)));
			g.addVertex(v);
		}
		
		ArrayList vList = new ArrayList(g.getVertices());
		// A center outside 0..vertices-1 makes ArrayList.get throw IndexOutOfBoundsException.
		Vertex centerVertex = (Vertex)vList.get(center);
		for (int i=0; i<vertices; i++) {
			if (i != center) {
				Vertex vertexTo = (Vertex)vList.get(i);
				g.addEdge(centerVertex.getName()+"-"+vertexTo.getName(), centerVertex, vertexTo);
			}
		}		
		return g;
	}
	
	public static AbstractGraph specialGraph1(int vertices) {
		SingleGraph g = new SingleGraph();
		Vertex v = null;
		for (int i=0; i<vertices; i++) {
			v = new Vertex("v"+i, new Point2D.Double(rand.nextInt(500), rand.nextInt(400)));
			g.addVertex(v);
		}
		
		for (int i=0; i<vertices-1; i++) {
			// Links by name, not through the list, giving a chain: n=4 yields v0-v1, v1-v2, v2-v3.
			g.addEdge("v"+i+"-"+"v"+(i+1), "v"+i, "v"+(i+1));
		}		
		return g;
	}
	
	public static AbstractGraph completeGraph(int vertices) {
		SingleGraph g = new SingleGraph();
		Vertex v = null;
		for (int i=0; i<vertices; i++) {
			v = new Vertex("v"+i, new Point2D.Double(rand.nextInt(500), rand.nextInt(400)));
			g.addVertex(v);
		}
		
		ArrayList vList = new ArrayList(g.getVertices());
		for (int i=0; i<vertices; i++) {
			Vertex vertexFrom = (Vertex)vList.get(i);
			for (int j=0; j<vertices; j++) {
				Vertex vertexTo = (Vertex)vList.get(j);
				if (vertexTo != vList.get(i)) {
					// Each ordered pair of distinct vertices is visited once under its own name,
					// so n=4 tries 12 edges, including both v0-v1 and v1-v0.
					if (g.getEdge(vertexFrom.getName()+"-"+vertexTo.getName()) == null) {
						g.addEdge(vertexFrom.getName()+"-"+vertexTo.getName(), vertexFrom, vertexTo);
					}
				}
			}
		}		
		return g;
	}
	
	/** Makes a tree in which the vertices, taken in order, each get up to four children. */
	public static AbstractGraph balancedTree(int vertices) {
		SingleGraph g = new SingleGraph();
		// Any other count below 2 still leaves just v0.
		if (vertices == 0) return g;
		int curParent = 0;
		Vertex curParentV = new Vertex("v"+curParent);
		g.addVertex(curParentV);
		
		int curChildNum = 0;
		Vertex child = null;
		for (int i=1; i<vertices; i++) {
			child = new Vertex("v"+i, new Point2D.Double(rand.nextInt(500), rand.nextInt(400)));
			g.addVertex(child);
			g.addEdge(curParentV.getName()+child.getName(), curParentV, child);
			curChildNum++;
			// After the fourth child the parent advances by name: n=7 attaches v1..v4 to v0, then
			// v5 and v6 to v1.
			if (curChildNum > 3) {
				curParentV = (Vertex)g.getVertex("v"+(++curParent));
				curChildNum = 0;
			}
		}
		return g;
	}
}
