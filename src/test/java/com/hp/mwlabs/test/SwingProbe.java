/*
 * Runs the main class named by the first argument on its own thread, passing it the rest of the
 * arguments. It then polls up to 600 times, 100 ms apart, for a showing dialog, or a showing frame
 * whose component tree holds a non-empty JList. On the event thread it prints that window's title
 * and, depth first, every label and list item. It then disposes a dialog, or sends a frame a
 * closing event, and returns. If nothing appears, it prints no window and exits with status 1.
 */
package com.hp.mwlabs.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Runs a Swing main class with the given arguments, waits for its first
 * window, prints its title and what its labels and lists show, then closes it
 * as a user would.
 */
public class SwingProbe
{
    public static void main(String[] args) throws Exception
    {
        // At least one argument is needed; with none, the array size is -1 and creation throws
        // NegativeArraySizeException.
        String[] mainArgs = new String[args.length - 1];
        System.arraycopy(args, 1, mainArgs, 0, mainArgs.length);
        Thread main = new Thread(() -> {
            try {
                // The Object cast passes the array as the single String[] parameter instead of
                // spreading it as varargs.
                Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object)mainArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        main.start();
        for (int i = 0; i < 600; i++) {
            for (Window window : Window.getWindows())
                if (window.isShowing() && (window instanceof Dialog || ready(window))) {
                    // The pause gives the window time to finish filling in before it is read.
                    Thread.sleep(500);
                    // invokeAndWait reads components on the event thread and finishes printing
                    // before the close is queued.
                    SwingUtilities.invokeAndWait(() -> {
                        System.out.println("window: " + (window instanceof Frame ? ((Frame)window).getTitle() : ((Dialog)window).getTitle()));
                        print(window);
                    });
                    if (window instanceof Dialog)
                        SwingUtilities.invokeLater(window::dispose);
                    else
                        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
                    return;
                }
            Thread.sleep(100);
        }
        System.out.println("no window");
        System.exit(1);
    }

    // A frame is ready when its lists show something.
    private static boolean ready(Container container)
    {
        // Searches depth first and returns at the first non-empty list found anywhere below the
        // container.
        for (Component c : container.getComponents())
            if ((c instanceof JList && ((JList)c).getModel().getSize() > 0) || (c instanceof Container && ready((Container)c)))
                return true;
        return false;
    }

    private static void print(Container container)
    {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel)
                System.out.println("label: " + ((JLabel)c).getText());
            if (c instanceof JList)
                for (int i = 0; i < ((JList)c).getModel().getSize(); i++)
                    System.out.println("list: " + ((JList)c).getModel().getElementAt(i));
            // Labels and lists are Containers too, so their children are visited as well.
            if (c instanceof Container)
                print((Container)c);
        }
    }
}
