package com.hp.mwlabs.j2ee.containers.appclient.security;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * CallbackHandler class that displays a login dialog that asks the user to
 * enter a user name and password.
 *
 */
public class LoginCallbackHandler implements CallbackHandler {

	public LoginCallbackHandler()
	{
	}


	/**
	 * Handles the specified set of callbacks.
	 *
	 * @param callbacks	The set of callbacks to handle.
	 */
	public void handle(Callback[] callbacks)
	     throws IOException, UnsupportedCallbackException
	{


		if (Boolean.valueOf(System.getProperty("auth.gui", "true")).
		    booleanValue())
		{
			GUILoginDialog dialog = new GUILoginDialog("user",callbacks);
		}
		else
		{
			TextLoginDialog dialog = new TextLoginDialog(callbacks);
		}
	}


    public static void main(String args[])
    {
	LoginCallbackHandler lcb =new LoginCallbackHandler();


     	PasswordCallback passCallback = new  PasswordCallback("password: ",
		false);
     	NameCallback nameCallback = new NameCallback("username: ");
	Callback cb[] = new Callback[2];
	cb[0] = nameCallback;
	cb[1] = passCallback;

	try {
	lcb.handle(cb);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
    }
}
