/*
 * Answers name and password callbacks with guest and guest, and leaves any other callback
 * untouched instead of throwing UnsupportedCallbackException.
 */
package com.hp.mwlabs.test;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

/**
 * A callback handler that a descriptor names: it answers as the user guest.
 */
public class GuestCallbackHandler implements CallbackHandler
{
    public void handle(Callback[] callbacks)
    {
        // Each callback is filled on its own, so order does not matter, and an empty array does
        // nothing.
        for (Callback callback : callbacks)
            if (callback instanceof NameCallback)
                ((NameCallback)callback).setName("guest");
            else if (callback instanceof PasswordCallback)
                ((PasswordCallback)callback).setPassword("guest".toCharArray());
    }
}
