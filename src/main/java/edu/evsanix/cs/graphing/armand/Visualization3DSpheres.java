package edu.evsanix.cs.graphing.armand;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;
import com.sun.j3d.utils.universe.SimpleUniverse;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.EdgePaintConfiguration;
import edu.evsanix.cs.graphing.VertexPaintConfiguration;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Simple example of drawing balls and colored cylinders in 3D graphics.
 */

public class Visualization3DSpheres extends Applet {
	Canvas3D canvas3D;

	// scale and offsets used to place the scene
	static final double SHRINK = 0.002;
	/**
	 * BUFFER is the margin around the square frame. BUFFER2 is subtracted after scaling by SHRINK,
	 * so a position of 400 maps to 400 × 0.002 − 0.55 = 0.25.
	 */
	static final double BUFFER = 0.1;
	static final double BUFFER2 = 0.55;

	public static final int WHITE = 0;
	public static final int BLACK = 1;

	/**
	 * Graph i is drawn at z = STARTING_Z + i × PUSH_BACK, so graph 2 sits at 0.5 − 1.5 = −1.0.
	 */
	public static double PUSH_BACK = -0.75; // how much to "push back" each successive graph
	public static boolean VIEWING_FONT = true;
	public static double STARTING_Z = 0.5;
	public static int FONT_SIZE = 16;

	// extents of the vertex positions added so far
	private double maxX = 0;
	/**
	 * These start values are not extremes. minX and minY never exceed 1, and maxX and maxY never
	 * drop below 0, whatever the vertices.
	 */
	private double maxY = 0;
	private double minX = 1;
	private double minY = 1;

	/**
	 * Only BLACK or WHITE; the constructor keeps BLACK for any other value.
	 */
	private int bgColor = BLACK;

	double defaultPipeRadius = 0.01;
	double[] pipeRadius;
	Appearance[] edgeAppearances;
	/**
	 * One Appearance is shared by every sphere.
	 */
	Appearance vertexAppearance;

	/**
	 * The mouse behaviours act on one transform that holds all graphs. Without WHITE no Background
	 * is added, which leaves the default black.
	 */
	public BranchGroup createSceneGraph(AbstractGraph[] graphs) {
		BranchGroup objRoot = new BranchGroup();

		TransformGroup objTransform = new TransformGroup();
		objTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		objTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objRoot.addChild(objTransform);

		objTransform.addChild(createScene(graphs));

		MouseRotate myMouseRotate = new MouseRotate();
		myMouseRotate.setTransformGroup(objTransform);
		objRoot.addChild(myMouseRotate);
		myMouseRotate.setSchedulingBounds(new BoundingSphere());

		MouseTranslate myMouseTranslate = new MouseTranslate();
		myMouseTranslate.setTransformGroup(objTransform);
		objRoot.addChild(myMouseTranslate);
		myMouseTranslate.setSchedulingBounds(new BoundingSphere());

		MouseZoom myMouseZoom = new MouseZoom();
		myMouseZoom.setTransformGroup(objTransform);
		objRoot.addChild(myMouseZoom);
		myMouseZoom.setSchedulingBounds(new BoundingSphere());

		if (bgColor == WHITE) {
			Background bg = new Background();
			bg.setColor(1.0f, 1.0f, 1.0f);
			bg.setApplicationBounds(new BoundingSphere());
			objRoot.addChild(bg);
		}

		// Let Java 3D perform optimizations on this scene graph.
		objRoot.compile();
		return objRoot;
	}

	/**
	 * Draws vertices first, then edges, skipping relation 2. pushBack is the graph's index. It
	 * picks the z layer and, on white, the entry in pipeRadius and edgeAppearances.
	 */
	public void addGraphScene(BranchGroup group, AbstractGraph g, int pushBack) {
		ArrayList vertices = new ArrayList(g.getVertices());
		for (int i = 0; i < vertices.size(); i++) {
			addVertexToScene(group, (AbstractVertex) vertices.get(i), pushBack);
		}

		ArrayList edges = new ArrayList(g.getEdges());
		for (int i = 0; i < edges.size(); i++) {
			AbstractEdge edge = (AbstractEdge) edges.get(i);
			// edges of relation 2 are not drawn
			if (edge.getRelation() == 2)
				continue;
			addEdgeToScene(group, edge, pushBack);
		}
	}

	public BranchGroup createScene(AbstractGraph[] graphs) {
		BranchGroup objRoot = new BranchGroup();

		for (int i = 0; i < graphs.length; i++) {
			addGraphScene(objRoot, graphs[i], i);
		}

		// add the bounding boxes
		// so it's easier to see what part of the space we're in if we
		// translate
		for (int i = 0; i < graphs.length; i++) {
			// Frames are added only after every graph, so the x and y extents cover all vertices.
			// Every layer gets the same square.
			addBoundingBox(objRoot, STARTING_Z + i * PUSH_BACK);
		}

		// Lights reach 0.5 past the extents, with y negated as the vertices are. With 3 graphs, z
		// runs from 0.5 − 2.25 − 0.5 = −2.25 up to 1.0.
		Point3d minCorner = new Point3d((minX - 0.5), -maxY - (0.5), (STARTING_Z + graphs.length * PUSH_BACK) - (0.5));
		Point3d maxCorner = new Point3d((maxX + 0.5), (-minY + 0.5), STARTING_Z + (0.5));
		BoundingBox box = new BoundingBox(minCorner, maxCorner);

		// Set up the ambient light
		AmbientLight lightA = new AmbientLight();
		lightA.setInfluencingBounds(box);
		objRoot.addChild(lightA);

		// Set up the directional lights
		DirectionalLight lightD1 = new DirectionalLight();
		lightD1.setInfluencingBounds(box);
		Vector3f direction1 = new Vector3f(-1.0f, -1.0f, -0.5f);
		direction1.normalize();
		lightD1.setDirection(direction1);
		// On black, a blue and a red light shade the scene. On white, one light is white and the
		// other black, so only the first adds light.
		if (bgColor == BLACK)
			lightD1.setColor(new Color3f(0, 0, 1));
		else
			lightD1.setColor(new Color3f(1, 1, 1));
		objRoot.addChild(lightD1);
		DirectionalLight lightD2 = new DirectionalLight();
		lightD2.setInfluencingBounds(box);
		Vector3f direction2 = new Vector3f(1.0f, -1.0f, -0.5f);
		direction2.normalize();
		lightD2.setDirection(direction2);
		if (bgColor == BLACK)
			lightD2.setColor(new Color3f(1, 0, 0));
		else
			lightD2.setColor(new Color3f(0, 0, 0));

		objRoot.addChild(lightD2);


		/**** MOVING GRAPH ******/


		Transform3D move = new Transform3D();
		// objRoot hangs under this transform, so the shift moves graphs, frames and lights
		// together.
		move.setTranslation(new Vector3d(-0.25, 0.25, 0));
		TransformGroup objMove = new TransformGroup(move);

		BranchGroup group = new BranchGroup();
		group.addChild(objMove);
		objMove.addChild(objRoot);

		return group;
	}

	/**
	 * Square frame at depth z whose side is the larger extent plus BUFFER on each side: extents of
	 * 0.4 by 0.3 give a side of 0.6. The bottom edge is at −maxY − BUFFER because vertex y is
	 * negated in the scene.
	 */
	private void addBoundingBox(BranchGroup objRoot, double z) {
		// simplest approach is to create a square bounding box

		// variable that contains the length of one side
		double side_length;

		// whichever of these is the max, is the side to use
		if ((maxX - minX) > (maxY - minY)) {
			side_length = maxX - minX + BUFFER * 2;
		} else {
			side_length = maxY - minY + BUFFER * 2;
		}

		// lower left corner
		double[] corner1 = new double[] { minX - (BUFFER), -maxY - (BUFFER), z };

		// the other three corners are just adding the
		// side length
		double[] corner2 = new double[] { corner1[0], corner1[1] + side_length, z };
		double[] corner3 = new double[] { corner1[0] + side_length, corner1[1], z };
		double[] corner4 = new double[] { corner1[0] + side_length, corner1[1] + side_length, z };

		Color3f framecolor = new Color3f(1.0f, 0.0f, 0.0f);

		// Create the FRAME
		LineArray left;
		LineArray bottom;
		LineArray top;
		LineArray right;

		if (bgColor == WHITE) {
			// Create the LineArray object
			left = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
			bottom = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
			top = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
			right = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
			Color3f[] colors = { framecolor, framecolor };
			left.setColors(0, colors);
			bottom.setColors(0, colors);
			top.setColors(0, colors);
			right.setColors(0, colors);
		} else {
			// Create the LineArray object
			left = new LineArray(2, GeometryArray.COORDINATES);
			bottom = new LineArray(2, GeometryArray.COORDINATES);
			top = new LineArray(2, GeometryArray.COORDINATES);
			right = new LineArray(2, GeometryArray.COORDINATES);
		}

		// Add to the Scene
		objRoot.addChild(new Shape3D(left));
		objRoot.addChild(new Shape3D(bottom));
		objRoot.addChild(new Shape3D(top));
		objRoot.addChild(new Shape3D(right));

		// Specify the coordinates of the 4 lines
		left.setCoordinate(0, corner1);
		left.setCoordinate(1, corner2);
		bottom.setCoordinate(0, corner1);
		bottom.setCoordinate(1, corner3);
		top.setCoordinate(0, corner4);
		top.setCoordinate(1, corner2);
		right.setCoordinate(0, corner4);
		right.setCoordinate(1, corner3);

	}

	/**
	 * relation is the graph index. This method also widens the extents, which must happen before
	 * the frames are built. y is negated, so larger pos y values appear lower.
	 */
	public void addVertexToScene(BranchGroup group, AbstractVertex v, int relation) {

		double x = (v.pos.getX()) * SHRINK - BUFFER2;
		double y = (v.pos.getY()) * SHRINK - BUFFER2;

		if (x > maxX)
			maxX = x;
		if (y > maxY)
			maxY = y;
		if (x < minX)
			minX = x;
		if (y < minY)
			minY = y;

		// pick some different colors for the fonts
		double z = STARTING_Z;
		Color3f textcolor = new Color3f(0.2f, 0.2f, 0.5f);

		// offset according to what relation we are. set z-coordinate.
		z += relation * PUSH_BACK; // for each iteration, translate by z

		// alternate between colors for each relation
		if (relation % 2 == 0)
			textcolor = new Color3f(0.5f, 0.2f, 0.2f);

		// text is always white on a black background
		if (bgColor == BLACK)
			textcolor = new Color3f(1, 1, 1);

		// translate the sphere and font to the right location
		Transform3D move = new Transform3D();
		move.setTranslation(new Vector3d(x, -y, z));
		TransformGroup objMove = new TransformGroup(move);

		// draw the actual sphere
		group.addChild(objMove);
		// Radius 0.02 with 1 division, using the shared vertex Appearance.
		objMove.addChild(new Sphere((float) (0.02), 1, createAppearance()));

		// add the font
		if (VIEWING_FONT) {

			Text2D text2d = new Text2D(v.getName(), textcolor, "Helvetica", FONT_SIZE, Font.ITALIC);

			// translate the font to be visible (offset the original location)
			move = new Transform3D();
			// The label sits 0.01 nearer the viewer than the sphere's centre.
			move.setTranslation(new Vector3d(x, -y, z + 0.01));
			objMove = new TransformGroup(move);
			group.addChild(objMove);

			// apply the font transformation
			objMove.addChild(text2d);
			// No culling plus flipped back-face normals keep the label visible and lit when the
			// scene is rotated to show its back.
			Appearance textAppear = text2d.getAppearance();
			PolygonAttributes pa = new PolygonAttributes();
			pa.setCullFace(PolygonAttributes.CULL_NONE);
			pa.setBackFaceNormalFlip(true);
			textAppear.setPolygonAttributes(pa);
		}
	}

	/**
	 * A Cylinder runs along y and is centred at the origin. It is given the edge's length, turned
	 * about z onto the edge direction, and moved to the midpoint at the graph's z layer.
	 */
	public void addEdgeToScene(BranchGroup group, AbstractEdge e, int relation) {

		// if the edge is a loop or its two vertices stand at one place, there is no
		// pipe to draw: ignore and return now
		if (e.v1 == e.v2 || e.v1.pos.equals(e.v2.pos))
			return;

		// calculate and get the transformation points (2D space)
		double v1x = (e.v1.pos.getX()) * SHRINK - BUFFER2;
		double v1y = (e.v1.pos.getY()) * SHRINK - BUFFER2;
		double v2x = (e.v2.pos.getX()) * SHRINK - BUFFER2;
		double v2y = (e.v2.pos.getY()) * SHRINK - BUFFER2;

		double z = STARTING_Z;

		// offset according to what relation we are. set z-coordinate.

		// for each iteration, translate by z
		z += relation * PUSH_BACK;

		// all calculation has to be done in 2D space
		Point2D vertex1 = new Point2D.Double(v1x, v1y);
		Point2D vertex2 = new Point2D.Double(v2x, v2y);
		Point2D midPoint = new Point2D.Double(((v1x + v2x) / 2), ((v1y + v2y) / 2)); // midpoint

		double dist = vertex1.distance(vertex2); // get the distance between the
													// two points

		// create the cylinder for the edge pipe
		Cylinder edgePipe;
		if (bgColor == WHITE) {
			// pipeRadius and edgeAppearances exist only on white and hold one entry per graph, so
			// relation must be below graphs.length.
			edgePipe = new Cylinder((float) pipeRadius[relation], (float) dist,
					edgeAppearances[relation]);
		} else {
			edgePipe = new Cylinder((float) defaultPipeRadius, (float) dist);
		}

		// Create the element transformation tree
		double rotAngle = Math.atan((-v2y - -v1y) / (v2x - v1x));
		rotAngle = (Math.PI / 2) - rotAngle;
		rotAngle = rotAngle * -1; // invert for java

		Transform3D rotate = new Transform3D();
		Transform3D move = new Transform3D();

		// set the attributes of the transformation tree
		rotate.rotZ(rotAngle);
		// Midpoint y is negated to match the vertex placement.
		move.setTranslation(new Vector3d(((midPoint.getX())), -((midPoint.getY())), z));

		TransformGroup objRotate = new TransformGroup(rotate);
		objRotate.addChild(edgePipe);

		// translate and add
		TransformGroup objMove = new TransformGroup(move);
		group.addChild(objMove);
		objMove.addChild(objRotate);

	}

	/**
	 * Creates the shared vertex Appearance on first use. On white, setupVertexAppearance has
	 * already set it, and that one is returned.
	 */
	Appearance createAppearance() {

		if (vertexAppearance == null) {

			vertexAppearance = new Appearance();

			Material material = new Material();
			material.setShininess(50.0f);
			vertexAppearance.setMaterial(material);
		}

		return vertexAppearance;
	}

	/**
	 * Appearances must exist before createSceneGraph, which reads them while building. On white,
	 * edgeConfigs needs at least graphs.length entries, one per graph in order.
	 */
	public Visualization3DSpheres(AbstractGraph[] graphs, int color, ArrayList edgeConfigs,
			VertexPaintConfiguration vertexPaintConfiguration) {

		if (color == BLACK || color == WHITE)
			this.bgColor = color;

		setLayout(new BorderLayout());
		GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();

		canvas3D = new Canvas3D(config);
		add("Center", canvas3D);

		canvas3D.setStereoEnable(false);
		SimpleUniverse simpleU = new SimpleUniverse(canvas3D);

		if (bgColor != BLACK) {
			pipeRadius = new double[graphs.length];
			edgeAppearances = new Appearance[graphs.length];

			setupEdgeAppearances(edgeConfigs, graphs.length);
			setupVertexAppearance(vertexPaintConfiguration);
		}

		simpleU.getViewingPlatform().setNominalViewingTransform();

		BranchGroup scene = createSceneGraph(graphs);

		simpleU.addBranchGraph(scene);

	}

	public Canvas3D getCanvas3D() {
		return canvas3D;
	}
	
	public void setupEdgeAppearances(ArrayList edgeConfigs, int numRelations) {
		
		Color3f black = new Color3f(0, 0, 0);
		Color3f specularColor = new Color3f(1, 1, 1);
		
		for (int i = 0; i < numRelations; i++) {
			EdgePaintConfiguration epc = (EdgePaintConfiguration) edgeConfigs.get(i);
			
			// A thickness of 2 gives 0.005 + 2 × 0.0015 = 0.008.
			pipeRadius[i] = 0.005 + (epc.getLineThickness()) * 0.0015;
			
			Color edgeColor2D = epc.getEdgeColor();
			// Ambient is a third of the edge colour with integer division, so red 200 becomes 66.
			Color ambientColor2D = new Color(edgeColor2D.getRed() / 3, edgeColor2D.getGreen() / 3, edgeColor2D.getBlue() / 3);
			
			Color3f edgeColor3D = new Color3f(edgeColor2D);
			Color3f ambientColor = new Color3f(ambientColor2D);
			
			edgeAppearances[i] = new Appearance();
			
			// Arguments are ambient, emissive (black), diffuse, specular and shininess; the 100
			// here is replaced by 75 below.
			Material material = new Material(ambientColor, black, edgeColor3D, specularColor, 100);
			material.setShininess(75.0f);
			material.setLightingEnable(true);
			edgeAppearances[i].setMaterial(material);
			
		}
		
	}
	
	public void setupVertexAppearance(VertexPaintConfiguration vpc) {
		Color3f black = new Color3f(0, 0, 0);
		Color3f specularColor = new Color3f(1, 1, 1);
		
		Color vertColor2D = vpc.getVertexColor();
		Color ambientColor2D = new Color(vertColor2D.getRed() / 3, vertColor2D.getGreen() / 3, vertColor2D.getBlue() / 3);
		
		Color3f vertColor3D = new Color3f(vertColor2D);
		Color3f ambientColor = new Color3f(ambientColor2D);
		
		// Same recipe as the edges: ambient a third of the colour, no emission, white highlight,
		// shininess 100.
		Material material = new Material(ambientColor, black, vertColor3D, specularColor, 100);
		vertexAppearance = new Appearance();
		
		material.setLightingEnable(true);
		material.setShininess(100);
		vertexAppearance.setMaterial(material);
	
	}
}
