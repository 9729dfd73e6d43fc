// Stand-in for the missing application server's Swing embeddor: the text embeddor's kernel in one
// window, titled by the product descriptor, that shows the log and the deployed services; closing
// the window shuts the kernel down.
package com.hp.mwlabs.csf.embeddors.swing;

import com.hp.mw.common.lang.ApplicationException;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public abstract class Server extends com.hp.mwlabs.csf.embeddors.text.Server
{
    public Server(String[] args) throws ApplicationException
    {
        super(args);
    }

    public void execute() throws ApplicationException
    {
        if (isHelp()) {
            super.execute();
            return;
        }
        final JFrame frame = new JFrame(getProductDescriptor().getName());
        final JTextArea log = new JTextArea(25, 80);
        log.setEditable(false);
        DefaultListModel<String> services = new DefaultListModel<String>();
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream() {
            public synchronized void flush()
            {
                final String text = toString();
                reset();
                console.print(text);
                SwingUtilities.invokeLater(() -> log.append(text));
            }
        }, true));
        frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(new JList<String>(services)),
                                                  new JScrollPane(log)), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                shutdown();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        startKernel();
        SwingUtilities.invokeLater(() -> getKernel().getServiceNames().forEach(services::addElement));
    }
}
