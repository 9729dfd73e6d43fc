// Stand-in for the missing application server kernel (CSF): a service that reads its configuration again when it changes.
package com.hp.mw.csf;

public interface Reconfigurable
{
    void reconfigureService() throws ConfigurationException;
}
