package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * GraphIOHandler which emulates file based storage by keeping graphs in memory
 * under a chosen name.
 *
 */
public class WebIOGraphHandler extends SystemIOGraphHandler
{
	/**
	 * Set once the warning is shown, so it appears only once per handler.
	 */
	private boolean warned = false;

	/**
	 * Maps a name chosen in the save dialog to the graph stored under it; it is empty until the
	 * first save.
	 */
	private HashMap savedGraphs;

	/**
	 * Creates a new in-memory handler; the given URL is not used.
	 */
	public WebIOGraphHandler(URL resLocation)
		throws IOException
	{
		savedGraphs = new HashMap();
	}

	/**
	 * Loads a new AbstractGraph to operate on from an input dialog.
	 *
	 * @param title
	 *         The title of the current graph.
	 */
	public AbstractGraph loadGraph(String title)
		throws GraphSerializationException
	{
		AbstractGraph g = null;

		// Names follow HashMap order, which is not save order. If nothing is saved, the list is
		// empty and no name is preselected.
		Iterator iter = savedGraphs.keySet().iterator();
		String[] sList = new String[savedGraphs.keySet().size()];
		int i=0;
		while(iter.hasNext())
			sList[i++] = (String)iter.next();

		Object o = JOptionPane.showInputDialog(null, "Load Graph From", title, JOptionPane.QUESTION_MESSAGE,
                                                        null, sList, sList.length > 0 ? sList[0] : null);
		// A cancelled dialog returns null, and so does this method. A copy is returned, so edits to
		// the loaded graph leave the saved one as it was.
		if(o != null)
			g = new SingleGraph((AbstractGraph)savedGraphs.get(o));

		return g;
    }

    /**
     * Saves the given AbstractGraph using an input dialog for the filename.
     *
     * @param graph
     *         The graph to save.
     * @param title
     *         The title for the last saved graph file.
     */
	public void saveGraph(AbstractGraph graph, String title)
	{
		if(!warned)
		{
			JOptionPane.showMessageDialog(null, "Graphs are not persistently stored in applet, but only in memory", "Applet Restriction", JOptionPane.WARNING_MESSAGE, null);
			warned = true;
		}

		Object od = JOptionPane.showInputDialog(null, "Store graph as", title, JOptionPane.QUESTION_MESSAGE);

		if(od != null)
		{
			String name = ((String)od);
			// Saving under an existing name replaces the earlier graph. An empty name is accepted
			// as a key.
			savedGraphs.put(name, new SingleGraph(graph));
		}
	}

	public AbstractGraph makeFileGraph()
	{
		JOptionPane.showMessageDialog(null, "File Graphs can not be built from Applet", "Applet Restriction", JOptionPane.WARNING_MESSAGE, null);
		// Returns a new graph so the caller always gets one, even though none was built.
		return new SingleGraph("g");
	}
}
