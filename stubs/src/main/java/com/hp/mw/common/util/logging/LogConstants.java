// Stand-in for the missing application server's logging library (com.hp.mw.common.util.logging.LogConstants).
package com.hp.mw.common.util.logging;

public interface LogConstants
{
    int LOG_LEVEL_DEBUG   = 0;
    int LOG_LEVEL_INFO    = 1;
    int LOG_LEVEL_WARNING = 2;
    int LOG_LEVEL_ERROR   = 3;
}
