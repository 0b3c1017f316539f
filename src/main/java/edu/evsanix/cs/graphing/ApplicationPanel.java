/*
 * Forms the common base of the application panels. Subclasses supply the graph view and the save,
 * load, image, help and view mode actions, and this class builds the dialogs and status bar around
 * them. The edge and vertex dialogs are created per panel on first use and reused afterwards,
 * while the 3D dialog and the file handler are static and so shared by every panel. The status bar
 * pairs a text label and a progress bar with three radio buttons whose choice is sent to
 * setViewMode.
 */
package edu.evsanix.cs.graphing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

public abstract class ApplicationPanel extends JPanel {
    /**
     * Shared by all panels; AdvancedGraphEditor reads it directly to build graphs from files.
     */
    public static SystemIOGraphHandler ioHandler = new SystemIOGraphHandler();
    /**
     * Static, so one dialog serves every panel; it is created on the first call to
     * change3DConfigurations.
     */
    private static Canvas3DConfigurationDialog canvas3DConfigurationDialog = null;


    private EdgeConfigurationDialog edgeConfigurationDialog;
    private VertexConfigurationDialog vertexConfigurationDialog;

    /** Actions implemented by the concrete panels */
    public abstract void saveGraph();
    public abstract void loadGraph();
    public abstract void saveImage();
    public abstract void requestHelp();
    public abstract void setViewMode(int mode);
    public abstract GraphView2D getGraphView();

    public void changeEdgeConfiguration() {
	getEdgeConfigurationDialog().show();
    }

    public void changeVertexConfiguration() {
	getVertexConfigurationDialog().show();
    }

    public void change3DConfigurations() {
	if (canvas3DConfigurationDialog == null)
	    canvas3DConfigurationDialog = new Canvas3DConfigurationDialog();
	canvas3DConfigurationDialog.show();
    }

    /**
     * Needs getGraphView to return the panel's view by the first call, because the dialog is built
     * once from that value and the same instance is returned on every later call; the vertex
     * dialog below works the same way.
     */
    protected EdgeConfigurationDialog getEdgeConfigurationDialog() {
	if (edgeConfigurationDialog == null)
	    edgeConfigurationDialog = new EdgeConfigurationDialog(getGraphView());
	return edgeConfigurationDialog;
    }

    protected VertexConfigurationDialog getVertexConfigurationDialog() {
	if (vertexConfigurationDialog == null)
	    vertexConfigurationDialog = new VertexConfigurationDialog(getGraphView());
	return vertexConfigurationDialog;
    }


    /* ----------------------------------------  Status Bar ------------------------------------ */
    
    private JPanel statusPane = null;
    private JLabel statusLabel = null;
    private JProgressBar progressBar = null;
    private JRadioButton modeFreeButton = null;
    private JRadioButton modeScrollButton = null;
    private JRadioButton modeBoundButton = null;

    private ButtonGroup modeGroup = null;

    /**
     * Goes through getStatusLabel, so it works even before the status pane has been built; the
     * text shows once the label is added.
     */
    public void setStatus(String status) {
	getStatusLabel().setText(status);
    }

    /**
     * This method initializes statusPane	
     * 	
     * @return javax.swing.JPanel	
     */    
    public JPanel getStatusPane() {
	if (statusPane == null) {

	    statusPane = new JPanel();
	    JPanel buttonPane = new JPanel();
	    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
	    	    // The getters create each radio button once, so the same instances go into this
	    	    // row, the ButtonGroup and the listener wiring below.
	    	    buttonPane.add(getModeScrollButton());
		    buttonPane.add(getModeBoundButton());
		    buttonPane.add(getModeFreeButton());
	    statusPane.add(buttonPane);

	    statusPane.add(getStatusLabel(), null);
	    statusPane.add(getProgressBar());

	    statusPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

	    // The ButtonGroup makes the three buttons exclusive, so after the initial choice below one
	    // of them stays selected at a time.
	    modeGroup = new ButtonGroup();
	    modeGroup.add(getModeScrollButton());
	    modeGroup.add(getModeBoundButton());
	    modeGroup.add(getModeFreeButton());

	    // setSelected fires no ActionEvent, and the listeners are not attached yet. setViewMode is
	    // therefore never called for this initial choice, and the concrete panel must itself start
	    // in BOUND_SCREEN_MODE.
	    getModeBoundButton().setSelected(true);

	    // One listener serves all three buttons and checks which one is selected rather than the
	    // event source. It reads the fields directly, which are set because the getters above have
	    // already run. Clicking the button already chosen still fires and repeats the same
	    // setViewMode call.
	    ActionListener modeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (modeFreeButton.isSelected()) {
			setViewMode(ScrollableGraphView2D.FREE_MODE);
		    } else if (modeScrollButton.isSelected()) {
			setViewMode(ScrollableGraphView2D.BOUND_SCROLL_MODE);
		    } else if (modeBoundButton.isSelected()) {
			setViewMode(ScrollableGraphView2D.BOUND_SCREEN_MODE);
		    }
		}
		
	    };

	    getModeScrollButton().addActionListener(modeListener);
	    getModeBoundButton().addActionListener(modeListener);
	    getModeFreeButton().addActionListener(modeListener);

	}
	return statusPane;
    }
    
    /**
     * This method initializes statusLabel	
     * 	
     * @return javax.swing.JLabel	
     */    
    public JLabel getStatusLabel() {
	if (statusLabel == null) {
	    statusLabel = new JLabel();
	    statusLabel.setText("Status");
	}
	return statusLabel;
    }

    /**
     * This method initializes progressBar	
     * 	
     * @return javax.swing.JProgressBar	
     */    
    public JProgressBar getProgressBar() {
	if (progressBar == null) {
	    progressBar = new JProgressBar();
	}
	return progressBar;
    }

    /**
     * This method initializes modeFreeButton	
     * 	
     * @return javax.swing.JRadioButton	
     */    
    public JRadioButton getModeFreeButton() {
	if (modeFreeButton == null) {
	    modeFreeButton = new JRadioButton("Free Bounds");	    
	}
	return modeFreeButton;
    }

    /**
     * This method initializes modeScrollButton	
     * 	
     * @return javax.swing.JRadioButton	
     */    
    public JRadioButton getModeScrollButton() {
	if (modeScrollButton == null) {
	    modeScrollButton = new JRadioButton("Auto Scrolls");
	}
	return modeScrollButton;
    }

    /**
     * This method initializes modeBoundButton	
     * 	
     * @return javax.swing.JRadioButton	
     */    
    public JRadioButton getModeBoundButton() {
	if (modeBoundButton == null) {
	    modeBoundButton = new JRadioButton("Bound Screen");
	    
	}
	return modeBoundButton;
    }

}
