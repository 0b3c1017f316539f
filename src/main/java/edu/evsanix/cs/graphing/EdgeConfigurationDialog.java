/*
 * Presents a Swing dialog for editing how a GraphView2D paints its edges, one relation at a time.
 * The constructor adds one combo entry per edge-filter slot and pairs slot i with the i-th edge
 * configuration. Choosing an entry runs PropertyViewer, which copies that relation's filter flag
 * and paint settings into the controls. Later edits to the controls run PropertyChanger, which
 * writes them back into the shared EdgePaintConfiguration and filter array and repaints the view.
 * The viewing flag, shared by both listeners, keeps the loading pass from writing half-loaded
 * values back.
 */
package edu.evsanix.cs.graphing;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EdgeConfigurationDialog extends JDialog {
	private JPanel ivjContentPane = null;
	private JComboBox relationComboBox = null;
	private JCheckBox displayEdgeCheckBox = null;
	private JLabel edgeColorLabel = null;
	private JButton changeColorButton = null;
	private JLabel typeLabel = null;
	private JComboBox typeComboBox = null;
	private JSlider curveWieghtSlider = null;
    private JSlider thicknessSlider = null;
    private JCheckBox npcCheckBox = null;
    
    /**
     * Shared by every control that writes settings; it must exist before the control getters run,
     * since they register it as their listener.
     */
    private PropertyChanger propertyChanger;
    private GraphView2D graphView;
    /**
     * True only while PropertyViewer fills the controls, so the events that filling fires are
     * ignored by PropertyChanger.
     */
    private boolean viewing;
	
	/**
	 * This loads the selected relation's settings into the controls. The type combo and sliders
	 * fire PropertyChanger when they change; while viewing is set it writes nothing back.
	 */
	private class PropertyViewer implements ActionListener {
	    public void actionPerformed(ActionEvent ae) {
	        ConfigItem item = (ConfigItem) relationComboBox.getSelectedItem();
	        if (item != null) {
	            viewing = true;
	            // The filter array holds one show/hide flag per relation, indexed by the same
	            // number as the combo entry.
	            displayEdgeCheckBox.setSelected(graphView.getEdgeFilter()
					[item.number]);
	            edgeColorLabel.setForeground(item.config.getEdgeColor());
	            // The line type must be 0 or 1, since setSelectedIndex throws
	            // IllegalArgumentException for an index the two-item combo lacks.
	            typeComboBox.setSelectedIndex(item.config.getLineType());
	            npcCheckBox.setSelected(item.config.isFixedCurve());
		    curveWieghtSlider.setValue(item.config.getCurveWeight());
		    // Thickness is scaled back to slider units, so 1.0 becomes 20 and 0.5 becomes 10; the
		    // slider clamps anything outside 1..100.
		    thicknessSlider
			.setValue((int)(item.config.getLineThickness()*20));
	            viewing = false;
	        }
	    }
	}
	
	/**
	 * This writes the control values into the selected relation and repaints. It does nothing
	 * while no relation is selected or while PropertyViewer loads one.
	 */
	private class PropertyChanger implements ActionListener, ChangeListener {
	    public void actionPerformed(ActionEvent ae) {
	        ConfigItem item = (ConfigItem) relationComboBox.getSelectedItem();
	        if (item != null && !viewing) {
	            // Writes the filter flag, color, line type and fixed-curve flag together on any
	            // action; the two sliders are saved only through stateChanged.
	            graphView.getEdgeFilter()[item.number] = 
		    	displayEdgeCheckBox.isSelected();
		    item.config
		     	.setEdgeColor(getEdgeColorLabel().getForeground());
		    item.config
		    	.setLineType(getTypeComboBox().getSelectedIndex());
		    item.config.setFixedCurve(getNpcCheckBox().isSelected());
		    graphView.repaint();

	        }
	    }
	    
	    public void stateChanged(ChangeEvent e) {
	        ConfigItem item = (ConfigItem) relationComboBox.getSelectedItem();
	        if (item != null && !viewing) {
		    // A change on either slider saves both; for example, a thickness slider value of 30 is
		    // stored as 1.5.
		    item.config.setCurveWeight(getCurveWieghtSlider().getValue());
		    // the thickness slider works in twentieths of a line width
		    item.config.setLineThickness(getThicknessSlider().getValue()/20f);
		    graphView.repaint();
	        }
	    }
	}
	
	/**
	 * Pairs a relation's paint configuration with its index in the view's edge filter and
	 * configuration list; the combo shows it through toString, for example "Edge Relation 2".
	 */
	private class ConfigItem {
	    public EdgePaintConfiguration config;
	    public int number;
	    
	    public ConfigItem(EdgePaintConfiguration config, int num) {
	        this.config = config;
	        number = num;
	    }
	    
	    public String toString() {
	        return new StringBuffer().append("Edge Relation ").append(number).toString();
	    }
	}
	
	/**
	 * Leaves graphView null and the relation combo empty, so no entry can be chosen and neither
	 * listener does anything.
	 */
	public EdgeConfigurationDialog() {
		super();
	    initialize();
	}
	
	public EdgeConfigurationDialog(GraphView2D graphView) {
	    super(GraphApplication.ACTIVE_APPLICATION);
		initialize();
		// graphView is set before entries are added because adding the first entry to an empty
		// combo selects it, which runs PropertyViewer and reads graphView.
		this.graphView = graphView;
	    // The edge config list is read by the same index and cast, so it needs at least as many
	    // entries as the filter array.
	    for(int i = 0; i < graphView.getEdgeFilter().length; i++)
		relationComboBox.addItem(new ConfigItem((EdgePaintConfiguration) graphView.getEdgeConfig()
                .get(i), i));
	    // Clears the selection, so control edits are ignored until the user picks a relation.
	    relationComboBox.setSelectedIndex(-1);
	}
	
	private void initialize() {
	    // Created first because the control getters reached through getIvjContentPane register it
	    // as their listener.
	    propertyChanger = new PropertyChanger();
	    setContentPane(getIvjContentPane());
	    setSize(220, 325);
	    setTitle("Edge Paint Configuration");
	}
	
	private JPanel getIvjContentPane() {
		if (ivjContentPane == null) {
			ivjContentPane = new JPanel();
			// Eleven rows with a computed column count place the eleven components in a single
			// column, one per row.
			ivjContentPane.setLayout(new GridLayout(11,0,10,5));
			ivjContentPane.add(getRelationComboBox(), null);
			ivjContentPane.add(getDisplayEdgeCheckBox(), null);
			ivjContentPane.add(getEdgeColorLabel(), null);
			ivjContentPane.add(getChangeColorButton(), null);
			ivjContentPane.add(getTypeLabel(), null);
			ivjContentPane.add(getTypeComboBox(), null);
			ivjContentPane.add(getNpcCheckBox(), null);
			ivjContentPane.add(new JLabel("Curve Weight"), null);
			ivjContentPane.add(getCurveWieghtSlider(), null);
	                ivjContentPane.add(new JLabel("Edge Thickness"), null);
	                ivjContentPane.add(getThicknessSlider(), null);
			ivjContentPane.setBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED));
		}
		return ivjContentPane;
	}

	private JComboBox getRelationComboBox() {
		if (relationComboBox == null) {
			relationComboBox = new JComboBox();
			relationComboBox.setName("relationComboBox");
			// The relation combo gets a PropertyViewer rather than propertyChanger, so selecting a
			// relation only loads its settings.
			relationComboBox.addActionListener(new PropertyViewer());
		}
		return relationComboBox;
	}
	
	private JCheckBox getDisplayEdgeCheckBox() {
		if (displayEdgeCheckBox == null) {
			displayEdgeCheckBox = new JCheckBox();
			displayEdgeCheckBox.setText("Display Edge");
			displayEdgeCheckBox
					.setToolTipText("Mark whether or not the edge should be displayed");
			displayEdgeCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
			displayEdgeCheckBox.setName("displayEdgeCheckBox");
			displayEdgeCheckBox.addActionListener(propertyChanger);
		}
		return displayEdgeCheckBox;
	}
	
	private JLabel getEdgeColorLabel() {
		if (edgeColorLabel == null) {
			edgeColorLabel = new JLabel();
			edgeColorLabel.setText("Edge Color");
			edgeColorLabel.setName("edgeColorLabel");
		}
		return edgeColorLabel;
	}
	
	private JButton getChangeColorButton() {
		if (changeColorButton == null) {
			changeColorButton = new JButton();
			changeColorButton.setText("Change Edge Color");
			changeColorButton.setName("changeColorButton");
			changeColorButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// The chooser starts from the label's current foreground, which also serves as
					// the edge color that PropertyChanger stores.
					Color c = JColorChooser.showDialog(null,
					  	"Choose an Edge Color",
						getEdgeColorLabel().getForeground());
					// a cancelled chooser returns null; keep the current color
					if (c != null)
						getEdgeColorLabel().setForeground(c);
					// Runs even after a cancel, writing the unchanged color and the other
					// action-driven settings back to the selected relation.
					propertyChanger.actionPerformed(ae);
	                                repaint();
				}
			});
		}
		return changeColorButton;
	}
	
	private JLabel getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = new JLabel();
			typeLabel.setText("Type");
			typeLabel.setName("typeLabel");
		}
		return typeLabel;
	}

	
	private JComboBox getTypeComboBox() {
		if (typeComboBox == null) {
			typeComboBox = new JComboBox();
			typeComboBox.setName("typeComboBox");
			// Item order matters: indexes 0 and 1 are the STRAIGHT and CURVE line types stored in
			// EdgePaintConfiguration.
			typeComboBox.addItem("Straight Line");
			typeComboBox.addItem("Curve Line");
			typeComboBox.addActionListener(propertyChanger);
		}
		return typeComboBox;
	}
	
    private JSlider getCurveWieghtSlider() {
        if (curveWieghtSlider == null) {
            // Curve weight ranges over -100..100 and starts at 0.
            curveWieghtSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
            curveWieghtSlider.addChangeListener(propertyChanger);
            curveWieghtSlider.setName("Curve Weight");
        }
        return curveWieghtSlider;
    }
    
    private JSlider getThicknessSlider() {
	if (thicknessSlider == null) {
	    // The range 1..100 gives thicknesses from 0.05 to 5.0 in steps of 0.05; the minimum of 1
	    // keeps the stored thickness above zero.
	    thicknessSlider = new JSlider(JSlider.HORIZONTAL, 1, 100, 1);
	    thicknessSlider.addChangeListener(propertyChanger);
	    thicknessSlider.setName("Edge Thickness");
	}
	return thicknessSlider;
    }
 
	/**
	 * Its flag is stored through setFixedCurve and loaded from isFixedCurve.
	 */
	private JCheckBox getNpcCheckBox() {
		if (npcCheckBox == null) {
			npcCheckBox = new JCheckBox();
			npcCheckBox.setText("Non Proportional Curve");
			npcCheckBox
					.setToolTipText("Mark whether or not the edge should be displayed");
			npcCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
			npcCheckBox.setName("displayEdgeCheckBox");
			npcCheckBox.addActionListener(propertyChanger);
		}
		return npcCheckBox;
	}

}
