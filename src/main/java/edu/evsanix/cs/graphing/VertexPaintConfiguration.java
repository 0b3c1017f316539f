package edu.evsanix.cs.graphing;

import java.awt.Color;

/**
 * Stores configuration info about how to draw a vertex.
 *
 */
public class VertexPaintConfiguration
{
	/**
	 * The color with which to draw a selected vertex's component.
	 */
	Color selectColor;

	/**
	 * The color with which to draw the vertex.
	 */
	Color vertexColor;

	/**
	 * The color with which to draw the vertex's string.
	 */
	Color stringColor;

	/**
	 * Creates a new vertex paint configuration with default colors.
	 */
	public VertexPaintConfiguration()
	{
		// The select color has alpha 200 of 255, so it is partly transparent; the other two colors
		// are opaque.
		selectColor = new Color(150, 150, 190, 200);
		vertexColor = new Color(20, 30, 100);
		stringColor = new Color(230, 230, 150);
	}

	/**
	 * Creates a vertex paint configuration with the given colors.
	 *
	 * @param select
	 * 		The color to use for a selected vertex.
	 * @param vertex
	 * 		The color to use for unselected vertices.
	 * @param string
	 * 		The color to use for the vertex's text
	 */
	public VertexPaintConfiguration(Color select, Color vertex, Color string)
	{
		// Colors are stored as given, with no null check, so the getters may return null.
		selectColor = select;
		vertexColor = vertex;
		stringColor = string;
	}

	/**
	 * Returns the color to draw a selected vertex in.
	 */
	public Color getSelectColor()
	{
		return selectColor;
	}

	/**
	 * Returns the color to draw the vertex string in.
	 */
	public Color getStringColor()
	{
		return stringColor;
	}

	/**
	 * Returns the color to draw an un-selected vertex in.
	 */
	public Color getVertexColor()
	{
		return vertexColor;
	}

	/**
	 * Sets the color to draw selected vertices in.
	 */
	public void setSelectColor(Color selectColor)
	{
		// Setters replace the color with no validation; they are the only way to change a color
		// after construction.
		this.selectColor = selectColor;
	}

	/**
	 * Sets the color to draw the vertex's string representation in.
	 */
	public void setStringColor(Color stringColor)
	{
		this.stringColor = stringColor;
	}

	/**
	 * Sets the color to draw un-selected vertices in.
	 */
	public void setVertexColor(Color vertexColor)
	{
		this.vertexColor = vertexColor;
	}
}
