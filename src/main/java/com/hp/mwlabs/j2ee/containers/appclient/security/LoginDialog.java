/*
 * Exposes a user name and a password as strings for a login.
 */
package com.hp.mwlabs.j2ee.containers.appclient.security;

public interface LoginDialog {

    public String getUserName();

    public String getPassword();
}
