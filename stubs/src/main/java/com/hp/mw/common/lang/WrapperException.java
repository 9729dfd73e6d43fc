// Stand-in for the missing application server's common library (com.hp.mw.common.lang.WrapperException).
package com.hp.mw.common.lang;

/**
 * An exception that may wrap the exception that caused it.
 */
public class WrapperException extends Exception
{
    public WrapperException(String message, Throwable rootCause)
    {
        super(message, rootCause);
    }

    public Throwable getRootCause()
    {
        return getCause();
    }
}
