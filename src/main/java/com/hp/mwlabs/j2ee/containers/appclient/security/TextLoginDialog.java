/*
 * Reads a user name and password from standard input, all within the constructors. The no-argument
 * constructor prompts on standard output, repeats each prompt while the line is blank, and keeps
 * the answers in fields the getters return. The callback constructor walks the array in order,
 * prompts on standard error and writes answers into NameCallback and PasswordCallback objects,
 * leaving the fields null.
 */
package com.hp.mwlabs.j2ee.containers.appclient.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

/**
 * A login dialog that asks the user to enter a user name and passphrase
 * at the command line.
 *
 */
public final class TextLoginDialog implements LoginDialog {
    private String username = null;
    private String password = null;

    /*
     * Prompts until a non-blank user name and password have been entered,
     * or the input ends or cannot be read.
     */
    public TextLoginDialog() {
        BufferedReader in =
            new BufferedReader(new InputStreamReader(System.in));

        if (username == null || password == null) {
	    do {
                // username
                System.out.print("User Name: ");

                // An IOException leaves username unchanged, so a failure on the first try (still
                // null) ends the loop while one after a blank entry asks again.
                try {
                    username = in.readLine();
                } catch (IOException e) {
                }

            } while (username != null && username.trim().length() == 0);

            do {
                // password
                System.out.print("Password: ");

                try {
                    password = in.readLine();
                } catch (IOException e) {
                }

            } while (password != null && password.trim().length() == 0);
        }
    }


    public TextLoginDialog(Callback[] callbacks) {

       
      try {
		BufferedReader in =
			new BufferedReader(new InputStreamReader(System.in));
		// Callbacks of other types are skipped without an answer.
		for (int i = 0; i < callbacks.length; i++)
		{ 
		     if (callbacks[i] instanceof NameCallback) 
		      {
		            NameCallback nc = (NameCallback)callbacks[i];
		            System.err.print(nc.getPrompt());
		            System.err.flush();
			nc.setName(in.readLine());
		      } 
		      else if (callbacks[i] instanceof PasswordCallback) 
		      {
		            PasswordCallback pc = (PasswordCallback)callbacks[i];
		            System.err.print(pc.getPrompt());
		            System.err.flush();
			// At end of input readLine returns null and toCharArray throws; the catch below then
			// leaves later callbacks unset.
			pc.setPassword(in.readLine().toCharArray());
		      } 
		  }
      }
      catch(Exception e)
      {
	e.printStackTrace();
      }
    }

    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
