// Stand-in for the missing application server's common library (com.hp.mw.common.lang.ApplicationException).
package com.hp.mw.common.lang;

import com.hp.mw.common.util.ResourceManager;

/**
 * An application failure whose message is the numbered message of a class's
 * bundle.
 */
public class ApplicationException extends WrapperException
{
    public ApplicationException(String className, int messageId, Object... args)
    {
        this(null, className, messageId, args);
    }

    public ApplicationException(Throwable rootCause, String className, int messageId, Object... args)
    {
        super(ResourceManager.formatString(className, String.valueOf(messageId), args), rootCause);
    }
}
