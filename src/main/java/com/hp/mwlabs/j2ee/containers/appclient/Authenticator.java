package com.hp.mwlabs.j2ee.containers.appclient;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

/**
 * Defines the contract for all authentication callbacks. 
 */


public interface Authenticator
{
    /**
     * Invoke the login module with this callback handler.
     */


    public Subject authenticateUser(CallbackHandler callbackHandler) throws LoginException;

   

}
