/*
 * Offers a small dialog, owned by GraphApplication.ACTIVE_APPLICATION, whose sliders and checkbox
 * set the static 3D display settings of Visualization3DSpheres. Every control reports its changes
 * to the single PropertyChanger, which recomputes all four settings from the current control
 * values. The settings therefore change only when a control does.
 */
package edu.evsanix.cs.graphing;

import edu.evsanix.cs.graphing.armand.Visualization3DSpheres;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Canvas3DConfigurationDialog extends JDialog {
    private JPanel ivjContentPane = null;
    private JSlider startingPosSlider = null;
    private JSlider graphSeperationSlider = null;
    private JSlider fontSizeSlider = null;
    private JCheckBox viewFont = null;
    private PropertyChanger propertyChanger;

    /**
     * Creates the 3D configuration dialog.
     */
    public Canvas3DConfigurationDialog() {
	super(GraphApplication.ACTIVE_APPLICATION);
	initialize();
    }

    private void initialize() {
	// Must be created before getIvjContentPane runs, since the control getters register it as a
	// listener when they first build the controls.
	propertyChanger = new PropertyChanger();
	setContentPane(getIvjContentPane());
	setSize(220,325);
	setTitle("3D Configuration");
    }

    /**
     * Return the IvjContentPane property value.
     * @return JPanel
     */
    private JPanel getIvjContentPane() {
	if (ivjContentPane == null) {
	    ivjContentPane = new JPanel();
	    // Eleven rows with the column count derived; seven components are added, leaving the lower
	    // rows empty.
	    ivjContentPane.setLayout(new GridLayout(11,0,10,5));
	    ivjContentPane.add(new JLabel("Starting Position"),null);
	    ivjContentPane.add(getStartingPosSlider(),null);
	    ivjContentPane.add(new JLabel("Graph Seperation"),null);
	    ivjContentPane.add(getGraphSeperationSlider(),null);
	    ivjContentPane.add(getViewFont(),null);
	    ivjContentPane.add(new JLabel("Label font size"),null);
	    ivjContentPane.add(getFontSizeSlider(),null);
	    ivjContentPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	}
	return ivjContentPane;
    }

	/**
	 * This method initializes startingPosSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */    
	private JSlider getStartingPosSlider() {
		if (startingPosSlider == null) {
			// Range 0 to 100 with default 96, which maps to a starting depth of -24 + 96 * 0.25 =
			// 0.
			startingPosSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 96);
			startingPosSlider.addChangeListener(propertyChanger);
			startingPosSlider.setName("Starting Position");
		}
		return startingPosSlider;
	}

	/**
	 * This method initializes graphSeperationSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */    
	private JSlider getGraphSeperationSlider() {
		if (graphSeperationSlider == null) {
			// Default 25 gives a push back of -0.25 - 25 * 0.02 = -0.75; the full range of 0 to
			// 100 spans -0.25 to -2.25.
			graphSeperationSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 25);
			graphSeperationSlider.addChangeListener(propertyChanger);
			graphSeperationSlider.setName("Graph Seperations");
		}
		return graphSeperationSlider;
	}

	/**
	 * This method initializes fontSizeSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */    
	private JSlider getFontSizeSlider() {
		if (fontSizeSlider == null) {
			// The value is copied unchanged into FONT_SIZE, so label sizes run from 6 to 40, with
			// 18 as the default.
			fontSizeSlider = new JSlider(JSlider.HORIZONTAL, 6, 40, 18);
			fontSizeSlider.addChangeListener(propertyChanger);
			fontSizeSlider.setName("Font Size");
		}
		return fontSizeSlider;
	}

    private JCheckBox getViewFont() {
	if (viewFont == null) {
	    viewFont = new JCheckBox("View Label");
	    viewFont.setSelected(true);
	    // A change listener on a check box also fires on press and rollover, so one click may run
	    // the handler several times; each run rewrites the same values.
	    viewFont.addChangeListener(propertyChanger);
	}
	return viewFont;
    }


    /** Copies the current control values into the 3D visualization settings. */
    private class PropertyChanger implements ChangeListener {
	public void stateChanged(ChangeEvent evt) {
	    // A slider value of 0 gives -24 and a value of 100 gives 1.
	    Visualization3DSpheres.STARTING_Z = -24.0 + 
		(getStartingPosSlider().getValue() * 0.25);
	    Visualization3DSpheres.PUSH_BACK = -0.25 -
		(getGraphSeperationSlider().getValue() * 0.02);
	    Visualization3DSpheres.VIEWING_FONT = 
		getViewFont().isSelected();
	    Visualization3DSpheres.FONT_SIZE = getFontSizeSlider().getValue();
	}
    }

}
