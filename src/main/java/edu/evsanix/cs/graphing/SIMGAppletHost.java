package edu.evsanix.cs.graphing;

import javax.swing.JFrame;

/**
 * Example applet host: no browser runs applets on Java 17, so this does the host's part for
 * SIMGApplet and no more. It creates the applet, calls init() and start(), and shows it in a frame.
 */
public class SIMGAppletHost {
    public static void main(String[] args) {
        SIMGApplet applet = new SIMGApplet();
        applet.init();
        applet.start();
        JFrame frame = new JFrame("SIMGApplet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(940, 700);
        frame.setVisible(true);
    }
}
