// Stand-in for the missing application server's naming library: what gives the adapter for a scheme.
package com.hp.mwlabs.common.naming.spi.url;

public interface URLContextProvider
{
    URLContextAdapter getAdapter(URLContextManager manager);
}
