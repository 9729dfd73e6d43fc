// Stand-in for the missing application server kernel (CSF): a service that the kernel destroys after stopping it.
package com.hp.mw.csf;

public interface Destroyable
{
    void destroyService() throws ServiceException;
}
