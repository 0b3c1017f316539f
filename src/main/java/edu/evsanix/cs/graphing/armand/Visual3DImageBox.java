package edu.evsanix.cs.graphing.armand;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;

/**
 * A Box whose setAppearance shows the given appearance on the bottom face only. The other five
 * faces share one blank Appearance, which is created anew on every call.
 */
public class Visual3DImageBox extends Box {
	
	/** Constructs a box with all dimensions 0.5. */
    public Visual3DImageBox() {
        this(0.5f, 0.5f, 0.5f);
    }

    /**
     * @param xdim X-axis dimension.
     * @param ydim Y-axis dimension.
     * @param zdim Z-axis dimension.
     */
    public Visual3DImageBox(float xdim, float ydim, float zdim) {
        // Each box gets its own empty Appearance rather than sharing one.
        super(xdim, ydim, zdim, new Appearance());
    }

    /**
     * @param xdim X-axis dimension.
     * @param ydim Y-axis dimension.
     * @param zdim Z-axis dimension.
     * @param ap The Appearance component object.
     */
    public Visual3DImageBox(float xdim, float ydim, float zdim, Appearance ap) {
        super(xdim, ydim, zdim, ap);
    }
	
	/**
    * Sets the appearance of the bottom face to the specified appearance object
    * and blanks all other faces.
    * @param ap The new Appearance component object
    */
	public void setAppearance(Appearance ap) {
		/*Create blank appearance.*/
		Appearance a = new Appearance();
		
		/*Set the top, left, right, front and back sides to blank.*/
		((Shape3D)getChild(TOP)).setAppearance(a);
	   	((Shape3D)getChild(LEFT)).setAppearance(a);
	    ((Shape3D)getChild(RIGHT)).setAppearance(a);
	    ((Shape3D)getChild(FRONT)).setAppearance(a);
	    ((Shape3D)getChild(BACK)).setAppearance(a);

		/*Only the bottom face gets the given appearance*/
	    ((Shape3D)getChild(BOTTOM)).setAppearance(ap);
	}
	
}
