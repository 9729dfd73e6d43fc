package com.hp.mwlabs.j2ee.security;

import com.hp.mw.security.AccessProvider;

import javax.security.auth.Subject;

/**
 * Keeps the access provider and the authenticated subject of the application
 * client, for the security service to populate its security context.
 */
public class ClientSubject
{
    private static AccessProvider s_accessProvider;
    private static Subject        s_appClientSubject;

    public static void setAccessProvider(AccessProvider accessProvider)
    {
        s_accessProvider = accessProvider;
    }

    public static void setAppClientSubject(Subject subject)
    {
        s_appClientSubject = subject;
    }
}
