package edu.evsanix.cs.graphing;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helper: runs the program's windows as a user does and answers the dialogs that a job
 * opens, in the order they open, from a Swing timer.
 */
public class GuiSupport {
    /** Answer that cancels a file chooser or an input dialog. */
    public static final Object CANCEL = new Object();

    private final Deque<Object> answers = new ArrayDeque<>();
    /** The message of every option pane answered, in order. */
    public final List<String> messages = new ArrayList<>();
    private final Timer timer = new Timer(50, e -> answerNext());

    /**
     * Each answer is used for the next dialog: a File (or CANCEL) for a file chooser, a String
     * (or CANCEL) for an input dialog, an Integer option index for an option dialog, and anything
     * for a message dialog, which is closed with OK.
     */
    public GuiSupport(Object... answers) {
        for (Object a : answers) {
            this.answers.add(a);
        }
        timer.start();
    }

    private void answerNext() {
        if (answers.isEmpty()) {
            timer.stop();
            return;
        }
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing()) {
                continue;
            }
            JFileChooser chooser = find(w, JFileChooser.class);
            if (chooser != null) {
                Object a = answers.poll();
                if (a == CANCEL) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile((File) a);
                    chooser.approveSelection();
                }
                return;
            }
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null) {
                messages.add(String.valueOf(pane.getMessage()));
                Object a = answers.poll();
                if (pane.getWantsInput() && a != CANCEL) {
                    pane.setInputValue(a);
                }
                if (pane.getOptions() != null && a instanceof Integer) {
                    pane.setValue(pane.getOptions()[(Integer) a]);
                } else {
                    pane.setValue(a == CANCEL ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                }
                return;
            }
        }
    }

    /** Waits until every answer is used. */
    public void awaitAnswered() throws Exception {
        try {
            waitFor(answers::isEmpty);
        } finally {
            // answers left over from a failed job must not answer the next test's dialogs
            timer.stop();
        }
    }

    /** Polls the condition on the Swing thread for up to 60 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", onEdt(condition));
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    public static void runOnEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** The first component of the type under the container, depth first. */
    public static <T> T find(Component c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The vertex with this name, found by iterating the graph's vertices. */
    public static AbstractVertex vertex(AbstractGraph g, String name) {
        for (Object o : g.getVertices()) {
            if (((AbstractVertex) o).getName().equals(name)) {
                return (AbstractVertex) o;
            }
        }
        return null;
    }

    /** Every component of the type under the container, depth first. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    /** The showing window with this title, waited for as waitFor does. */
    public static Window window(String title) throws Exception {
        waitFor(() -> showingWindow(title) != null);
        return onEdt(() -> showingWindow(title));
    }

    private static Window showingWindow(String title) {
        for (Window w : Window.getWindows()) {
            String t = w instanceof Dialog ? ((Dialog) w).getTitle()
                    : w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null;
            if (w.isShowing() && title.equals(t)) {
                return w;
            }
        }
        return null;
    }

    /** The button (or menu item) with this text under the container. */
    public static AbstractButton button(Component c, String text) {
        if (c instanceof javax.swing.JMenu) {
            for (Component item : ((javax.swing.JMenu) c).getMenuComponents()) {
                AbstractButton found = button(item, text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text on the Swing thread. */
    public static void click(Component c, String text) throws Exception {
        AbstractButton b = onEdt(() -> button(c, text));
        assertTrue("no button " + text, b != null);
        runOnEdt(b::doClick);
    }

    /** Types the text into the index-th text field under the container and presses Enter. */
    public static void enter(Component c, int field, String text) throws Exception {
        runOnEdt(() -> {
            JTextField f = findAll(c, JTextField.class).get(field);
            f.setText(text);
            f.postActionEvent();
        });
    }

    /**
     * Clicks the button with this text without waiting for its action, which may open a modal
     * dialog; a GuiSupport answers it and the test waits for the outcome.
     */
    public static void clickLater(Component c, String text) throws Exception {
        AbstractButton b = onEdt(() -> button(c, text));
        assertTrue("no button " + text, b != null);
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Opens the main program as main does, with the file-based handler, and returns it shown.
     */
    public static GraphApplication openApplication() throws Exception {
        ApplicationPanel.ioHandler = new SystemIOGraphHandler();
        GraphApplication app = onEdt(() -> new GraphApplication());
        GraphApplication.ACTIVE_APPLICATION = app;
        runOnEdt(() -> app.setVisible(true));
        return app;
    }

    /** Selects the tab with this title and returns its panel. */
    public static ApplicationPanel selectTab(GraphApplication app, String title) throws Exception {
        return onEdt(() -> {
            JTabbedPane tabs = find(app.getContentPane(), JTabbedPane.class);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            tabs.getRootPane().validate();
            return (ApplicationPanel) tabs.getSelectedComponent();
        });
    }

    /** Clicks the menu item of the main window with this text, as clickLater does. */
    public static void menu(GraphApplication app, String text) throws Exception {
        clickLater(app.getJMenuBar(), text);
    }

    /** Closes every window left open by a test. */
    public static void closeWindows() throws Exception {
        runOnEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
