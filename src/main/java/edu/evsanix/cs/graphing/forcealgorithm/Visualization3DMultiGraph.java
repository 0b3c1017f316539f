/*
 * Adds a whole graph to a 3D scene group by handing each vertex, then each edge, to the inherited
 * scene helpers with the same pushBack value; construction passes everything to
 * Visualization3DSpheres unchanged.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.VertexPaintConfiguration;
import edu.evsanix.cs.graphing.armand.Visualization3DSpheres;

import java.util.ArrayList;

import javax.media.j3d.BranchGroup;

public class Visualization3DMultiGraph extends Visualization3DSpheres{

    public Visualization3DMultiGraph (AbstractGraph graphs[], int color, ArrayList edgeConfigs, VertexPaintConfiguration vertexPaintConfiguration) {
	super(graphs,color, edgeConfigs, vertexPaintConfiguration);
    }    

    public void addGraphScene(BranchGroup group,AbstractGraph g, int pushBack) {
        // Copies the collections into lists so they can be walked by index; all vertices go in
        // before any edge.
        ArrayList v1 = new ArrayList(g.getVertices());

        for(int i = 0;i<v1.size();i++) {
            AbstractVertex v = (AbstractVertex)v1.get(i);
	    addVertexToScene(group, v, pushBack);
        }

        ArrayList e1 =  new ArrayList(g.getEdges());
        
        for(int i = 0;i<e1.size();i++) {
            AbstractEdge edge = (AbstractEdge)e1.get(i);
	    addEdgeToScene(group, edge, pushBack);
        }
    }
}
