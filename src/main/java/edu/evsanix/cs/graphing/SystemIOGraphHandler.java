/*
 * Swing dialogs for reading and writing graphs: XGMML files are loaded and saved through the xml
 * package, JPEG snapshots are written, and a FileGraph is built from a chosen directory. All four
 * operations reuse one lazily created JFileChooser. Each sets the filter, dialog type and title
 * before showing it, because settings from the previous use persist on the shared chooser. On
 * cancel, load returns null and save writes nothing.
 */
package edu.evsanix.cs.graphing;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import edu.evsanix.cs.graphing.treealgorithm.FileGraph;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;
import edu.evsanix.cs.graphing.xml.GraphToXGMMLSerializer;
import edu.evsanix.cs.graphing.xml.XGMMLToGraphReader;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class SystemIOGraphHandler
{
    /**
     * Shared chooser, so the last browsed directory carries over between dialogs.
     */
    private JFileChooser ivjJFileChooser = null;
    
    private XMLFilter xmlFilter = new XMLFilter();
    private JPEGFilter jpgFilter = new JPEGFilter();
    private DIRFilter dirFilter = new DIRFilter();
    
    public SystemIOGraphHandler()
    {
    }
    
    public AbstractGraph loadGraph() throws GraphSerializationException
    {
       return loadGraph("Load Graph");
    }
    
    public AbstractGraph loadGraph( String title ) throws GraphSerializationException
    {
      JFileChooser chooser = getIvjJFileChooser();
      chooser.setFileFilter(xmlFilter);
      chooser.setDialogType(JFileChooser.OPEN_DIALOG);
      chooser.setDialogTitle(title);
      AbstractGraph graph = null;
      
      // Passing null button text keeps the OPEN dialog type set above, so the dialog shows the
      // standard open button.
      int retval = chooser.showDialog(null, null);
      
      // A cancelled dialog leaves graph null. A reader failure propagates to the caller as
      // GraphSerializationException.
      if( retval == JFileChooser.APPROVE_OPTION ) {
      	    File theFile = chooser.getSelectedFile();
      	    
      	    if( theFile != null) {      	    
                 XGMMLToGraphReader reader = new XGMMLToGraphReader(theFile.getPath());
                 graph = reader.loadGraph();
            }
       }
       
       return graph;
    }
    
    public void saveGraph(AbstractGraph graph)
    {
         saveGraph(graph, "Save Graph");
    }
    
    /**
     * Unlike loading, write errors are caught here and reported in a dialog, not thrown to the
     * caller.
     */
    public void saveGraph(AbstractGraph graph, String title)
    {       
       JFileChooser chooser = getIvjJFileChooser();
       chooser.setFileFilter(xmlFilter);
       chooser.setDialogType(JFileChooser.SAVE_DIALOG);
       chooser.setDialogTitle(title);
      
       int retval = chooser.showDialog(null, null);
      
       if( retval == JFileChooser.APPROVE_OPTION ) {
	   File theFile = chooser.getSelectedFile();

           if( theFile != null ) {
		try {
		  // Appends rather than replaces the extension: "graph" becomes "graph.xml" and
		  // "graph.txt" becomes "graph.txt.xml", while "Graph.XML" is kept because getExtension
		  // lowercases it.
		  if ( !getExtension(theFile).equals("xml") ){
		      theFile = new File(theFile.getAbsolutePath() + ".xml");
		  }
		    
            	  GraphToXGMMLSerializer writer = new GraphToXGMMLSerializer(theFile.getPath(),graph);
                  writer.serialize();
         	} catch( Exception gse ) {  // Throws GraphSerializationException 
         	    JOptionPane.showMessageDialog(null, "Error Writing Graph", "Save Error", JOptionPane.ERROR_MESSAGE);
         	    gse.printStackTrace();
        	}
    	    }
       }
    }
    
    public void saveImage(BufferedImage imageToSave)
    {
       JFileChooser chooser = getIvjJFileChooser();
       chooser.setDialogType(JFileChooser.SAVE_DIALOG);
       chooser.setFileFilter(jpgFilter);
       chooser.setDialogTitle("Save Graph Image To JPG File");
                
       int retval = chooser.showDialog(null, null);
      
       if( retval == JFileChooser.APPROVE_OPTION ) {
           File theFile = chooser.getSelectedFile();
           
           if( theFile != null) {
                 BufferedOutputStream out = null;
                 try {
                 	  // Names ending in .jpg or .jpeg are kept, and any other name gets ".jpeg"
                 	  // appended, e.g. "shot.png" becomes "shot.png.jpeg".
                 	  if( !getExtension(theFile).equals("jpg") && !getExtension(theFile).equals("jpeg") )  {
		  	    theFile = new File(theFile.getAbsolutePath() + ".jpeg"); 
		  	  }
		  	  
		  	  out = new BufferedOutputStream(new FileOutputStream(theFile));
		  	  
                  	  JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                  	  JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(imageToSave);
                  	  // Quality is clamped to 0..100 and scaled to the encoder's 0..1 range, so 80
                  	  // becomes 0.8.
                  	  int quality = 80;
		 	  quality = Math.max(0, Math.min(quality, 100));
                   	  param.setQuality(quality/100.0f, false);
                   	  encoder.setJPEGEncodeParam(param);
                   	  encoder.encode(imageToSave);
                   	  // Closing here flushes the buffered stream. On failure the catch closes it
                   	  // instead.
                   	  out.close();
                } catch( Throwable gse ) {
                     // the file is closed on a failed write too
                     try { if (out != null) out.close(); } catch( IOException ioe ) { }
         	     JOptionPane.showMessageDialog(null, "Error Writing Image", "Save Error", JOptionPane.ERROR_MESSAGE);
        	}
    	   }
       }
      
    }
    
    // Tree Algorithm
    //
    public AbstractGraph makeFileGraph()
     {  	
       	AbstractGraph g = null;
       	
       	JFileChooser chooser = getIvjJFileChooser();
        // The chooser is switched to directories only for this dialog.
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setFileFilter(dirFilter);
        chooser.setDialogTitle("Get folder or directory to make graph");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                
        int retval = chooser.showDialog(null, null);
        
        // Restored right after the dialog returns, before the result is checked, so the shared
        // chooser is back to files-only even when the user cancels.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        if( retval == JFileChooser.APPROVE_OPTION ) {
             File theFile = chooser.getSelectedFile();
           
             if( theFile != null) {
                 try {
                 	 // Any Throwable from building the graph is caught and reported, and the
                 	 // method then returns null.
                 	 g = new FileGraph(theFile.getAbsolutePath());
                 	 
                 } catch( Throwable gse ) {
         	     JOptionPane.showMessageDialog(null, "Error Writing Image", "Save Error", JOptionPane.ERROR_MESSAGE);
        	}
    	   }
        }
       
       return g;
   }
     
   private JFileChooser getIvjJFileChooser()
    {
        if(ivjJFileChooser == null)
        {
            // Created once and reused by every dialog method.
            ivjJFileChooser = new JFileChooser();
            ivjJFileChooser.setVisible(true);
        }
         
        return ivjJFileChooser;
    }
    
    // Utilities
    
    public static String getExtension(File f)
    {
        String ext  = "";
        
        String s = f.getName();
        
        int i = s.lastIndexOf('.');
        if(i > 0 && i < s.length()-1)  ext = s.substring(i + 1).toLowerCase();
        return ext;
    }
            
    private static class XMLFilter extends FileFilter
    {
        public boolean accept(File f)
        {
          // Directories are accepted so the user can navigate into folders while only .xml files
          // are listed.
          if(f.isDirectory())	  return true;
       
          String extension = getExtension(f);
          
          if(extension != null)
          {
                 if( extension.equals("xml") )
                        return true;
           
                   else
		        return false;
          }	
          
	  return false;
        }

       public String getDescription()   {  return "XML Graph Files  ( .xml )"; }
    }
    
    private static class JPEGFilter extends FileFilter
    {
        public boolean accept(File f)
        {
          // Accepts directories for navigation, and files with either JPEG extension in any case.
          if(f.isDirectory())	  return true;
       
          String extension = getExtension(f);
          
          if(extension != null)
          {
                 if( extension.equals("jpg") || extension.equals("jpeg") )
                        return true;
           
                   else
		        return false;
          }	
          
	  return false;
        }

       public String getDescription()   {  return "JPEG Images  ( .jpg,.jpeg )"; }
    }
    
     private static class DIRFilter extends FileFilter
    {
        /**
         * Lists only directories, used together with the chooser's DIRECTORIES_ONLY mode in
         * makeFileGraph.
         */
        public boolean accept(File f)    {	return f.isDirectory(); }
        
       public String getDescription()   {  return "Folders and Directories"; }
    }
    
}
