package edu.evsanix.cs.graphing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;

/**
 * <p>
 * A subclass of {@link GraphView2D} to enable scroll over whole graph structure.
 */
public class ScrollableGraphView2D extends GraphView2D 
{
  /**
   * <code>FREE_MODE</code> indicates the scrollable graph view can layout the graph structure
   * in 2D panel with no boundary. 
   */
   public static final int FREE_MODE = 0;
   
  /**
   * <code>BOUND_SCREEN_MODE</code> indicates the scrollable graph view check each vertex bound with the 
   * viewing of 2D panel. 
   */
   public static final int BOUND_SCREEN_MODE = 1;
   
  /**
   * <code>BOUND_SCROLL_MODE</code> indicates the scrollable graph view checks the most leftness of vertex
   * to produce a bound for scroll and for each vertex in layout phases.
   */
   public static final int BOUND_SCROLL_MODE = 2;
  
  /**
   * Creates an empty {@link ScrollableGraphView2D}.
   */
   public ScrollableGraphView2D() { this(null); }
  
  /**
   * Creates a {@link ScrollableGraphView2D} with the specified graph structure.
   */
   public ScrollableGraphView2D(AbstractGraph graph) { super(graph); }
  
  
    protected boolean enableScroll = false;  //  <code>enableScroll</code> is indicated if the scrollable view is enable to scroll all around the graph 
                   				//structure - <code>true</code> and it's No Otherwise.
    
    private int mode = ScrollableGraphView2D.BOUND_SCREEN_MODE;  
    
  /**
   * Coordinate system along axis X that the scrollable pane can scroll to and vertices' layout region.
   */
    protected double maxX;
  
  /**
   * Coordinate system along axis Y that the scrollable pane can scroll to and vertices' layout region.
   */
    protected double maxY;
   
   
  /**
   * Paint the graph structure to the screen. This method will check the graph view's mode to run {@link ScrollableGraphView2D#checkScreenBounds()}
   * or {@link ScrollableGraphView2D#checkScrollBounds()}.
   * @see javax.swing.JComponent#paintComponent(Graphics)
   */
    public synchronized void paintComponent(Graphics g)  
     { switch( mode ) {   	
               // Bounds are enforced on every paint, before the superclass draws, so vertices move
               // before they are rendered. FREE_MODE and any unknown mode skip both checks.
               case ScrollableGraphView2D.BOUND_SCREEN_MODE: checkScreenBounds(); break;
               case ScrollableGraphView2D.BOUND_SCROLL_MODE: checkScrollBounds(); break;
     }
       	        	
        super.paintComponent(g);
     }
     
  
  /**
   * If the graph view panel is scrollable then the scrollable panel could set a border for each vertex position. If the x position, 
   * y position are<br>
   * <ul>
   *	 <li> Less than 40 then set to 40. </li>
   *	 <li> Less than 10 then set to 10. </li>
   *	 <li> Greater than the width of the screen then set to the width of screen. </li>
   *	 <li> Greater than the height of the height then set to the height of screen. </li>
   *</ul>
   */ 
    protected void checkScreenBounds()
      { Iterator vertices = getGraph().getVertices().iterator();
        // Allowed region: x from 40 to width-40, y from 10 to height-10. For example, an 800x600
        // view gives x 40..760 and y 10..590.
        double localMaxX = getSize().getWidth() - 40.0;
        double localMaxY = getSize().getHeight() - 10.0;
         
        while( vertices.hasNext() )
	{ AbstractVertex v = (AbstractVertex)vertices.next();
        
      
          // The relation is reduced modulo the filter length to pick its filter slot. Vertices in
          // a disabled slot are left where they are.
          int relation = v.getRelation() % vertexFilter.length;
        
          if( !vertexFilter[relation] )  continue;
              double x = v.pos.getX();
              double y = v.pos.getY();
             
	   // Border adjust for x
          //
            if( x < 40.0 )
               { v.pos.setLocation(40.0, y); x = 40.0; }
            
            // x is updated after each clamp, so later setLocation calls keep the corrected
            // coordinate.
            if( y < 10.0 )
               { v.pos.setLocation(x, 10.0); y = 10.0; }
            
            // This clamp runs after the lower one. With a view 60 wide, localMaxX is 20 and x ends
            // at 20.
            if( localMaxX < x )
               { v.pos.setLocation(localMaxX, y); x = localMaxX; }
            
	    if( localMaxY < y )
               v.pos.setLocation(x, localMaxY);
       }
    }
    
  /**
   * <p>
   *  <CODE>ScrollableGraphView2D</CODE> checkScrollBounds check and set to maximum bound for scrolling of the scrollable pane. The 
   * scrolling bound  is compute by the vertex with biggest x, y conordinator system. This bound will added some differences to guarantee the position
   * of each vertex would be potential on the panel. 
   * </p>
   * @see ScrollableGraphView2D#buildOffscreen() 
   */
    protected void checkScrollBounds()
     { Iterator vertices = getGraph().getVertices().iterator();
      
       // Both start at zero, so an empty or fully filtered graph yields a bound of 0,0.
       double localMaxX = 0.0;
       double localMaxY = 0.0;
       
       while( vertices.hasNext() )
       { AbstractVertex v = (AbstractVertex)vertices.next();
      
       	  int relation = v.getRelation() % vertexFilter.length;
         
          if( !vertexFilter[relation] )  continue;
              double x = v.pos.getX();
              double y = v.pos.getY();
              
	 // Border adjust for x
         //
           if( x < 0.0 )    {  v.pos.setLocation(25.0, y); x = 25.0; }
           if( y < 0.0 )    {  v.pos.setLocation(x, 25.0); y = 25.0; }  
                 
           // Each new maximum includes a 25-unit margin. A vertex at x=500 gives 525, so a later
           // vertex at 510 does not raise it.
           if( localMaxX < x )
           	localMaxX = x + 25.0;
		
           if( localMaxY < y ) 
              	localMaxY = y + 25.0;
          
       }
       
       
       // A shrink of less than 100 keeps the old, larger bound; growth, or a drop of 100 or more,
       // takes the new value. With maxX 600, a new 550 keeps 600 and a new 480 sets 480.
       if( localMaxX != maxX || localMaxY != maxY )   {
       	    maxX = (localMaxX < maxX && localMaxX + 100.0 > maxX) ? maxX : localMaxX;
       	    maxY = (localMaxY < maxY && localMaxY + 100.0 > maxY) ? maxY : localMaxY;
       	    
       	    buildOffscreen();
       }
          
   }
   
  /**
   * <p> Rebuild the layout panel for scrolling. This method will compute the width and height of layout panel by
   * compare between the result of {@link ScrollableGraphView2D#maxX},{@link ScrollableGraphView2D#maxY}, width and 
   * height after. This method will invoke the validate method and repaint the parent panel of {@link ScrollableGraphView2D}
   * 
   */
   protected void buildOffscreen()  
     {
        // The offscreen image is at least as large as the parent, so it fills the viewport when
        // the graph is small. The view must already be added to a container.
        double width = (maxX < getParent().getWidth() ? getParent().getWidth() : maxX);
        double height = (maxY < getParent().getHeight() ? getParent().getHeight() : maxY);
        
        setOffscreen(createImage((int) width, (int) height));
        setOffscreensize(new  Dimension((int) width, (int) height));
        
        if(getOffgraphics() != null)  getOffgraphics().dispose();
        
        setOffgraphics((Graphics2D) getOffscreen().getGraphics());   
        getOffgraphics().setFont(getFont());
            
        // The preferred size sets the enclosing scroll range; validate then relays out with the
        // new size.
        setPreferredSize(getOffscreensize());
        setSize(getOffscreensize());
        
        validate();

        getParent().repaint();
     }
       
     public boolean isEnableScroll() {  return enableScroll; }
     
     public void setEnableScroll(boolean enableScroll) { this.enableScroll = enableScroll; }
     
     public int getMode() {   return mode; }
     
     // Mode for scrolling interval of the scroll pane, default mode is BOUND MODE
     //
     public void setMode(int mode) { this.mode = mode; }
     
}
