/*
 * Builds a dialog that edits how each vertex relation of a GraphView2D is drawn. The constructor
 * fills a combo box with one item per relation, pairing each VertexPaintConfiguration with its
 * index. Choosing an item runs PropertyViewer, which copies that relation's display flag and
 * colors into the check box and the two labels. The labels' foreground colors hold the pending
 * colors. Any edit, whether toggling the check box or accepting a color chooser, runs
 * PropertyChanger. It writes the flag into the view's vertex filter and both colors into the
 * configuration, then repaints the view.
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
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * A JDialog containing properties that can be changed for a particular vertex configuration from
 * the menu item.
 *
 */
public class VertexConfigurationDialog extends JDialog
 {
	private JPanel ivjContentPane = null;
	private JComboBox relationComboBox = null;
	private JCheckBox displayCheckBox = null;
	private JLabel colorLabel = null;
	private JButton changeColorButton = null;
	private JLabel textColorLabel = null;
	private JButton changeTextColorButton = null;
	private GraphView2D graphView;
	private PropertyChanger propertyChanger;
	
	/**
	 * Creates a display for nothing.
	 */
	public VertexConfigurationDialog() 
	{
		// graphView stays null here, and the combo box gets no items, so nothing is ever selected
		// for the listeners to act on.
		initialize();
	}
	
	/**
	 * Creates a display for a given GraphView2D
	 */
	public VertexConfigurationDialog(GraphView2D graphView) 
	{
		super(GraphApplication.ACTIVE_APPLICATION);
		initialize();
		
		this.graphView = graphView;
		// The loop bound is the filter length, but configurations are read from getVertexConfig()
		// by the same index, so that list needs at least as many entries as the filter.
		for(int i=0; i<graphView.getVertexFilter().length; i++)
			relationComboBox.addItem(new ConfigItem((VertexPaintConfiguration)graphView.getVertexConfig().get(i),i));
		// Index -1 clears the selection, so no relation is shown or edited until the user picks
		// one.
		relationComboBox.setSelectedIndex(-1);
	}
	
	private void initialize() 
	{
		// This must run before the content pane is built, because getDisplayCheckBox registers
		// this same listener instance.
		propertyChanger = new PropertyChanger();
		
		setContentPane(getIvjContentPane());
		setSize(220,275);
		setTitle("Vertex Paint Configuration");
	}
	
	private JPanel getIvjContentPane() 
	{
		if (ivjContentPane == null) 
		{
			ivjContentPane = new JPanel();
			// With 9 rows and 0 columns, GridLayout computes the columns as (6 + 9 - 1) / 9 = 1,
			// so the six components stack in one column and three rows stay empty.
			ivjContentPane.setLayout(new GridLayout(9, 0, 10, 5)); // 	rows, cols, horizGap, vertGap
			ivjContentPane.add(getRelationComboBox(), null);
			ivjContentPane.add(getDisplayCheckBox(), null);
			ivjContentPane.add(getColorLabel(), null);
			ivjContentPane.add(getTextColorLabel(), null);
			ivjContentPane.add(getChangeColorButton(), null);
			ivjContentPane.add(getChangeTextColorButton(), null);
			ivjContentPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		}
		return ivjContentPane;
	}
	
	private JComboBox getRelationComboBox() 
	{
		if (relationComboBox == null) 
		{
			relationComboBox = new JComboBox();
			relationComboBox.setName("relationComboBox");
			// PropertyViewer only reads the selected relation into the controls; it never writes
			// back.
			relationComboBox.addActionListener(new PropertyViewer());
		}
		return relationComboBox;
	}

	private class ConfigItem
	{
		/**
		 * This is the configuration that PropertyChanger writes to, and number is the index into
		 * the view's vertex filter array.
		 */
		public VertexPaintConfiguration config;
		public int number;
		public ConfigItem(VertexPaintConfiguration config, int number) 	
			{ this.config = config; this.number = number; } 
		/**
		 * For example, the item at index 2 shows as "Vertex Relation 2".
		 */
		public String toString() 
			{ return new StringBuffer("Vertex Relation ").append(number).toString(); }
	}
	
	private JCheckBox getDisplayCheckBox() 
	{
		if (displayCheckBox == null) 
		{
			displayCheckBox = new JCheckBox();
			displayCheckBox.setText("Display Vertex");
			displayCheckBox.setToolTipText("Mark whether or not the vertex should be displayed");
			displayCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
			displayCheckBox.setName("displayCheckBox");
			displayCheckBox.addActionListener(propertyChanger);
		}
		return displayCheckBox;
	}
	
	private JLabel getColorLabel() 
	{
		if (colorLabel == null) 
		{
			colorLabel = new JLabel();
			colorLabel.setText("Vertex Color");
			colorLabel.setName("colorLabel");
		}
		return colorLabel;
	}

	private JButton getChangeColorButton() 
	{
		if (changeColorButton == null) 
		{
			changeColorButton = new JButton();
			changeColorButton.setText("Change Vertex Color");
			changeColorButton.setName("changeColorButton");
			changeColorButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ae)
				{
				            	Color color = JColorChooser.showDialog(null, "Choose an Edge Color",
	                    		getColorLabel().getForeground());
						            	// a cancelled chooser returns null; keep the current color then
						            	if(color == null)
						            		return;
						            	// The label's foreground is the only place the chosen
						            	// color is kept, and PropertyChanger reads it from there.
						            	getColorLabel().setForeground(color);
	                    		// PropertyChanger ignores its event argument, so passing null
	                    		// works; it does nothing when no relation is selected.
	                    		propertyChanger.actionPerformed(null);
	                    		repaint();
	
	        }});
		}
		return changeColorButton;
	}
	
	private JButton getChangeTextColorButton() 
	{
		if (changeTextColorButton == null) 
		{
			changeTextColorButton = new JButton();
			changeTextColorButton.setText("Change Text Color");
			changeTextColorButton.setName("changeTextColorButton");
			changeTextColorButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ae)
				{
				            	Color color = JColorChooser.showDialog(null, "Choose an Edge Color",
	                    		getTextColorLabel().getForeground());
						            	// a cancelled chooser returns null; keep the current color then
						            	if(color == null)
						            		return;
						            	getTextColorLabel().setForeground(color);
	                    		propertyChanger.actionPerformed(null);
	                    		repaint();
	
	        }});
		}
		return changeTextColorButton;
	}
	
	private JLabel getTextColorLabel() 
	{
		if (textColorLabel == null) 
		{
			textColorLabel = new JLabel();
			textColorLabel.setText("Text Color");
			textColorLabel.setName("textColorLabel");
		}
		return textColorLabel;
	}
	
	private class PropertyViewer implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			ConfigItem item = (ConfigItem)relationComboBox.getSelectedItem();
			if(item != null)
			{
				// item.number is the index the item was created with, so it matches the filter
				// entry for that relation.
				displayCheckBox.setSelected(graphView.getVertexFilter()[item.number]);
				colorLabel.setForeground(item.config.getVertexColor());
				textColorLabel.setForeground(item.config.getStringColor());
        	}
		}
	}
	
	private class PropertyChanger implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			ConfigItem item = (ConfigItem)relationComboBox.getSelectedItem();
			if(item != null)
			{
				// All three properties are written on every call, even when only one control
				// changed, so the saved state always matches what the controls show.
				graphView.getVertexFilter()[item.number] = displayCheckBox.isSelected();
				item.config.setVertexColor(colorLabel.getForeground());
				item.config.setStringColor(textColorLabel.getForeground());
				graphView.repaint();
			}
		}
	}
}
