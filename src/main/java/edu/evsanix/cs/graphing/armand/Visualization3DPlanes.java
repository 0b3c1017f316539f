/*
 * Shows two BufferedImages as half-transparent textured squares inside an AWT applet panel, tilted
 * the same way and stacked one above the other. The constructor sets up a Canvas3D and a
 * SimpleUniverse, then calls createSceneGraph. createSceneGraph hangs the planes from createScene
 * under one TransformGroup, which the mouse rotate, translate and zoom behaviors all move
 * together. createScene builds each plane through getImagePlane. main builds no scene and only
 * prints text.
 */
package edu.evsanix.cs.graphing.armand;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Material;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point2f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

public class Visualization3DPlanes extends Applet
{
  Canvas3D canvas3D;

  public BranchGroup createSceneGraph(BufferedImage image1,BufferedImage image2) {
    // Create the root of the branch graph
    BranchGroup objRoot = new BranchGroup();
    
    // Both capabilities must be set before the group goes live, because the mouse behaviors read
    // and write its transform at run time; Java 3D rejects that access on a live node whose
    // capabilities were not set.
    TransformGroup objTransform = new TransformGroup();
    objTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    objTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    objRoot.addChild(objTransform);

     objTransform.addChild(createScene(image1,image2));


   MouseRotate myMouseRotate = new MouseRotate();
   myMouseRotate.setTransformGroup(objTransform);
   objRoot.addChild(myMouseRotate);
   // The default BoundingSphere is a unit sphere at the origin, and the behavior only runs while
   // the viewer's activation region meets it.
   myMouseRotate.setSchedulingBounds(new BoundingSphere());

   MouseTranslate myMouseTranslate = new MouseTranslate();
   myMouseTranslate.setTransformGroup(objTransform);
   objRoot.addChild(myMouseTranslate);
   myMouseTranslate.setSchedulingBounds(new BoundingSphere());

   MouseZoom myMouseZoom = new MouseZoom();
   myMouseZoom.setTransformGroup(objTransform);
   objRoot.addChild(myMouseZoom);
   myMouseZoom.setSchedulingBounds(new BoundingSphere());

   Background bg = new Background();
   bg.setColor(1.0f, 1.0f, 1.0f);
   bg.setApplicationBounds(new BoundingSphere());
   objRoot.addChild(bg);

   // Let Java 3D perform optimizations on this scene graph.
   objRoot.compile();
   return objRoot;


  }

   BranchGroup createScene(BufferedImage image1,BufferedImage image2) {
   BranchGroup objRoot =  new BranchGroup();

   Transform3D rotate = new Transform3D();
   Transform3D move = new Transform3D();

   // tilt the plane by 72 degrees around the x axis
   rotate.rotX(-1.2566370614359172d);
   move.setTranslation(new Vector3d(0.0,0.0,0.50));

   // The product is rotate·move, so the 0.5 shift along z happens in the plane's own frame before
   // the tilt. The plane moves along its own normal instead of along the world z axis.
   rotate.mul(move);
   
   TransformGroup objRotate = new TransformGroup(rotate);
   objRoot.addChild(objRotate);
   objRotate.addChild(getImagePlane(image1));

   // 第二个平面
   rotate = new Transform3D();
   rotate.rotX(-1.2566370614359172d);
   // This plane has the same tilt but no translation, so the two planes stay parallel and 0.5
   // apart along their normal.
   objRotate = new TransformGroup(rotate);
   objRoot.addChild(objRotate);
   objRotate.addChild(getImagePlane(image2));
 
  return objRoot;
   }

  // 将图片作为平面进行绘制
  private Shape3D getImagePlane(BufferedImage bimage){
  	//Create a quad for the plane
  	  QuadArray plane = new QuadArray(4, QuadArray.COORDINATES|
	                                    QuadArray.TEXTURE_COORDINATE_2);

  	  // upper left
	  Point3f pointAA = new Point3f(-1.0f,  1.0f,  0.0f);
	  // A single Point3f is reused for all four corners, since setCoordinate copies its values
	  // into the array. The order goes counter-clockwise seen from +z: upper left, lower left,
	  // lower right, upper right.
	  plane.setCoordinate(0, pointAA);
	  // lower left
	  pointAA.set(-1.0f, -1.0f,  0.0f);
	  plane.setCoordinate(1, pointAA);	  
	  // lower right
	  pointAA.set(1.0f, -1.0f,  0.0f);
	  plane.setCoordinate(2, pointAA);
	  // upper right
	  pointAA.set(1.0f,  1.0f,  0.0f);
	  plane.setCoordinate(3, pointAA);
	  
	  // Texture t=1 is placed at the top vertices and t=0 at the bottom ones, so the image shows
	  // upright. s runs from 0 on the left to 1 on the right.
	  Point2f pointBB = new Point2f(0f,1f);
	  plane.setTextureCoordinate(0, pointBB);
	  pointBB.set(0f,0f);
	  plane.setTextureCoordinate(1, pointBB);
	  pointBB.set(1f,0f);
	  plane.setTextureCoordinate(2, pointBB);
	  pointBB.set(1f,1f);
	  plane.setTextureCoordinate(3, pointBB);

    // 读入纹理
    Appearance appear = new Appearance();
	
    TextureLoader tl = new TextureLoader(bimage);
    ImageComponent2D image = tl.getImage();
    Material m = new Material();
    m.setDiffuseColor(.1f,.9f,.9f);
	m.setSpecularColor(1f,0f,0f);
	m.setAmbientColor(.9f,.9f,.9f);
	m.setShininess(25);
    // The texture's size is taken from the loaded image, so the whole image maps once across the
    // 2×2 quad.
    Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL,
      Texture2D.RGBA, image.getWidth(), image.getHeight());

    texture.setImage(0, image);
    TextureAttributes texta = new TextureAttributes();
    // MODULATE multiplies the material colour by each texel, so the image tints the material
    // instead of replacing it. Unlit, the material is white and the image shows as it is.
    texta.setTextureMode(TextureAttributes.MODULATE);
    appear.setTextureAttributes(texta);
    appear.setTexture(texture);
	appear.setMaterial(m);
    // A value of 0.5 makes each plane half transparent, so the plane behind stays visible through
    // the one in front.
    TransparencyAttributes ta = new TransparencyAttributes(
        TransparencyAttributes.NICEST, 0.5f);
    appear.setTransparencyAttributes(ta);
   
   Shape3D plane1=new Shape3D(plane,appear);
   
   return plane1;
  }
  /**
   * The scene must be built before addBranchGraph makes it live, because createSceneGraph compiles
   * it and sets capabilities that cannot change afterwards.
   */
  public Visualization3DPlanes(BufferedImage image1,BufferedImage image2) {

    setLayout(new BorderLayout());
    GraphicsConfiguration config =
    SimpleUniverse.getPreferredConfiguration();

    canvas3D = new Canvas3D(config);
    add("Center", canvas3D);
    

    canvas3D.setStereoEnable(false);
    SimpleUniverse simpleU = new SimpleUniverse(canvas3D);
   
    // The nominal viewing transform backs the viewer off along +z, so the region from −1 to 1 in x
    // and y, which the 2×2 planes fill, is in view.
    simpleU.getViewingPlatform().setNominalViewingTransform();
    

    BranchGroup scene = createSceneGraph(image1,image2);

    simpleU.addBranchGraph(scene);
  }


  /**
   * The canvas is exposed so callers can embed or manage the 3D view outside this applet.
   */
  public Canvas3D getCanvas3D() {
    return canvas3D;
  }

  /**
   * main creates no window or scene and only prints a description.
   */
  public static void main(String[] argv) {
    System.out.print("SimpleTextureApp.java \n- ");
    System.out.println("The simpliest example of using texture mapping.\n");
    System.out.println("This is a simple example progam from The Java 3D API Tutorial.");
    System.out.println("The Java 3D Tutorial is available on the web at:");
    System.out.println("http://java.sun.com/products/java-media/3D/collateral ");

  }

}
