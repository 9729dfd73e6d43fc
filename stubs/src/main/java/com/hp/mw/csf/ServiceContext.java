// Stand-in for the missing application server kernel (CSF): what the kernel gives each service and target.
package com.hp.mw.csf;

import javax.management.MBeanServer;

public interface ServiceContext
{
    String getFullName();

    Kernel getKernel();

    MBeanServer getAgent();

    Configuration cloneConfiguration() throws ConfigurationException;

    void modifyConfiguration(ConfigurationModifier modifier) throws ConfigurationException;

    Object acquireService(Class type, long timeout, Object requestor) throws ServiceException;

    void releaseService(Object service);

    AccessManager getAccessManager();

    Object getContextProxy();

    Object getContextProxy(Object object);
}
