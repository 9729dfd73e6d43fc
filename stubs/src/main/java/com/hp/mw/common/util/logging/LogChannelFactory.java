// Stand-in for the missing application server's logging library (com.hp.mw.common.util.logging.LogChannelFactory).
package com.hp.mw.common.util.logging;

public class LogChannelFactory
{
    private static final LogChannel s_channel = new LogChannel();

    public static LogChannel getChannel()
    {
        return s_channel;
    }
}
