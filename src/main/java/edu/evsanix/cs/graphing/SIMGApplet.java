/*
 * Hosts the graph layout tools as a tabbed Swing applet with a File, Visual and Help menu bar
 * above the tabs. Construction sets the system look and feel and installs a static I/O handler on
 * ApplicationPanel. Only the first tab gets its panel when the tab pane is built; the other tabs
 * are filled in by TabChangeListener the first time they are selected, with the init flags
 * recording which tabs are done. Every menu item shares one GraphMenuListener, which sends the
 * command to currentApplication, the panel that the tab listener keeps pointed at the selected
 * tab.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.amit.IterativeSwapAlgorithmPanel;
import edu.evsanix.cs.graphing.armand.SplitGraphAlgorithmPanel;
import edu.evsanix.cs.graphing.forcealgorithm.AggregateGraphAlgorithmPanel;

import javax.swing.UIManager;

public class SIMGApplet extends javax.swing.JApplet
{
    /**
     * Target of menu commands. It is updated on every tab change, and it is taken from the
     * selected tab on the first menu use if no tab change has happened yet.
     */
    private ApplicationPanel currentApplication = null;
    /**
     * One flag per tab index, set once that tab's component has been installed. The array has 10
     * slots and four tabs use them.
     */
    private boolean[] init = new boolean[10];
    
    private javax.swing.JPanel jContentPane = null;
    
    private javax.swing.JMenuBar menuBarThis = null;
    private javax.swing.JTabbedPane tabbedApplicationPane = null;
    private javax.swing.JMenu menuFile = null;
    private javax.swing.JMenu menuVisual = null;
    private javax.swing.JMenu menuHelp = null;
    
    private javax.swing.JMenuItem menuItemLoad = null;
    private javax.swing.JMenuItem menuItemSave = null;
    private javax.swing.JMenuItem menuItemVertex = null;
    private javax.swing.JMenuItem menuItemEdge = null;
    private javax.swing.JMenuItem menuItem3D = null;
    private javax.swing.JMenuItem menuItemHelp = null;
    
    private SplitGraphAlgorithmPanel splitGraphAlgorithmPanel = null;
    private AggregateGraphAlgorithmPanel superGraphAlgorithmPanel = null;
    private IterativeSwapAlgorithmPanel iterativeSwapAlgorithmPanel = null;
    
    private GraphMenuListener menuListener = null;
    
    /**
     * A failure while setting the look and feel skips the ioHandler assignment that follows, so
     * both steps share one try.
     */
    public SIMGApplet()
    { 
       super();
       
       try {
		   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		   // This assignment is static, so every ApplicationPanel in the applet shares this
		   // handler.
		   ApplicationPanel.ioHandler = new WebIOGraphHandler(null);
       }
       
       catch( Exception e ) {
       	    e.printStackTrace();
       	    System.out.println(e.getMessage());
       }
    }
  
    /**
     * Builds the whole component tree on first call through the lazy getters, starting from the
     * content pane.
     */
    public void init()
    {
        this.setContentPane(getJContentPane());        
    }
    
    /**
     * The menu bar is added as an ordinary component in the NORTH region of a BorderLayout rather
     * than through setJMenuBar. The tabs fill the CENTER region.
     */
    private javax.swing.JPanel getJContentPane()
    {
        if(jContentPane == null)
        {
            jContentPane = new javax.swing.JPanel();
         
            java.awt.BorderLayout layBorderLayout1 = new java.awt.BorderLayout();
            jContentPane.setLayout(layBorderLayout1);
            jContentPane.add(getMenuBarThis(), java.awt.BorderLayout.NORTH);
            jContentPane.add(getTabbedApplicationPane(), java.awt.BorderLayout.CENTER);
            jContentPane.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));        
        }
        
        return jContentPane;
    }
    
    private javax.swing.JMenuBar getMenuBarThis()
    {
      if( menuBarThis == null )
      {
          menuBarThis = new javax.swing.JMenuBar();
          menuBarThis.add(getMenuFile());
          menuBarThis.add(getMenuVisual());
          menuBarThis.add(getMenuHelp());
      }
      
      return menuBarThis;
    }
    
    /**
     * Tabs 1 to 3 are added with no component, as placeholders that TabChangeListener fills when
     * each is first selected.
     */
    private javax.swing.JTabbedPane getTabbedApplicationPane()
    {
        if(tabbedApplicationPane == null)
        {
            tabbedApplicationPane = new javax.swing.JTabbedPane();
            tabbedApplicationPane.addTab("Merged Layout", null, getSplitGraphAlgorithmPanel(), null);
            tabbedApplicationPane.addTab("Aggregate Layout", null);
            tabbedApplicationPane.addTab("Converging Iterations Layout", null);
            tabbedApplicationPane.addTab("Builder", null);
            // The listener is attached after the tabs exist, so selecting tab 0 while adding tabs
            // fires no event, and currentApplication stays null until the user changes tabs or
            // uses a menu.
            tabbedApplicationPane.addChangeListener(new TabChangeListener());
        }
        
        return tabbedApplicationPane;
    }
    
    private javax.swing.JMenu getMenuFile()
    {
        if(menuFile == null)
        {
            menuFile = new javax.swing.JMenu();
           
            menuFile.add(getMenuItemLoad());
            menuFile.add(getMenuItemSave());
            menuFile.setName("File");
            menuFile.setText("File");
        }
          
        return menuFile;
    }

    private javax.swing.JMenu getMenuVisual()
    {
        if(menuVisual == null)
        {
            menuVisual = new javax.swing.JMenu();
          
            menuVisual.add(getMenuItemVertex());
            menuVisual.add(getMenuItemEdge());
            menuVisual.add(getMenuItem3D());
            menuVisual.setName("Visual");
            menuVisual.setText("Visual");
        }
       
        return menuVisual;
    }

    /**
     * Each menu item's name is set equal to its text because GraphMenuListener dispatches on
     * getName(). Renaming an item without updating the matching string in actionPerformed silences
     * it.
     */
    private javax.swing.JMenuItem getMenuItemLoad()
    {
        if( menuItemLoad == null )
        {
            menuItemLoad = new javax.swing.JMenuItem();  
            menuItemLoad.setName("Load Graph");
            menuItemLoad.setText("Load Graph");
            menuItemLoad.addActionListener(getGraphMemuListener());
        }
      
        return menuItemLoad;
    }
    
    private javax.swing.JMenuItem getMenuItemSave()
    { 
        if(menuItemSave == null)
        {
            menuItemSave = new javax.swing.JMenuItem();  
            menuItemSave.setText("Save Graph");
            menuItemSave.setName("Save Graph");
            menuItemSave.addActionListener(getGraphMemuListener());
        }
      
        return menuItemSave;
    }
   
    private javax.swing.JMenuItem getMenuItemVertex()
    {
        if(menuItemVertex == null)
        {
             menuItemVertex = new javax.swing.JMenuItem();
            
             menuItemVertex.setName("Vertex");
             menuItemVertex.setText("Vertex");
             menuItemVertex.addActionListener(getGraphMemuListener());
        }
       
        return menuItemVertex;
    }
    
    private javax.swing.JMenuItem getMenuItemEdge()
    {
        if(menuItemEdge == null)
        {
            menuItemEdge = new javax.swing.JMenuItem();
            
            menuItemEdge.setName("Edge");
            menuItemEdge.setText("Edge");
            menuItemEdge.addActionListener(getGraphMemuListener());
        }
        
        return menuItemEdge;
    }
    
    private javax.swing.JMenuItem getMenuItem3D()
    {
        if(menuItem3D == null)
        {
            menuItem3D = new javax.swing.JMenuItem();
           
            menuItem3D.setText("3D Setup");
            menuItem3D.setName("3D Setup");
            menuItem3D.addActionListener(getGraphMemuListener());
        }
        
        return menuItem3D;
    }
    
    private javax.swing.JMenu getMenuHelp()
    {
        if(menuHelp == null)
        {
            menuHelp = new javax.swing.JMenu();
          
            menuHelp.add(getMenuItemHelp());
            menuHelp.setText("Help");
            menuHelp.setName("Help");
        }
        
        return menuHelp;
    }
    
    private javax.swing.JMenuItem getMenuItemHelp()
    {
        if(menuItemHelp == null)
        {
           menuItemHelp = new javax.swing.JMenuItem();
           
           menuItemHelp.setText("About");
           menuItemHelp.setName("About");
           menuItemHelp.addActionListener(getGraphMemuListener());
        }
        
        return menuItemHelp;
    }
    
    /**
     * The static divider location is assigned just before the single instance is constructed.
     * Because the field is static, it applies to the SplitGraphAlgorithmPanel class as a whole.
     */
    private SplitGraphAlgorithmPanel getSplitGraphAlgorithmPanel()
    {
        if(splitGraphAlgorithmPanel == null )
        {
            SplitGraphAlgorithmPanel.dividerLocation = 275;
            splitGraphAlgorithmPanel = new SplitGraphAlgorithmPanel();
        }
        
        return splitGraphAlgorithmPanel;
    }
    
    private AggregateGraphAlgorithmPanel getSuperGraphAlgorithmPanel()
    {
        if(superGraphAlgorithmPanel == null )
        {
            superGraphAlgorithmPanel = new AggregateGraphAlgorithmPanel();
        }

		return superGraphAlgorithmPanel;
    }
    
    /**
     * Lazy single instance, built the same way as the split panel but with a divider location of
     * 280.
     */
    private IterativeSwapAlgorithmPanel getIterativeSwapAlgorithmPanel()
    {
        if(iterativeSwapAlgorithmPanel == null )
        {
        		IterativeSwapAlgorithmPanel.dividerLocation = 280;
			iterativeSwapAlgorithmPanel = new IterativeSwapAlgorithmPanel();
        }

		return iterativeSwapAlgorithmPanel;
    }
    
    /**
     * One listener instance is shared by all menu items, so all commands go through one dispatch
     * path.
     */
    private GraphMenuListener getGraphMemuListener()
    {
      if( menuListener == null )
           menuListener = new GraphMenuListener();
      
      return menuListener;      
    }
    
    /**
     * Matches the source item's name case-insensitively against a chain of command strings. A name
     * that matches none of them does nothing.
     */
    private class GraphMenuListener implements java.awt.event.ActionListener
    {
        public void actionPerformed( java.awt.event.ActionEvent ae )
        {
            javax.swing.JMenuItem menu = (javax.swing.JMenuItem) ae.getSource();
            String menuName = menu.getName();
             
            // Fallback for a menu use before any tab change: it reads the selected tab, which
            // relies on that tab's component being an ApplicationPanel.
            if( currentApplication == null )
                currentApplication = (ApplicationPanel) tabbedApplicationPane.getSelectedComponent();
             
             if( menuName.equalsIgnoreCase("Load Graph") )                                                 
                   currentApplication.loadGraph(); 
                 
             else
             if( menuName.equalsIgnoreCase("Save Graph")) 
                   currentApplication.saveGraph(); 
             
             else
             if( menuName.equalsIgnoreCase("Save Image")) 
                   currentApplication.saveImage();
             
             else
             if( menuName.equalsIgnoreCase("Vertex")) 
                   currentApplication.changeVertexConfiguration(); 
                
             else
             if( menuName.equalsIgnoreCase("Edge")) 
                   currentApplication.changeEdgeConfiguration();
             
             else
             if( menuName.equalsIgnoreCase("3D Setup")) 
                   currentApplication.change3DConfigurations();                                           
             
             else
             if( menuName.equalsIgnoreCase("Help") )
                   javax.swing.JOptionPane.showMessageDialog(getContentPane(), "<HTML>Please refer to <FONT color=\"#000080\"><A\thref=\"http://simg.example/pages/program/appletHelp.html\">http://simg.example/pages/program/appletHelp.html</A></FONT></HTML>", "Help", javax.swing.JOptionPane.INFORMATION_MESSAGE);             
             
             else
             if( menuName.equalsIgnoreCase("About") )
                   javax.swing.JOptionPane.showMessageDialog(getContentPane(), "Simultaneous Graphing\nExample University\nMay 29, 2003\nAuthors: Alex Doe, Sam Roe", "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE);             
             
             else
             if( menuName.equalsIgnoreCase("Exit") )   
                   System.exit(0); 
        }
    }
    
    private class TabChangeListener implements javax.swing.event.ChangeListener
    {
        public void stateChanged( javax.swing.event.ChangeEvent evt )
        {
             // The tab pane is taken from the event source rather than the field, so this works on
             // whichever pane it is registered with.
             javax.swing.JTabbedPane pane = (javax.swing.JTabbedPane) evt.getSource();
             int i = pane.getSelectedIndex();
            
             // Tab contents are created lazily on first selection
             if( !init[i] )
             {
                 switch( i )
                 {
                     // Tab 0 already holds this panel from construction. The getter returns the
                     // cached instance, so the call reinstalls the same panel.
                     case 0: pane.setComponentAt(i, getSplitGraphAlgorithmPanel()); 
                               break;
                     case 1: pane.setComponentAt(i, getSuperGraphAlgorithmPanel()); 
                               break;
                     case 2: pane.setComponentAt(i, getIterativeSwapAlgorithmPanel()); 
                     				break; 
                     // The builder tab keeps no field, so only the init flag stops a new editor
                     // from being created each time the tab is selected.
                     case 3:  pane.setComponentAt(i, new AdvancedGraphEditor());
			            break;
                 }           
              
            	// Set after the switch for any index, so a tab is initialised at most once.
            	init[i] = true;
            }
            
            // Read after setComponentAt so that, on a first visit, currentApplication gets the new
            // panel rather than the empty placeholder.
            currentApplication = (ApplicationPanel) pane.getSelectedComponent();                        
        }
    }
}
