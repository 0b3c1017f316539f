/*
 * Declares a 2D layout: min and max bound flags, each paired with a corner point, graphPlacement
 * to run the placement, and a getter for an extreme maximum point.
 */
package edu.evsanix.cs.graphing;

/**
Interface for 2D graph layout algorithm
Includes boolean toggles and coordinates setters/getters
 */

public interface GraphLayout2D {
    public boolean isBoundMin();
    public boolean isBoundMax();
    public java.awt.geom.Point2D.Double getBoundMinCoord();
    public java.awt.geom.Point2D.Double getBoundMaxCoord();
    public void setBoundMin(boolean boundMin);
    public void setBoundMax(boolean boundMax);
    public void setBoundMinCoord(java.awt.geom.Point2D.Double minPoint);
    public void setBoundMaxCoord(java.awt.geom.Point2D.Double maxPoint);
    public void graphPlacement();
    public java.awt.geom.Point2D.Double getExtremeMaxCoord();
}
