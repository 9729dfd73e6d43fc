// Stand-in for the missing application server kernel (CSF): a change to a service's configuration.
package com.hp.mw.csf;

public interface ConfigurationModifier
{
    boolean modifyConfiguration(Configuration config) throws ConfigurationException;
}
