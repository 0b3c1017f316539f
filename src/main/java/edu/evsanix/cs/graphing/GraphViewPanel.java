/*
 * Swing panel that shows a scrollable graph view above a status pane and routes save, load, image
 * export and view-mode requests to the shared ioHandler and the view. The view and its scroll pane
 * are created lazily on first request, and initialize places them in the layout during
 * construction. Loading runs on a separate thread that updates the status text and progress bar as
 * it goes.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.xml.GraphSerializationException;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class GraphViewPanel extends ApplicationPanel
{
	private SystemIOGraphHandler ioHandler = ApplicationPanel.ioHandler;
	private JScrollPane ivjJScrollPane = null;
	private ScrollableGraphView2D ivjScrollableGraphView2D = null;
	
	public GraphViewPanel()
	{
		super();
		initialize();
	}
	
	public void saveGraph(){
		ioHandler.saveGraph(getGraphView().getGraph());
	}

	public void loadGraph()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					setStatus("Loading Graph - Please be patient");

					try
					{
						// Any Error thrown by the progress bar is swallowed, so the load still
						// goes ahead.
						getProgressBar().setIndeterminate(true);
					}
					catch (Error e)
					{
					} // ignored

					AbstractGraph graph = ioHandler.loadGraph();

					if(graph != null){
						// A null result from loadGraph leaves the current graph in place, and the
						// view is repainted either way.
						getGraphView().setGraph(graph);
					}
					getGraphView().repaint();

					try
					{
						getProgressBar().setIndeterminate(false);
					}
					catch (Error e)
					{
					} // ignored

					setStatus("Graph Loaded");
				}
				catch (GraphSerializationException gse)
				{
					// On a serialization failure, a modal error dialog is shown, the progress bar
					// is reset and the status reports that the load failed.
					JOptionPane.showMessageDialog(null, "Error Loading Graph", "Load Error", JOptionPane.ERROR_MESSAGE);

					// reset Status bars
					try
					{
						getProgressBar().setIndeterminate(false);
					}
					catch (Error e)
					{
					} // ignored

					setStatus("Graph Did not Load");
				}
			}
		}).start();
	}
	
	public void saveImage(){
		ioHandler.saveImage(getGraphView().getImageToSave());
	}

	public void setViewMode(int mode) {
		// The field is set during construction, because initialize builds the scroll pane around
		// getGraphView.
		ivjScrollableGraphView2D.setMode(mode);
	}
	public void requestHelp() {}

	/**
	 * Return the GraphView2D for this panel.
	 * @return edu.evsanix.cs.graphing.GraphView2D
	 */
	public GraphView2D getGraphView()
	{
		if(ivjScrollableGraphView2D == null)
		{
			ivjScrollableGraphView2D = new ScrollableGraphView2D();
		}

		return ivjScrollableGraphView2D;
	}
	
	/**
	 * Initilizes the GraphViewPanel
	 */
	
	public void initialize(){
		setLayout(new BorderLayout());
		add(getIvjJScrollPane(), BorderLayout.CENTER);
		add(getStatusPane(), BorderLayout.SOUTH);
		setSize(350, 220);
	}

	/**
	 * Return the ivjJScrollPane property value.
	 * @return javax.swing.JScrollPane
	 */
	public JScrollPane getIvjJScrollPane()
	{
		if(ivjJScrollPane == null)
		{
			ivjJScrollPane = new JScrollPane();
			ivjJScrollPane.setViewportView(getGraphView());
		}

		return ivjJScrollPane;
	}
}
