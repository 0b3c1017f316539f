/*
 * Declares a Swing panel type with no members of its own.
 */
package edu.evsanix.cs.graphing.amit;

import javax.swing.JPanel;

public class IterativeAlgorithmPanel extends JPanel {

}
