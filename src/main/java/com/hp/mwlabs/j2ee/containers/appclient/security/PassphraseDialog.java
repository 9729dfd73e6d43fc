/*
 * Builds a modal Swing dialog with a user-name field and a masked passphrase field laid out in a
 * two-by-two grid, plus OK and Cancel buttons whose labels come from ResourceManager with English
 * defaults. Pressing OK, or Enter since OK is the default button, runs accept. accept stores the
 * entered values in the public fields, copies them into any NameCallback and PasswordCallback
 * passed in, and closes the dialog. Cancel only disposes, leaving username and passphrase null.
 */
package com.hp.mwlabs.j2ee.containers.appclient.security;

import com.hp.mw.common.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A modal dialog that asks for a user name and a passphrase. OK sets
 * {@link #username} and {@link #passphrase}, and fills the name and password
 * callbacks it was given.
 */
public class PassphraseDialog extends JDialog {

    public static final String CLASS = PassphraseDialog.class.getName();

    public String username;
    public String passphrase;

    private JTextField     m_usernameField = new JTextField(20);
    private JPasswordField m_passphraseField = new JPasswordField(20);
    private Callback[]     m_callbacks;

    public PassphraseDialog(JFrame frame, String title) {
        // An empty callback array lets the loop in accept run zero times instead of failing on a
        // null array.
        this(frame, title, new Callback[0]);
    }

    public PassphraseDialog(JFrame frame, String title, Callback[] callbacks) {
        // The true flag makes the dialog modal, so showing it blocks the caller until accept or
        // Cancel disposes it; the public fields should be read only after that.
        super(frame, title, true);
        m_callbacks = callbacks;
        m_usernameField.setName("username");
        m_passphraseField.setName("passphrase");

        JPanel fields = new JPanel(new GridLayout(2, 2));
        fields.add(new JLabel(ResourceManager.getString(CLASS, "username", "User Name:")));
        fields.add(m_usernameField);
        fields.add(new JLabel(ResourceManager.getString(CLASS, "passphrase", "Password:")));
        fields.add(m_passphraseField);

        JButton ok = new JButton(ResourceManager.getString(CLASS, "ok", "OK"));
        ok.addActionListener(e -> accept());
        JButton cancel = new JButton(ResourceManager.getString(CLASS, "cancel", "Cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(frame);
    }

    private void accept() {
        username = m_usernameField.getText();
        // getPassword returns a char array; each PasswordCallback then gets its own fresh
        // toCharArray copy of this String.
        passphrase = new String(m_passphraseField.getPassword());
        for (int i = 0; i < m_callbacks.length; i++) {
            if (m_callbacks[i] instanceof NameCallback)
                ((NameCallback)m_callbacks[i]).setName(username);
            else if (m_callbacks[i] instanceof PasswordCallback)
                ((PasswordCallback)m_callbacks[i]).setPassword(passphrase.toCharArray());
        }
        dispose();
    }
}
