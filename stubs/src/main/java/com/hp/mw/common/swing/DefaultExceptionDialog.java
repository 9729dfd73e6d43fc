// Stand-in for the missing application server's Swing library (com.hp.mw.common.swing.DefaultExceptionDialog).
package com.hp.mw.common.swing;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows an exception: its message, and its stack trace.
 */
public class DefaultExceptionDialog extends JDialog
{
    public DefaultExceptionDialog(JFrame owner, Throwable t)
    {
        super(owner, t.getClass().getName(), true);
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> dispose());
        getContentPane().add(new JLabel(String.valueOf(t.getMessage())), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTextArea(trace.toString(), 15, 60)), BorderLayout.CENTER);
        getContentPane().add(ok, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }
}
