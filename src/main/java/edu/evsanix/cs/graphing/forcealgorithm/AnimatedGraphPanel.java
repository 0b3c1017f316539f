package edu.evsanix.cs.graphing.forcealgorithm;

import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.ApplicationPanel;
import edu.evsanix.cs.graphing.ScrollableGraphView2D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Random;

import javax.swing.Timer;

public class AnimatedGraphPanel extends ScrollableGraphView2D {

    Animator animator;
    protected ForceDirectedPlacement fdp;
    ApplicationPanel application;
    int iterations = 0;

    /**
     * @param g graph to display
     * @param a application that receives status updates
     */
    public AnimatedGraphPanel(AbstractGraph g, ApplicationPanel a) {
        super(g);
        // Both shorter constructors pass a null graph here. setGraph replaces fdp once a real
        // graph is set.
        fdp = new ForceDirectedPlacement(getGraph());
        application = a;
    }

    /**
     * @param ap application that receives status updates
     */
    public AnimatedGraphPanel(ApplicationPanel ap) {
        this(null, ap);
    }

    public AnimatedGraphPanel() {
        this(null, null);
    }

    /**
     *
     * We do all the work here.<br>
     * This function reports the iteration count, performs all the force
     * calculations and then moves the nodes appropriately. We then have
     * the view repaint it.
     */
    synchronized void doForceCalculations() {
        // application must be set before animating. The count shown already includes the step the
        // Animator just counted.
        application.setStatus(new StringBuffer("Iterations: ").append(iterations).toString());
        // randomize holds the same lock, so positions are never reset in the middle of a step.
        fdp.graphPlacement();
        repaint();
    }

    public void start() {
        if (animator == null) {
            animator = new Animator();
        }
        animator.start();
    }

    public void stop() {
        // Nothing animates before the first start.
        if (animator != null) {
            animator.stop();
        }
        // Stopping also switches the application back to free mode.
        application.setViewMode(FREE_MODE);
        application.getModeFreeButton().setSelected(true);
    }

    public void setDistance(int distance) {
        fdp.setEquilibrium(distance);
    }

    public int getElectricalForce() {
        return fdp.getK();
    }

    public int getDistance() {
        return fdp.getEquilibrium();
    }

    public void setElectricalForce(int force) {
        fdp.setK(force);
    }

    /**
     * This method randomizes the positions of the nodes within the
     * window
     */
    public synchronized void randomize() {
        Random r = new Random();
        Iterator iter = graph.getVertices().iterator();

        double x = getOffscreensize().getWidth();
        double y = getOffscreensize().getHeight();

        while (iter.hasNext()) {
            AbstractVertex v = (AbstractVertex) iter.next();
            // Positions land in a half-size region offset by (300, 200). An offscreen size of 1000
            // x 800 gives x in [300, 800) and y in [200, 600).
            v.pos.setLocation(r.nextDouble() * x / 2 + 300,
                    r.nextDouble() * y / 2 + 200);
        }
        // New positions start a fresh iteration count.
        iterations = 0;
        repaint();
    }

    public void setGraph(AbstractGraph graph) {
        this.graph = graph;
        // Each graph gets its own placement object, so the layout never works on a graph that was
        // replaced.
        fdp = new ForceDirectedPlacement(graph);
    }

    public void setApplication(ApplicationPanel application) {
        this.application = application;
    }

    /**
     * We use a Timer instead of a Thread to animate the graph because the Timer
     * coalesces events if the current one is still being processed
     * (i.e. the graph calculation takes too long to process).
     */
    private class Animator implements ActionListener {

        Timer timer;
        boolean frozen = false;
        boolean initial = true;

        public Animator() {
            // At 100 ms, at most about ten steps run per second. Coalescing drops ticks that a
            // slow step would pile up.
            int delay = 100;

            timer = new Timer(delay, this);
            timer.setInitialDelay(0);
            timer.setCoalesce(true);
        }

        public synchronized void start() {
            //If I'm already frozen, or running, do nothing.
            if (frozen || timer.isRunning()) {
                return;
            }

            if (initial) {
                timer.start();
            } else {
                timer.restart();
            }
        }

        public synchronized void stop() {
            //If I'm stopped, do nothing.
            if (timer.isRunning()) {
                timer.stop();
            }
        }

        public void actionPerformed(ActionEvent e) {
            // Counts on the Swing thread before the step, which keeps the status text one ahead of
            // finished steps.
            iterations++;
            doForceCalculations();
        }// End actionPerformed
    } // End Animator

    public int getIterations() {

        return iterations;

    }

    public void setIterations(int i) {

        iterations = i;

    }

    public ForceDirectedPlacement getFDP() {

        return fdp;

    }
}
