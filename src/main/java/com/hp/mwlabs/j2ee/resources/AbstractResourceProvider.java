package com.hp.mwlabs.j2ee.resources;

import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogChannelFactory;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.csf.Animatable;
import com.hp.mw.csf.Configuration;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mw.csf.Destroyable;
import com.hp.mw.csf.Initializable;
import com.hp.mw.csf.Reconfigurable;
import com.hp.mw.csf.Service;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.csf.ServiceException;
import com.hp.mw.jmx.modelmbean.ExtendedModelMBean;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.Reference;

import org.w3c.dom.Document;

/**
 * Abstract class for Resource Providers.  See @ResourceProvider.
 *
 */
public abstract class AbstractResourceProvider implements
	ResourceProvider, Service, Initializable, Animatable, Reconfigurable, Destroyable
{
    //instance data

    protected ServiceContext           m_context = null;
    protected Configuration            m_config = null;
    protected Document                 m_document = null;

    /** The Class Name of this class. */
    public final String                CLASS = this.getClass().getName();

    /** An instance of a LogChannel for use when logging. */
    protected LogChannel               m_channel =
                                           LogChannelFactory.getChannel();
    protected ResourceProviderDescriptor m_descriptor;
    protected Object                   m_manager;


    //methods

    public void setServiceContext(ServiceContext context) throws ServiceException {
	// save the context
	m_context = context;

	// get a copy of its configuration object
	try {
	  // The clone and its document are taken while holding the context's monitor. The descriptor
	  // below is built from this private copy, not from the live configuration.
	  synchronized(m_context) {
	    m_config = m_context.cloneConfiguration();
	    m_document = m_config.getDocument();
	  }
	} catch (ConfigurationException ce) {
	  throw new ServiceException(ce.getMessage());
	}

	// get and configure the descriptor according to its description
	m_descriptor = getResourceProviderDescriptor (m_config);
    }


    public void initializeService() throws ServiceException {
	try {
	    // register the mbean
            ObjectName objname = new ObjectName(
                        m_context.getKernel().getEmbeddorName(),
			"name",
			m_context.getFullName());

	    // Registered under the service's full name; destroyService unregisters the same name.
	    ExtendedModelMBean svcmbean = new ExtendedModelMBean(this);
	    ((MBeanServer)m_context.getAgent()).registerMBean(
		svcmbean, objname);
	}
	catch (Throwable t) {
	    t.printStackTrace();
	}

	// initResource runs even when MBean registration failed, because registration errors are only
	// printed.
	initResource();
    }

    public void startService() throws ServiceException {
	J2EEResourceManager    manager = null;

	try {
	    m_manager = m_context.acquireService(
		J2EEResourceManager.class,
		    -1, null);
	    manager = (J2EEResourceManager) m_manager;
	} catch (ServiceException se) {
	    m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS,
		900, se);
	}
	// If acquireService threw, manager stays null. No provider is registered and no descriptor
	// MBean is created, though the service still starts.
	if (manager != null) {
	    // The context proxy, not this, is handed over. The manager casts it to ResourceProvider
	    // and calls getResource on it.
	    manager.setResourceProvider(m_descriptor, m_context.getContextProxy());

	    try {
		// register the mbean
		ObjectName objname = new ObjectName(
		    m_context.getKernel().getEmbeddorName(),
		    "name", m_context.getFullName() + ".descriptor");
		// The descriptor MBean uses the full name plus ".descriptor"; stopService builds the same
		// name to unregister it.
		ExtendedModelMBean svcmbean = new ExtendedModelMBean(m_descriptor);
		((MBeanServer)m_context.getAgent()).registerMBean(
		    svcmbean, objname);
	    }
	    catch (Throwable t) {
		t.printStackTrace();
	    }
	}
    }

    public void stopService() throws ServiceException {
	J2EEResourceManager    manager;

	// The manager is only told to drop the descriptor when startService obtained one.
	if ((manager = (J2EEResourceManager)m_manager) != null) {
	    manager.removeResourceProvider(m_descriptor);

	    try {
		// unregister the mbean
		ObjectName objname = new ObjectName(
		    m_context.getKernel().getEmbeddorName(),
		    "name", m_context.getFullName() + ".descriptor");
		((MBeanServer)m_context.getAgent()).unregisterMBean(objname);
	    }
	    catch (Throwable t) {
		t.printStackTrace();
	    }
	}
	m_context.releaseService(m_manager);
	// Clearing m_manager makes destroyService skip a second release and reconfigureService skip
	// re-registration.
	m_manager = null;
    }

    public void destroyService() throws ServiceException {
	try {
	    // unregister the mbean
            ObjectName objname = new ObjectName(
                        m_context.getKernel().getEmbeddorName(),
			"name",
			m_context.getFullName());
	    ((MBeanServer)m_context.getAgent()).unregisterMBean(objname);
	}
	catch (Throwable t) {
	    t.printStackTrace();
	}
	cleanupResource();
	if (m_manager != null) {
	  m_context.releaseService(m_manager);
	}
    }

    public void reconfigureService() throws ConfigurationException {
	// get a new copy of its configuration object
	m_config = m_context.cloneConfiguration();
	m_document = m_config.getDocument();
	// get and configure the descriptor according to its new description
	synchronized(this) {
	    // The old descriptor must be removed before m_descriptor is replaced. The manager's map is
	    // keyed by the descriptor instance, so removing afterwards would leave the old entry
	    // behind.
	    if (m_manager != null) {
		((J2EEResourceManager)m_manager).removeResourceProvider(m_descriptor);
	    }
	    m_descriptor = getResourceProviderDescriptor (m_config);
	}

	J2EEResourceManager    manager;
	// The new descriptor is registered only while a manager is held, that is, between start and
	// stop.
	if ((manager = (J2EEResourceManager)m_manager) != null) {
		manager.setResourceProvider(m_descriptor, m_context.getContextProxy());
	}
    }

    /**
     * This method should return the Resource Provider Descriptor which will
     * be used by this Resource Provider, modified according to the given
     * configuration if necessary.
     */
    public abstract ResourceProviderDescriptor getResourceProviderDescriptor (
	Configuration config);

    /**
     * Initializes anything needed to provide the resource.
     * Configuration is available through the service context reference for
     * initializing the resources.
     */
    public abstract void   	initResource() throws ServiceException;

    /** Cleanup the resources before the service is destroyed. */
    public abstract void   	cleanupResource() throws ServiceException;

    /**
     * Return an object instance for the requested resource defined within
     * the Reference ref.
     */
    public abstract Object getResource (Reference ref, Context nameCtx);

}
