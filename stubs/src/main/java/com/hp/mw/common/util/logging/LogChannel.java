// Stand-in for the missing application server's logging library (com.hp.mw.common.util.logging.LogChannel).
package com.hp.mw.common.util.logging;

/**
 * The channel through which classes log numbered messages of their bundles.
 */
public class LogChannel
{
    public void log(int level, String className, int id, Object... args)
    {
        new Logger(className).log(level, String.valueOf(id), args);
    }

    /**
     * A logger of the bundle of the class that calls this method.
     */
    public Logger getLogger()
    {
        return new Logger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                          .getCallerClass().getName());
    }
}
