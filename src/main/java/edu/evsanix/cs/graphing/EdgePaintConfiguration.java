/*
 * Holds one edge relation's paint settings: color, line type (STRAIGHT or CURVE), curve weight,
 * fixed-curve flag and line thickness. setLineThickness keeps thickness and stroke in step by
 * rebuilding the BasicStroke each time it runs. The shorter constructors default thickness to 1.0
 * and curve weight to 10, and fixedCurve starts false.
 */
package edu.evsanix.cs.graphing;

import java.awt.BasicStroke;
import java.awt.Color;

public class EdgePaintConfiguration {
    public static final int STRAIGHT = 0;
    public static final int CURVE = 1;

    private Color edgeColor;
    private int lineType;
    private int curveWeight;
    private boolean fixedCurve;
    private float lineThickness;
    private BasicStroke stroke;

    public EdgePaintConfiguration(Color edgeColor, 
				  int type, int curveWeight, 
				  float lineThickness) {
        this.edgeColor = edgeColor;
        this.lineType = type;
        this.curveWeight = curveWeight;
        // Goes through the setter so the stroke is built along with the thickness; a negative
        // width makes BasicStroke throw IllegalArgumentException.
        setLineThickness(lineThickness);
    }

    public EdgePaintConfiguration(Color edgeColor, int type, int curveWeight) {
        this(edgeColor, type, curveWeight, 1.0f);
    }

    public EdgePaintConfiguration(Color edgeColor, int type) {
        this(edgeColor, type, 10);
    }

    public Color getEdgeColor() {
        return edgeColor;
    }

    public int getLineType() {
        return lineType;
    }

    public void setEdgeColor(Color edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getCurveWeight() {
        return curveWeight;
    }

    public void setCurveWeight(int curveWeight) {
        this.curveWeight = curveWeight;
    }

    public boolean isFixedCurve() {
        return fixedCurve;
    }

    public void setFixedCurve(boolean fixedCurve) {
        this.fixedCurve = fixedCurve;
    }
    
    public float getLineThickness() {
	return lineThickness;
    }

    public void setLineThickness(float lineThickness) {
	this.lineThickness = lineThickness;
	// A new stroke is built on each call, so a thickness change replaces any stroke given through
	// setStroke.
	setStroke(new BasicStroke(lineThickness));
    }

    public BasicStroke getStroke() {
	return stroke;
    }

    /**
     * Replaces only the stroke; lineThickness keeps its old value, so the two can differ until
     * setLineThickness runs again.
     */
    public void setStroke(BasicStroke stroke) {
	this.stroke = stroke;
    }
}
