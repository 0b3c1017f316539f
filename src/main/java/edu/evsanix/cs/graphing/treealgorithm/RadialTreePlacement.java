package edu.evsanix.cs.graphing.treealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.ForceDirectedPlacement;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class uses a modified force-directed placement algorithm
 * to arrange a rooted tree in a radial pattern.
 */

public class RadialTreePlacement extends ForceDirectedPlacement {
   protected HashMap subTrees = new HashMap();
   protected AbstractVertex root;
   
   private RadialTreePlacement() {
      this(null);
   }
   
   public RadialTreePlacement(AbstractGraph g) {
      // Defaults are spring constant 200 and equilibrium 35.
      this(g,200,35);
   }
   
   public RadialTreePlacement(AbstractGraph g, int k, int ed) {
      super(g,k,ed);
      
      // compute the root of the tree; a graph without edges has its first vertex as the root
      Iterator first = g.getEdges().iterator();
      AbstractVertex v = first.hasNext() ? ((AbstractEdge)first.next()).getSource()
         : (AbstractVertex)g.getVertices().iterator().next();
      AbstractVertex temp = v;
      // In a graph with a cycle the climb stops at a vertex it has passed already.
      HashSet passed = new HashSet();
      
      boolean found = false;
      while(!found) {
         passed.add(v);
         Iterator edges = v.getEdges().iterator();
         boolean foundParent = false;
         while(edges.hasNext()) {
            temp = ((AbstractEdge)edges.next()).getSource();
            if(temp != v && !passed.contains(temp)) {
               v = temp;
               foundParent = true;
               break;
            }
         }
         if(!foundParent)
            found = true;
      }
      root = v;
   }
   
   /**
    * Using the computed tree root, arranges the nodes in a pseudo-radial fashion.
    */
   public void graphPlacement() {
      
      graphPlacement(root, getSubTree(root,null));
    
      iterations++;
   }
   
   /**
    * Uses the forces of the ForceDirectedPlacement algorithm to place
    * the nodes of a subtree with respect to their siblings.
    */
   protected void graphPlacement(AbstractVertex root, SubTreeNode node) {
      // Leaves have no subtree entry, so recursion stops there.
      if(node == null)
         return;
      SingleGraph g = node.subTree;
      
      // forces needed to keep the nodes apart
      Collection verts = g.getVertices();
      Iterator vertexList = verts.iterator();
      while (vertexList.hasNext()) {
         AbstractVertex v = (AbstractVertex) vertexList.next();
         
         // A subtree root is not moved at this level; its parent's subtree moves it.
         if(v == root)
            continue;
         
         v.disp.setLocation(0,0);
         double dispX = 0;
         double dispY = 0;
         Iterator otherVertices = verts.iterator();
         while (otherVertices.hasNext()) {
            AbstractVertex u = (AbstractVertex) otherVertices.next();
            if ( v != u ) {
               double xdiff = v.pos.getX() - u.pos.getX();
               double ydiff = v.pos.getY() - u.pos.getY();
               double distance = v.pos.distance(u.pos);
               
               double frx = repellingForce( Math.abs(xdiff), distance );
               double fry = repellingForce( Math.abs(ydiff), distance );
               
               if (xdiff != 0)
                  dispX = dispX + (xdiff / Math.abs(xdiff)) * frx;
               if (ydiff != 0)
                  dispY = dispY + (ydiff / Math.abs(ydiff)) * fry;
            }
         }
         
         // forces needed to keep connected nodes aligned.
         double xdiff = v.pos.getX() - root.pos.getX();
         double ydiff = v.pos.getY() - root.pos.getY();
         double distance = v.pos.distance(root.pos);
         
         int oldE = getEquilibrium();
         SubTreeNode tnv = getSubTree(v, root);
         if(tnv != null) {
            // diffRatio is 1 when the child holds half the parent's size and falls to 0 at either
            // end. For sizes 4 of 8, newE = (int)(ln 8 * 35) = 72; for 2 of 8, (int)(ln 4 * 35) =
            // 48.
            double ratio = (double)tnv.size/(double)node.size;
            double diffRatio = (0.5-Math.abs(0.5 - ratio))/0.5;
            int newE = (int)(Math.log(diffRatio*node.size)*oldE); 
            
            
            setEquilibrium(newE);
         }
      
         double fax = attractiveForce( Math.abs(xdiff), distance);
         double fay = attractiveForce( Math.abs(ydiff), distance);
       
         // Restored right away so the child-specific equilibrium never carries over to the next
         // vertex.
         setEquilibrium(oldE);
         
         if (xdiff != 0)
            dispX = dispX - (xdiff / Math.abs(xdiff)) * fax;
         if (ydiff != 0)
            dispY = dispY - (ydiff / Math.abs(ydiff)) * fay;
         
         v.disp.setLocation(dispX, dispY);
      }
      
      
      
      // update the positions for the current iteration
      vertexList = verts.iterator();
      while (vertexList.hasNext()) {
         AbstractVertex v = (AbstractVertex) vertexList.next();
         
         double xpos = v.pos.getX();
         double ypos = v.pos.getY();
         
         if (v.disp.getX() != 0)
            xpos = v.pos.getX() + Math.max( -5, Math.min(5, v.disp.getX()) );
         
         if (v.disp.getY() != 0)
            ypos = v.pos.getY() + Math.max( -5, Math.min(5, v.disp.getY()) );
         
        
         v.pos.setLocation(xpos, ypos);
        
         
         // Recurses depth-first in the same step, after v has moved, into vertices that have
         // children. A vertex reached again through a cycle was placed under its first parent.
         if(v.getEdges().size() > 1 && v != root && getSubTree(v,root).parent == root)
            graphPlacement(v,getSubTree(v,root));
        
      }
   }
   
 
   
   
   /**
    * Results are cached per vertex. An entry exists only for vertices with children: the root with
    * one incident edge or more, any other vertex with more than one, since one is its parent edge.
    * The parent edge re-adds v under the same name, so v is stored once.
    */
   protected SubTreeNode getSubTree(AbstractVertex v,AbstractVertex parent) {
      SubTreeNode result = (SubTreeNode)(subTrees.get(v));
      if(result == null) {
         int children = v.getEdges().size() - (v == root ? 0 : 1);
         if(children > 0) {
            SingleGraph g = new SingleGraph(v.getName()+"ST");
            g.addVertex(v);
            
            Iterator edges = v.getEdges().iterator();
            AbstractEdge edge;
            while(edges.hasNext()) {
               edge = (AbstractEdge)(edges.next());
	     g.addVertex(edge.getDestination());
               
               
            }
            SubTreeNode tNode = new SubTreeNode(g, parent, children);
            // Adds this subtree's count to every cached ancestor. Parents are built first because
            // placement runs from the root down.
            if(v != root)
               getSubTree(parent,null).sizeUp(children);
            subTrees.put(v,tNode);
            result = tNode;
         }
      }
      return result;
   }
   
   
   
   /**
    * Holds the star subgraph of a vertex and its children, its parent, and its running size.
    */
   private class SubTreeNode {
      SingleGraph subTree;
      AbstractVertex parent;
      int size; // number of nodes at or beneath child;
      public SubTreeNode(SingleGraph g, AbstractVertex v, int size) {
         subTree = g;
         parent = v;
         this.size = size;
      }
      
      /**
       * Passes the increase up through each parent until one has no parent.
       */
      public void sizeUp(int i) {
         size += i;
         if(parent != null)
            getSubTree(parent,null).sizeUp(i);
      }
   }
}
