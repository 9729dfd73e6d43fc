// Stand-in for the missing application server kernel (CSF): a service that the kernel starts and stops.
package com.hp.mw.csf;

public interface Animatable
{
    void startService() throws ServiceException;

    void stopService() throws ServiceException;
}
