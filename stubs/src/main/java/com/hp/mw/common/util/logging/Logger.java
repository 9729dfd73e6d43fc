// Stand-in for the missing application server's logging library (com.hp.mw.common.util.logging.Logger).
package com.hp.mw.common.util.logging;

import com.hp.mw.common.util.ResourceManager;

/**
 * Prints messages of one class's bundle to the console, a line each: the
 * level, then the message or the throwable.
 */
public class Logger implements LogConstants
{
    private static final String[] LEVEL_NAMES = {"DEBUG", "INFO", "WARNING", "ERROR"};

    private String m_bundle;

    public Logger(String bundle)
    {
        m_bundle = bundle;
    }

    public void log(int level, String key, Object... args)
    {
        print(level, ResourceManager.formatString(m_bundle, key, args));
    }

    public void log(int level, Throwable t)
    {
        print(level, String.valueOf(t));
    }

    public void error(String key, Object... args)
    {
        log(LOG_LEVEL_ERROR, key, args);
    }

    public void warn(String key, Object... args)
    {
        log(LOG_LEVEL_WARNING, key, args);
    }

    public void info(String key, Object... args)
    {
        log(LOG_LEVEL_INFO, key, args);
    }

    private static void print(int level, String text)
    {
        System.out.println("[" + LEVEL_NAMES[level] + "] " + text);
    }
}
