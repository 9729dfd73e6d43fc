package com.hp.mwlabs.j2ee.containers.appclient;

import java.security.PrivilegedExceptionAction;

/**
 * Implements the PrivilegedExceptionAction interface with a run method that
 * runs an application client thread.
 * 
 */

public class AppClientPrivilegedAction implements PrivilegedExceptionAction
{
    Runnable    m_thisApp;

    /** Constructor for a PrivilegedExceptionAction action */

    public AppClientPrivilegedAction(Thread thisApp)
    {
        m_thisApp = thisApp;
    }

    /**
     * Runs the application client in the calling thread.
     */

    public Object run() throws Exception
    {
        m_thisApp.run();
        return null;
    }
}
