// Stand-in for the missing application server kernel (CSF): a service that the kernel initializes after giving it its context.
package com.hp.mw.csf;

public interface Initializable
{
    void initializeService() throws ServiceException;
}
