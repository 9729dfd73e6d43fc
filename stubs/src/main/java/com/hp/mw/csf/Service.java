// Stand-in for the missing application server kernel (CSF): the contract of every service.
package com.hp.mw.csf;

public interface Service
{
    void setServiceContext(ServiceContext context) throws ServiceException;
}
