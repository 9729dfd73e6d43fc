/*
 * Collects a user name and passphrase through a PassphraseDialog that is built and shown inside
 * the constructor, owned by a throwaway JFrame that is disposed once show() returns; the getters
 * then read the dialog's username and passphrase fields.
 */
package com.hp.mwlabs.j2ee.containers.appclient.security;

import javax.security.auth.callback.Callback;
import javax.swing.JFrame;

/**
 * A login dialog that asks the user to enter a user name and passphrase.
 *
 */
public final class GUILoginDialog implements LoginDialog {

    private String entity;

    private PassphraseDialog passphraseDialog;

    public GUILoginDialog() {
        // The default entity gives the dialog the title "Login for user:".
        this("user");
    }

    public GUILoginDialog(String entity) {
        this.entity = entity;

        // The frame serves only as the dialog's owner and is never handed to callers.
        JFrame jFrame = new JFrame();
		passphraseDialog = new PassphraseDialog (jFrame, "Login for "
           + entity + ":");
		passphraseDialog.show();
		jFrame.dispose();
    }

    public GUILoginDialog(String entity,Callback[] callbacks) {
        this.entity = entity;

        JFrame jFrame = new JFrame();
		passphraseDialog = new PassphraseDialog (jFrame, "Login for "
           + entity + ":", callbacks);
		passphraseDialog.show();
		jFrame.dispose();
    }


    public String getUserName() {
	return passphraseDialog.username;
    }

    public String getPassword() {
        return passphraseDialog.passphrase;
    }

    public static void main(String args[]) {
	GUILoginDialog dialog = new GUILoginDialog();
	System.out.println("Username:"+dialog.getUserName());
        System.out.println("Password:"+dialog.getPassword());

    }


}
