// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.task.util;

import cytoscape.task.Task;
import cytoscape.task.TaskMonitor;
import cytoscape.task.ui.JTaskConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Runs a task in its own thread while a small progress dialog shows its status, and waits for it
 * to end. Returns false, after showing the message, when the task reported an exception.
 * Without a display (headless) no window is shown and the message goes to stderr.
 */
public class TaskManager {

    public static boolean executeTask(final Task task, final JTaskConfig config) {
        final Monitor monitor = new Monitor();
        task.setTaskMonitor(monitor);
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    monitor.setException(e, String.valueOf(e.getMessage()));
                }
            }
        }, "Task: " + task.getTitle());

        if (GraphicsEnvironment.isHeadless()) {
            thread.start();
            join(thread);
        } else if (SwingUtilities.isEventDispatchThread()) {
            // A modal dialog keeps events flowing on this thread until the task ends.
            final JDialog dialog = createDialog(task, config, monitor, true);
            thread.start();
            new Thread(new Runnable() {
                public void run() {
                    join(thread);
                    dispose(dialog);
                }
            }, "Task watcher").start();
            dialog.setVisible(true);
            join(thread);
        } else {
            final JDialog[] dialog = new JDialog[1];
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog[0] = createDialog(task, config, monitor, config.isModal());
                    dialog[0].setVisible(true);
                }
            });
            thread.start();
            join(thread);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog[0].dispose();
                }
            });
        }

        if (monitor.exception == null) {
            return true;
        }
        final String message = monitor.errorMessage != null ? monitor.errorMessage : monitor.exception.toString();
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(task.getTitle() + ": " + message);
        } else if (SwingUtilities.isEventDispatchThread()) {
            showError(task, message);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showError(task, message);
                }
            });
        }
        return false;
    }

    private static void showError(Task task, String message) {
        JOptionPane.showMessageDialog(activeWindow(), message, task.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    private static JDialog createDialog(final Task task, JTaskConfig config, final Monitor monitor, boolean modal) {
        final JDialog dialog = new JDialog(activeWindow(), task.getTitle());
        dialog.setModal(modal);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        final JLabel status = new JLabel(" ");
        final JProgressBar bar = new JProgressBar(0, 100);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        if (config.isStatusDisplayed()) {
            panel.add(status, BorderLayout.NORTH);
        }
        bar.setPreferredSize(new Dimension(380, 18));
        panel.add(bar, BorderLayout.CENTER);
        if (config.isCancelButtonDisplayed()) {
            final JButton cancel = new JButton("Cancel");
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancel.setEnabled(false);
                    task.halt();
                }
            });
            JPanel buttons = new JPanel();
            buttons.add(cancel);
            panel.add(buttons, BorderLayout.SOUTH);
        }
        dialog.setContentPane(panel);
        final Timer timer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                status.setText(monitor.status == null ? " " : monitor.status);
                bar.setIndeterminate(monitor.percent < 0);
                bar.setValue(Math.max(0, monitor.percent));
            }
        });
        timer.start();
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent e) {
                timer.stop();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        return dialog;
    }

    private static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    private static void dispose(final JDialog dialog) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.dispose();
            }
        });
    }

    private static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static class Monitor implements TaskMonitor {

        volatile String status;
        volatile int percent = -1;
        volatile Throwable exception;
        volatile String errorMessage;

        public void setPercentCompleted(int percent) {
            this.percent = percent;
        }

        public void setStatus(String message) {
            this.status = message;
        }

        public void setException(Throwable t, String userErrorMessage) {
            this.exception = t;
            this.errorMessage = userErrorMessage;
        }
    }
}
