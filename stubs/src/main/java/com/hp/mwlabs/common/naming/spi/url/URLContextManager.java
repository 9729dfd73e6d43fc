// Stand-in for the missing application server's naming library: the manager of one URL scheme's contexts.
package com.hp.mwlabs.common.naming.spi.url;

public interface URLContextManager
{
    String getScheme();
}
