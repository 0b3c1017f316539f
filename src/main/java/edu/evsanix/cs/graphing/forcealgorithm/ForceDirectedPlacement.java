/*
 * Runs a spring-style layout, one step per graphPlacement call, over the graph given at
 * construction. Each step first sets every vertex's disp to the summed push from all other
 * vertices. It then adds a pull along each edge to both ends' disp. Finally it moves each vertex
 * by its disp, clamped to 5 units per axis, optionally bounds it and widens the recorded extremes.
 * k scales both forces, and equilibrium sets the edge length at which they balance.
 */
package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.GraphLayout2D;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Iterator;

public class ForceDirectedPlacement implements GraphLayout2D {

  // atributes
  protected int iterations;

  protected AbstractGraph   myGraph;

  protected int k;                  // spring constant
  private boolean     boundMin; 	// false for default
  private boolean     boundMax; 	// false for default
  private Point2D.Double boundMinCoord;
  private Point2D.Double boundMaxCoord;
  /**
   * The extremes start at 0 and are only ever widened, never reset, so the minima stay at or below
   * 0, the maxima at or above 0, and both span every step run so far.
   */
  private double extremeMaxX;
  private double extremeMaxY;
  private double extremeMinX;
  private double extremeMinY;
  /**
   * For a pair joined by one edge, the pull k*d/e² equals the push k/d when d equals e, so with
   * the default 100 such a pair settles about 100 units apart if nothing else acts on it.
   */
  protected int equilibrium;

  /**
   * Defaults to k=100 and equilibrium=100.
   */
  public ForceDirectedPlacement(AbstractGraph g) {
    this(g,100,100);
  }

  public int getEquilibrium() {
    return equilibrium;
  }

  public int getK() {
    return k;
  }

  public void setEquilibrium(int equilibrium) {
    this.equilibrium = equilibrium;
  }

  public void setK(int k) {
    this.k = k;
  }

  private ForceDirectedPlacement() {
  }

  public ForceDirectedPlacement(AbstractGraph g, int k, int equilibrium) {
    myGraph = g;
    this.k = k;
    this.equilibrium = equilibrium;

       // Only the upper bound gets a default, 750 by 750, and it takes effect once
       // setBoundMax(true) is called.
       boundMaxCoord = new Point2D.Double(750,750);
  }

  public int getIterations() {
    return iterations;
  }

  public void setIterations(int i) {
    iterations = i;
  }

  public void graphPlacement() {

        Collection verts = myGraph.getVertices();

        // forces needed to keep the nodes apart
        Iterator vertexList = verts.iterator();
        while (vertexList.hasNext()) {
          AbstractVertex v = (AbstractVertex) vertexList.next();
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

          		// Per axis the push is k*|diff|/d²; with k=100, v at (0,0) and u at (3,4), d=5,
          		// frx=12 and fry=16, and the signs of xdiff=-3 and ydiff=-4 make dispX -12 and
          		// dispY -16, away from u.
          		double frx = repellingForce( Math.abs(xdiff), distance );
          		double fry = repellingForce( Math.abs(ydiff), distance );

          		// Two vertices on the same spot give d=0 and a NaN force, but both diffs are 0, so
          		// neither sign branch adds it and such vertices do not push each other.
          		if (xdiff != 0)
                            dispX = dispX + (xdiff / Math.abs(xdiff)) * frx;
          		if (ydiff != 0)
                            dispY = dispY + (ydiff / Math.abs(ydiff)) * fry;
            }
          }
          v.disp.setLocation(dispX, dispY);
        }

        // forces needed to keep connected nodes aligned.
        Collection edges = myGraph.getEdges();
        Iterator edgeList = edges.iterator();
        while( edgeList.hasNext() ) {
          AbstractEdge e = (AbstractEdge) edgeList.next();


          double xdiff = e.v1.pos.getX() - e.v2.pos.getX();
          double ydiff = e.v1.pos.getY() - e.v2.pos.getY();
          double distance = e.v1.pos.distance(e.v2.pos);

          // With k=100, e=100 and xdiff=-3, fax is 0.03, so v1 gains +0.03 in x toward v2 and v2
          // loses 0.03.
          double fax = attractiveForce( Math.abs(xdiff), distance );
          double fay = attractiveForce( Math.abs(ydiff), distance );

          // An axis on which both ends stand level keeps the displacement gathered so far.
          double v1xpos = e.v1.disp.getX();
          double v1ypos = e.v1.disp.getY();
          double v2xpos = e.v2.disp.getX();
          double v2ypos = e.v2.disp.getY();

          if (xdiff != 0) {
            v1xpos = e.v1.disp.getX() - (xdiff / Math.abs(xdiff)) * fax;
            v2xpos = e.v2.disp.getX() + (xdiff / Math.abs(xdiff)) * fax;
          }
          if (ydiff != 0) {
            v1ypos = e.v1.disp.getY() - (ydiff / Math.abs(ydiff)) * fay;
            v2ypos = e.v2.disp.getY() + (ydiff / Math.abs(ydiff)) * fay;
          }

          // update the displacement of both nodes based on their attraction towards each other.
          e.v1.disp.setLocation(v1xpos,v1ypos);
          e.v2.disp.setLocation(v2xpos,v2ypos);
        }

        // update the positions for the current iteration
        vertexList = verts.iterator();
        while (vertexList.hasNext()) {
          AbstractVertex v = (AbstractVertex) vertexList.next();

          double xpos = v.pos.getX();
          double ypos = v.pos.getY();

          // Each axis moves at most 5 units per step: a disp of 12 moves 5, and a disp of -0.3
          // moves -0.3.
          if (v.disp.getX() != 0)
            xpos = v.pos.getX() + Math.max( -5, Math.min(5, v.disp.getX()) );
          if (v.disp.getY() != 0)
            ypos = v.pos.getY() + Math.max( -5, Math.min(5, v.disp.getY()) );

	// The lower bound uses fixed numbers: a coordinate below 10, say 7, is set to 25.
	if(isBoundMin())
	{
	if(xpos<10)
		xpos=25;
	if(ypos<10)
		ypos=25;
	}

	// With the default 750 corner, a coordinate of 760 is set to 735.
	if(isBoundMax())
	{
	if(xpos>boundMaxCoord.getX())
			xpos = boundMaxCoord.getX()-15;
	if(ypos>boundMaxCoord.getY())
			ypos = boundMaxCoord.getY()-15;
	}

	// Capturing min & max X & Y from graph rendering calculations
	if( xpos < extremeMinX )
		extremeMinX = xpos;
	if( ypos < extremeMinY )
		extremeMinY = ypos;

	if( xpos > extremeMaxX )
		extremeMaxX = xpos;
	if( ypos > extremeMaxY )
		extremeMaxY = ypos;

          // The extremes are taken from the bounded coordinates, so they match where vertices
          // actually end up.
          v.pos.setLocation(xpos, ypos);

        }
        iterations++;

  }

  /**
   * The cast makes e*e floating-point, so k/(e*e) keeps a fraction such as 100/10000=0.01 instead
   * of dropping to 0.
   */
  protected double attractiveForce( double componentDistance, double distance ) {
      if(distance == 0)distance = 0.0001;
      int e = this.equilibrium;
	    return ((k/((double)e*e)) * componentDistance);
    }

  /**
   * Summed over both axes, the push along the line between the two vertices is k/distance, so it
   * halves when the gap doubles.
   */
  protected double repellingForce( double componentDistance, double distance ) {
    return (k/distance) * ( componentDistance / distance);

  }

    public boolean isBoundMin() {
      return boundMin;
    }

    public boolean isBoundMax() {
      return boundMax;
    }

    public Point2D.Double getBoundMinCoord() {
      return boundMinCoord;
    }

    public Point2D.Double getBoundMaxCoord() {
      return boundMaxCoord;
    }

    public void setBoundMin(final boolean boundMin) {
      this.boundMin = boundMin;
    }

    public void setBoundMax(final boolean boundMax) {
      this.boundMax = boundMax;
    }

    public void setBoundMinCoord(Point2D.Double min)
    {
	boundMinCoord = min;
    }

    public void setBoundMaxCoord(Point2D.Double max)
    {
	boundMaxCoord = max;
    }

    /**
     * Returns a new point on each call; x and y are the largest values seen across all steps and
     * may come from different vertices.
     */
    public Point2D.Double getExtremeMaxCoord()
    {
	return new Point2D.Double(extremeMaxX,extremeMaxY);
    }

}
