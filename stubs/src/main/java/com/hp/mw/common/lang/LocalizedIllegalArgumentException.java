// Stand-in for the missing application server's common library (com.hp.mw.common.lang.LocalizedIllegalArgumentException).
package com.hp.mw.common.lang;

import com.hp.mw.common.util.ResourceManager;

/**
 * An IllegalArgumentException whose message is the numbered message of a
 * class's bundle.
 */
public class LocalizedIllegalArgumentException extends IllegalArgumentException
{
    public static final String CLASS = LocalizedIllegalArgumentException.class.getName();

    public LocalizedIllegalArgumentException(String className, int id, Object... args)
    {
        super(ResourceManager.formatString(className, String.valueOf(id), args));
    }
}
