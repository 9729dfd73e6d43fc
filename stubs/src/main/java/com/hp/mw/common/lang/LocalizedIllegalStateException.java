// Stand-in for the missing application server's common library (com.hp.mw.common.lang.LocalizedIllegalStateException).
package com.hp.mw.common.lang;

import com.hp.mw.common.util.ResourceManager;

/**
 * An IllegalStateException whose message comes from a class's bundle.
 */
public class LocalizedIllegalStateException extends IllegalStateException
{
    public LocalizedIllegalStateException(String className, int id, Object... args)
    {
        this(className, String.valueOf(id), args);
    }

    public LocalizedIllegalStateException(String className, String key, Object... args)
    {
        super(ResourceManager.formatString(className, key, args));
    }
}
