// Stand-in for the missing application server's common library (com.hp.mw.common.util.ResourceManager).
package com.hp.mw.common.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads messages and settings from the properties bundle whose base name is
 * a class name.
 */
public class ResourceManager
{
    public static String getString(String bundle, String key, String dflt)
    {
        try {
            return ResourceBundle.getBundle(bundle, ResourceBundle.Control.getControl(
                ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
        } catch (MissingResourceException e) {
            return dflt;
        }
    }

    public static String getString(String bundle, String key)
    {
        return getString(bundle, key, key);
    }

    public static int getInteger(String bundle, String key, int dflt)
    {
        String value = getString(bundle, key, null);
        return value == null ? dflt : Integer.parseInt(value.trim());
    }

    /**
     * The message of that key formatted with the arguments; the key itself
     * followed by the arguments where the bundle has no such message.
     */
    public static String formatString(String bundle, String key, Object... args)
    {
        String pattern = getString(bundle, key, null);
        if (pattern == null) {
            StringBuffer text = new StringBuffer(key);
            for (Object arg : args)
                text.append(' ').append(arg);
            return text.toString();
        }
        return MessageFormat.format(pattern, args);
    }
}
