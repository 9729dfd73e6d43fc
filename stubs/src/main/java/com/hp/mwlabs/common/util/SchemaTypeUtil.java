// Stand-in for the missing application server's common library (com.hp.mwlabs.common.util.SchemaTypeUtil).
package com.hp.mwlabs.common.util;

import com.hp.mw.common.util.logging.Logger;

public class SchemaTypeUtil
{
    /**
     * The boolean of a schema value, "true" or "false"; any other value is
     * warned of with that key and gives the default.
     */
    public static boolean booleanValue(String value, boolean dflt, Logger logger, String key, String attrName)
    {
        if ("true".equals(value))
            return true;
        if ("false".equals(value))
            return false;
        logger.warn(key, value, attrName);
        return dflt;
    }
}
