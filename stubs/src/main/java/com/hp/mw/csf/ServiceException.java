// Stand-in for the missing application server kernel (CSF): a service that cannot be had or run.
package com.hp.mw.csf;

public class ServiceException extends Exception
{
    public ServiceException(String message)
    {
        super(message);
    }
}
