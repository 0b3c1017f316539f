package edu.evsanix.cs.graphing.treealgorithm;

import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * Builds one vertex per file or directory under root, plus an edge from each directory to each of
 * its entries. Linked directories below root are not entered.
 */
public class FileGraph extends SingleGraph {
    File root;
    public Random random = new Random();
    public FileGraph(String root) {
	this.root = new File(root);
	recurseFile(this.root);
    }
    
    public void recurseFile(File root) {
	Vertex rootV = createVertexFromFile(root,null);
	addVertex(rootV);
	// The root gets a fixed start of (500, 500) instead of its random one.
	rootV.setPos(new Point2D.Double(500,500));
	if(root.isDirectory()) {
	    File fa[] = root.listFiles();
	    // listFiles returns null for unreadable directories
	    if(fa == null)
		return;
	    for(int i = 0;i<fa.length;i++) {
		recurseFile(fa[i], rootV, root.getName(),1);
	    }
	}
    }
    
    public void recurseFile(File f,Vertex parent, String currentPath, int count) {
	Vertex v = createVertexFromFile(f,currentPath);
	addVertex(v);
	
	// The label is "e", then the depth, then the vertex name. At depth 2, "a.txt" gives "e2a.txt".
	addEdge("e"+count+v.getName(),parent,v );
	// A linked directory is shown as a leaf, since a link to an ancestor would never end.
	if(f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
	    File fa[] = f.listFiles();
	    if(fa == null)
		return;
	    for(int i = 0;i<fa.length;i++) {
		recurseFile(fa[i], v, currentPath+"/" + f.getName(), count +1);
	    }
	}	
    }
    
    
    public Vertex createVertexFromFile(File f,String currentPath) {
	Vertex v;
	// On a name clash the later file is named with its path. With currentPath "proj/src",
	// Main.java becomes "proj/src/Main.java".
	if(getVertex(f.getName()) == null) {
	    v =  new Vertex(f.getName());
	} else {	
            
	    v = new Vertex(currentPath+"/" + f.getName());
	}
        // Each axis starts at a random value in [0, 3000).
        v.setPos(new Point2D.Double( random.nextDouble() * 3000, random.nextDouble() * 3000));
	return v;
    }
}
