package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Double-buffered panel that draws a graph. Edges and vertices are styled and filtered by their
 * relation number.
 */
@SuppressWarnings("serial")
public abstract class GraphView2D extends JPanel {
    protected AbstractGraph graph;
    /**
     * Set by VertexMover while the mouse is held. Painted with the configuration's select color.
     */
    protected AbstractVertex selected; // What Vertex has selected
    
    // TODO Abstract this out?
    protected Image wildcatLogo;
    
    // Relation Information 
    protected ArrayList	edgeConfig;  		// Paint Configurations for edges of each relation
    protected ArrayList	vertexConfig; 		// Paint Configurations for vertices of each relation
    protected boolean[]	edgeFilter;			// Holds boolean values for each relation
    protected boolean[]	vertexFilter; 		// Holds boolean values for each relation's vertex
    
    
    /**
     * Offscreen buffer, reallocated by paintComponent whenever the panel size changes.
     */
    private Image offscreen = null;
    private Dimension offscreensize = null;
    private Graphics2D offgraphics = null;
    
    /**
     * The filters and config lists get this many slots only once, in the constructor.
     */
    protected int numRelations;  // To know how much memory to allocate.
    
  private BasicStroke basic = new BasicStroke(1f);

    /**
     * Constructs a GraphView with the default graph.
     *
     */
    public GraphView2D() {
    this(null);
    }
    
  	public GraphView2D(AbstractGraph graph) {
  		
  		// First check whether graphviewer was given a graph
  		// A null graph is replaced by getDefaultGraph(), so painting never sees a null graph from
  		// this constructor.
  		if (graph == null)
  			graph = getDefaultGraph();
  		
        this.graph = graph;
                    
        // set number of relations
        numRelations = 8;
        
        // create the filters and lists which will hold relation information
        edgeFilter = new boolean[numRelations];
        vertexFilter = new boolean[numRelations];
        edgeConfig = new ArrayList(numRelations);
        vertexConfig = new ArrayList(numRelations);
        
        for (int i = 0; i < numRelations; i++) {
        	edgeFilter[i] = true;
        	vertexFilter[i] = true;
        }
        // Replaces the lists allocated above with eight filled entries, one per relation.
        // paintVertex and paintEdge index these, so this must run before any paint.
        setupConfigs();
        setBackground(Color.white);
        // getMouseListener() is overridable and runs here during construction, before any subclass
        // fields are initialized.
        addMouseListener(getMouseListener());
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        wildcatLogo = toolkit.getImage(getClass().getResource("/images/a5.jpg")); // Set the wildcat image
    }

   
    /**
     * Paints a vertex v onto the graphics2d object.
     */
    protected void paintVertex(Graphics2D g, AbstractVertex v, FontMetrics fm) {
    	
    	 // Map the relation onto the range of the filter
        int relation = v.getRelation() % vertexFilter.length; 
    	
    	// Only paint Vertex if it matches the necessary relations
    	if (vertexFilter [ relation])
    	{
			// Positions are truncated to whole pixels.
			int x = (int) v.pos.getX();
			int y = (int) v.pos.getY();
			
               
	        VertexPaintConfiguration vc = (VertexPaintConfiguration) vertexConfig.get (relation);
	        //n.b. the modulo operation could return a negative integer
	        
	        g.setColor(v == selected ? vc.getSelectColor() : vc.getVertexColor());
	             
	        // Label box is the text plus 5 px padding on each side and 2 px above and below.
	        // Example: text 40 px wide gives w = 50.
	        int w = fm.stringWidth(v.getName()) + 10;
	        int h = fm.getHeight() + 4;
	        
	        // The box is centered on the vertex position.
	        g.fillRoundRect(x - w / 2, y - h / 2, w, h, 10, 10);
	        g.setColor(vc.getStringColor());
	        g.drawRoundRect(x - w / 2, y - h / 2, w, h, 10, 10);
	        // The baseline is the top of the text area plus the ascent, so the text sits inside
	        // the padding.
	        g.drawString(v.getName(), x - (w - 10) / 2, y - (h - 4) / 2 + fm.getAscent()	);
	    }  
	}
    
    /**
     * Paints a edge e onto the screen.
     */
   protected void paintEdge(Graphics2D g, AbstractEdge e) {
       // Map the relation onto the range of the filter
	   	int relation = e.getRelation() % edgeFilter.length;
    	
		// Only paint edge if it matches the necessary relations
		if (edgeFilter [ relation]) {
	                   
			EdgePaintConfiguration ed = (EdgePaintConfiguration) edgeConfig.get (relation);
	        //n.b. the modulo operation could return a negative integer	        
	        g.setColor(ed.getEdgeColor());
	        // The stroke stays set after this call, which is why paintComponent resets it before
	        // drawing vertices.
	        g.setStroke(ed.getStroke());
	        
	        int x1 = (int) e.v1.pos.getX();
			int y1 = (int) e.v1.pos.getY();
			int x2 = (int) e.v2.pos.getX();
			int y2 = (int) e.v2.pos.getY();
	        
			// STRAIGHT draws a line and CURVE a quadratic curve. Any other value draws nothing.
			switch ( ed.getLineType () )
			{
			    case EdgePaintConfiguration.STRAIGHT:
			    	g.drawLine(x1, y1, x2, y2);
			    	break;
			    case EdgePaintConfiguration.CURVE:
			        QuadCurve2D.Double quad = new QuadCurve2D.Double();
			        
			        // The weight can be positive or negative; it specifies the distance
			        //of the control point from the midpoint of the line in either direction based on whether its
			        //positive or negative.
			        double weight = ed.getCurveWeight();
			        
			        // If the curve is not fixed, take the percent weight
			        // as the length of the line times the % wanted * 1/100 since its in percents.
			        double xdif = x2 - x1;
			        double ydif = y2 - y1;
			        // A non-fixed weight is a percentage of the edge length. Example: length 200
			        // and weight 10 give an offset of 20 px.
			        if(!ed.isFixedCurve())
			            weight *=(Math.sqrt(xdif*xdif + ydif*ydif)/100);

			        //we want to compute the midpoint between the two endpoints
			        double xMid = xdif/2;
			        double yMid = ydif/2;
			        
			        //place correct variables
			        double newX =  0.0, newY = 0.0;
					
					if (xdif == 0) // if its a vertical line, just displace the midpoint horizontally
					{
						newX = weight + xMid + x1;
						newY = yMid + y1;
					}
					else if (ydif == 0)  // if its a horizontal line, just displace the midpoint vertically
					{
						newX = xMid + x1;
						newY = weight + yMid + y1;
					}
					else // Otherwise, slope intercept for perpendicular bisector is involved
					{
						// The offset length equals |weight|. Example: deltas (3, 4) and weight 10
						// give newX 8 and newY 6, and sqrt(64+36) = 10.
						newX = Math.sqrt(weight*weight/(xdif*xdif/ydif/ydif+1));
						newY = Math.abs(newX*xdif/ydif);
						
						// if the curve is going with the line(i.e. up to the right) we go up and to the left.
						// otherwise if curve is going 'against the grain', we need to get its mirror image so we turn it upside
						// down (change sign of y, keep sign of x), so that the angle it makes with the perpendicular bisector
						// is the same on the left side as the original one is on the right side.
						if (xdif * ydif < 0)
							newY = -newY;
						if (weight > 0)
						{
							newY = -newY + yMid + y1;
							newX = newX + xMid + x1;
						}
						else
						{
							newY = newY + yMid + y1;
							newX = -newX + xMid + x1;
						}
					}
			        
			        // Place control point between the endpoints
			        quad.setCurve(e.v1.pos, new Point2D.Double(newX, newY), e.v2.pos);
			        
			        g.draw(quad);
			        break;
			}          
	            
	    }
	}

    /**
     * Synchronized with getImageToSave and paintLogo, which also use the offscreen buffer and its
     * graphics.
     */
    public synchronized void paintComponent(Graphics g) {
        Dimension d = getSize();
        if (offscreen == null || d.width != offscreensize.width || d.height != offscreensize.height) {
            offscreen = createImage(d.width, d.height);
            offscreensize = new Dimension(d);
            // The old Graphics is disposed before being replaced, so only one offscreen context is
            // held.
            if (offgraphics != null) {
                offgraphics.dispose();
            }
            offgraphics = (Graphics2D) offscreen.getGraphics();
            offgraphics.setFont(getFont());
        }

        AbstractGraph graph = getGraph();
        offgraphics.setColor(getBackground());
        offgraphics.fillRect(0, 0, d.width, d.height );
        // The hook draws after the background fill but before edges and vertices, so those are
        // painted over it.
        postImage(offgraphics);
        
        // paint edges before vertices
        Iterator edges = graph.getEdges().iterator();
        while (edges.hasNext()) {
            AbstractEdge e = (AbstractEdge) edges.next();
            paintEdge(offgraphics, e);
        }
        
        FontMetrics fm = offgraphics.getFontMetrics();
        Iterator vertices = graph.getVertices().iterator();
        
	/*
	 * Draw all vertices using the same Stroke: This makes the
	 * vertices outlines a bit more uniform
	 */
	offgraphics.setStroke(basic);
    
        while (vertices.hasNext()) {
            paintVertex(offgraphics, (AbstractVertex) vertices.next(), fm);
        }
        
        // The whole frame is built offscreen and copied in one call, which avoids flicker.
        g.drawImage(offscreen, 0, 0, null);        
    }
    
    /**
     * Description: Return the edgeConfig value which is an ArrayList of edge paint configurations associated a
     *  .Color to the edges
     * Return : An array of edge paint configurations.
     */
    public ArrayList getEdgeConfig() {
        // Returns the list itself, so changes made by the caller affect painting.
        return edgeConfig;
    }
    
     /**
     * Description: Return the vertexConfig value which is an ArrayList of vertex paint configurations associated a
     *  .Color to the edges
     * Return : An array of vertex paint configurations.
     */
    public ArrayList getVertexConfig() {
        return vertexConfig;
    }

    public AbstractGraph getGraph() {
        return graph;
    }
    
    public void setEdgeConfig(ArrayList edgeConfig) {
        this.edgeConfig = edgeConfig;
    }
    
    public void setVertexConfig(ArrayList vertexConfig) {
        this.vertexConfig = vertexConfig;
    }

    public void setGraph(AbstractGraph graph) {
        this.graph = graph;
        repaint();
    }

     /**
     * If the relation passed in, the edges of that relation will be viewed
     */
    
    public void viewEdges( int edgeRelation  )
    {
    	// Unlike painting, no modulo is applied here. The relation must be in 0..length-1 or the
    	// array access throws.
    	edgeFilter [ edgeRelation ]  = true;
    }
    
    public void hideEdges( int edgeRelation  )
    {
    	edgeFilter [ edgeRelation ]  = false;
    }
    
    /**
     * If the relation passed in, the vertices of that relation will be viewed
     */
    
    public void viewVertices( int vertexRelation  )
    {
    	vertexFilter [ vertexRelation ]  = true;
    }
        
    public void hideVertices( int vertexRelation  )
    {
    	vertexFilter [ vertexRelation ]  = false;
    }

    /**
     * Relies on offgraphics, which exists only after the first paintComponent. Toolkit images load
     * lazily, and getWidth/getHeight return -1 until the size is known.
     */
    protected synchronized void paintLogo ()
    {
    	offgraphics.drawImage( this.wildcatLogo, getSize().width/2 - wildcatLogo.getWidth( null ) / 2,
       		getSize().height/2 - wildcatLogo.getHeight( null ) / 2, null);
    }

    // Return the number of realation type in the Graph.
	public int getNumRelations() {
		return numRelations;
	}
	
	

	/**
	 * Does not resize the filters or the config lists.
	 */
	public void setNumRelations(int numRelations) {
		this.numRelations = numRelations;
	}
	
    /**
	 * @Description: Gets an image to be saved to disk
	 * @param:
	 * @Return: Image to be saved.
	 * 
	 */

	public synchronized BufferedImage getImageToSave(){

		// An RGB image without alpha at the view's size. The view is painted into it, so it shows
		// the graph as it stands now, also on a hidden tab whose last painted buffer is old.
		BufferedImage imageToSave = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = imageToSave.createGraphics();
		
		paintComponent(graphics2D);
		
		return imageToSave;
	}
	
	
	
	/**
	 * Centers the freshly painted buffer on a 1024x1024 ABGR canvas. Example: an 800x600 buffer
	 * lands at offset (112, 212). A larger buffer gets a negative offset and is cropped.
	 */
	public BufferedImage getImageFor3D(){
		int imageType = BufferedImage.TYPE_4BYTE_ABGR;
		BufferedImage imageToSave = new BufferedImage(1024, 1024, imageType);
		Graphics2D graphics2D = imageToSave.createGraphics();

		BufferedImage img = new BufferedImage( 1024, 1024, imageType );
		
		Graphics2D g = img.createGraphics();
		// Painting into the throwaway img only refreshes the offscreen buffer, which is what gets
		// copied.
		paintComponent(g);
		graphics2D.drawImage(offscreen, (1024-offscreen.getWidth( null ))/2 , (1024-offscreen.getHeight( null ))/2, offscreen.getWidth( null ), offscreen.getHeight( null ), null);
		
       return imageToSave;
	}
	
	// Inner class which will move verticies.
	class VertexMover implements MouseListener, MouseMotionListener {
        public VertexMover() {}

        public void mouseClicked(MouseEvent e) {}

        /**
         * Picks the nearest vertex with no distance limit, so any press on a non-empty graph
         * selects one and snaps it to the cursor.
         */
        public void mousePressed(MouseEvent e) {
            // Motion events are tracked only between press and release.
            addMouseMotionListener(this);
            double bestdist = Double.MAX_VALUE;
            int x = e.getX(); int y = e.getY();
            for (Iterator i = getGraph().getVertices().iterator(); i.hasNext();) {
                AbstractVertex v = (AbstractVertex) i.next();
                double dist = v.pos.distance(x, y);
                if (dist < bestdist) {
                    selected = v;
                    bestdist = dist;
                }
            }
            if(selected != null) {
            	selected.pos.setLocation(x,y);
            }
            repaint();
            e.consume();
        }

        public void mouseReleased(MouseEvent e) {
            removeMouseMotionListener(this);
            if(selected != null) {
            	selected.pos.setLocation(e.getX(), e.getY());
            	// Clearing the selection returns the vertex to its normal color.
            	selected=null;
            }
            repaint();
            e.consume();
        }

        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}

        public void mouseDragged(MouseEvent e) {
            if(selected != null) {
            	selected.pos.setLocation(e.getX(), e.getY());
            }
            updateUI();
            e.consume();
        }

        public void mouseMoved(MouseEvent e) {}
    }
    
    /**
     * @Description: Creates a default graph
     * @param:
     * @Return: AbstractGraph
     * 
     */
    
    protected AbstractGraph getDefaultGraph()
    {
    	// Vertices and edges given relation 1 are drawn with the second configuration.
    	SingleGraph g = new SingleGraph("SingleGraph");
       
        g.addVertex(new Vertex("Ada", new Point2D.Double(10, 100), 1));
        g.addVertex(new Vertex("Ben", new Point2D.Double(0, 200))); 
        g.addVertex(new Vertex("Cleo", new Point2D.Double(132, 77)));
        g.addVertex(new Vertex("Dana", new Point2D.Double(250, 500)));
        g.addVertex(new Vertex("CSC445", new Point2D.Double(500, 148), 1));
        g.addVertex(new Vertex("ECE351", new Point2D.Double(700, 130)));
        g.addVertex(new Vertex("CLAS221", new Point2D.Double(850, 550)));
        g.addEdge(new Edge("E1", g.getVertex("Ben"), g.getVertex("Ada")));
        g.addEdge(new Edge("E2", g.getVertex("Ben"), g.getVertex("Cleo")));
        g.addEdge(new Edge("E3", g.getVertex("Cleo"), g.getVertex("CSC445")));
        g.addEdge(new Edge("E4", g.getVertex("Dana"), g.getVertex("Ada")));
        g.addEdge(new Edge("E5", g.getVertex("Dana"), g.getVertex("CSC445")));
        g.addEdge(new Edge("E6", g.getVertex("CSC445"), g.getVertex("Ben")));
        g.addEdge(new Edge("E7", g.getVertex("Ada"), g.getVertex("ECE351"), 1));
        g.addEdge(new Edge("E8", g.getVertex("Cleo"), g.getVertex("ECE351"), 1));
        g.addEdge(new Edge("E9", g.getVertex("Ada"), g.getVertex("CLAS221"), 1));
        g.addEdge(new Edge("E10", g.getVertex("Dana"), g.getVertex("CLAS221"), 1));
        g.addEdge(new Edge("E11", g.getVertex("Ben"), g.getVertex("CLAS221"), 1));
        return g;
    }
    
    /** Returns edge filter values
     * @return boolean[]	Array of the edge filter for the base graph.
     */
    public boolean[] getEdgeFilter() {
        return edgeFilter;
    }
    
    /** Returns vertex filter values of the base graph
     * @return boolean[]	Array of the vertex filter for the base graph.
     */
    public boolean[] getVertexFilter() {
        return vertexFilter;
    }
    
    /** Sets the edge filter of the base graph
     * @param edgeFilter An array of the edges to view for the base graph.
     */
    public void setEdgeFilter(boolean[] edgeFilter) {
        this.edgeFilter = edgeFilter;
    }
    
    /** Sets the vertex filter of the base graph
     * @param vertexFilter An array of the vertices to view for the base graph.
     */
    public void setVertexFilter(boolean[] vertexFilter) {
        this.vertexFilter = vertexFilter;
    }


    /**
     * This allows derived classes the opportunity to nuance mouselistener.
     */
    public MouseListener getMouseListener() {
        // Called from the constructor, so overrides must not depend on subclass fields.
        return new VertexMover();
    }

    /**
     * Returns the graphics handle which was used for offscreen rendering.
     */
    public Graphics2D getOffgraphics() {
        return offgraphics;
    }

    /**
     * This allows derived classes to render on top of the graph, after the
     * graph is painted on offgraphics.
     */
    public synchronized void postImage(Graphics2D g) {}
    
    
    /**************************************************************************************************************************
     *   Name: getOffscreen()
     *   Description: gets the image from offscreen for the graphview panel
     *
     *  
     ***************************************************************************************************************************/
    public Image getOffscreen(){return offscreen;}
    
    /**************************************************************************************************************************
     *   Name: setOffscreen()
     *   Description: sets the image to offscreen for the graphview panel
     *
     * @param   offscreen    The image to set offscreen to.
     *  
     ***************************************************************************************************************************/
    public void setOffscreen(Image offscreen){this.offscreen = offscreen;}
    
    /**************************************************************************************************************************
     *   Name: getOffscreensize()
     *   Description: gets the dimension from the offscreensize for the graphview panel
     *
     *  
     ***************************************************************************************************************************/
    public Dimension getOffscreensize(){return offscreensize;}
    
    /**************************************************************************************************************************
     *   Name: setOffscreensize()
     *   Description: sets the dimension to the offscreensize for the graphview panel
     *
     * @param   offscreensize    The dimension to set offscreesize to.
     *  
     ***************************************************************************************************************************/
    public void setOffscreensize(Dimension offscreensize){this.offscreensize = offscreensize;}
    
    /**************************************************************************************************************************
     *   Name: setOffgraphics()
     *   Description: sets the offgraphics for the graphview panel
     *
     * @param   offgraphics    The graphics object to set offgraphics to.
     *  
     ***************************************************************************************************************************/
    public void setOffgraphics(Graphics2D offgraphics){this.offgraphics = offgraphics;}
    
    /**
     * List index equals relation number. Relation 0 gets straight red edges. The others curve,
     * with weights of both signs, so edges of different relations between the same vertices bow to
     * different sides and distances.
     */
    public void setupConfigs()
    {
    	edgeConfig = new ArrayList();
    	vertexConfig = new ArrayList();

    	// Build one edge and one vertex configuration per relation and add to respective lists
    	// LINE COLOR, LINE TYPE, CURVE WEIGHT
    	EdgePaintConfiguration defaultEdgeConfig = new EdgePaintConfiguration ( Color.red, EdgePaintConfiguration.STRAIGHT, 10 );
    	// Each vertex style uses a half-transparent (alpha 128) color and an opaque color of the
    	// same hue, plus a shared pale text color.
    	VertexPaintConfiguration defaultVertexConfig = new VertexPaintConfiguration( new Color (21, 21, 167, 128), new Color ( 21, 21, 167 ), new Color ( 230, 230, 150 ));
    	
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
        
	
    	defaultEdgeConfig = new  EdgePaintConfiguration ( Color.green, EdgePaintConfiguration.CURVE, 20 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (20, 30, 100, 128), new Color ( 20, 30, 100 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
        
       
    	defaultEdgeConfig = new  EdgePaintConfiguration ( Color.blue, EdgePaintConfiguration.CURVE, -10 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (0, 112, 0, 128), new Color ( 0, 112, 0 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
        
        defaultEdgeConfig = new  EdgePaintConfiguration ( Color.blue, EdgePaintConfiguration.CURVE, -20 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (160, 0, 0, 128), new Color ( 160, 0, 0 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
    	
    
        defaultEdgeConfig = new  EdgePaintConfiguration ( Color.cyan, EdgePaintConfiguration.CURVE, 30 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (187, 128, 80, 128), new Color ( 187, 128, 80 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
    	
    
    	defaultEdgeConfig = new  EdgePaintConfiguration ( Color.black, EdgePaintConfiguration.CURVE, -30 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (0, 128, 128, 128), new Color ( 0, 128, 128 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
    	

        defaultEdgeConfig = new  EdgePaintConfiguration ( Color.darkGray, EdgePaintConfiguration.CURVE, 40 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (236, 180, 40, 128), new Color ( 236, 180, 40 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
  	

        defaultEdgeConfig = new  EdgePaintConfiguration ( Color.magenta, EdgePaintConfiguration.CURVE, -40 );
    	defaultVertexConfig = new VertexPaintConfiguration( new Color (128, 128, 255, 128), new Color ( 128, 128, 255 ), new Color ( 230, 230, 150 ));
    	edgeConfig.add ( defaultEdgeConfig);
        vertexConfig.add( defaultVertexConfig);
      
    }
    
}
