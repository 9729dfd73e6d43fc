package com.hp.mwlabs.j2ee.resources;

import com.hp.mw.common.util.ResourceManager;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogChannelFactory;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.common.xml.XPathUtils;
import com.hp.mw.csf.Configuration;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mw.csf.Destroyable;
import com.hp.mw.csf.Initializable;
import com.hp.mw.csf.Service;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.csf.ServiceException;
import com.hp.mw.jmx.modelmbean.ExtendedModelMBean;
import com.sun.naming.internal.FactoryEnumeration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.spi.NamingManager;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ObjectFactoryBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * The J2EEResourceManager service.  It acts as a central resource manager to delegate JNDI lookup of resources.
 * 
 * The J2EEResourceManager serves as the object factory builder and object factory.  It 
 * takes care of mapping resources to their providers.
 * When <code>getObjectInstance</code> is called, the J2EEResourceManager goes through the list of known 
 * resource providers until it finds one that declares it supports the type of resource being looked up.
 * That resource provider is used to return the requested object.
 *
 */
public class J2EEResourceManagerService implements Service, Initializable,
	Destroyable, ObjectFactory, ObjectFactoryBuilder, J2EEResourceManager
{
    //instance data

    protected ServiceContext           m_context = null;
    protected Configuration            m_config = null;

    /** The Class Name of this class. */
    public static final String         CLASS =
					J2EEResourceManagerService.class.getName();

    /** An instance of a LogChannel for use when logging. */
    private LogChannel                 m_channel =
                                           LogChannelFactory.getChannel();
    /**
     * Keyed by descriptor. Lookups scan it in HashMap order, so when several descriptors support
     * one reference, which provider wins is not fixed.
     */
    private HashMap                    m_resourceProviders = new HashMap();
    /**
     * Created on first lookup. It caches Reference to provider, matched by Reference.equals, which
     * compares class name and addresses.
     */
    private HashMap                    m_mappedProviders;
    private HashMap                    m_factories;
    public static final String         NODE_OBJECT_FACTORY = "ObjectFactory";
    public static final String         ATTR_FACTORY_CLASS = "factoryClass";
    public static final String         ATTR_OBJECT_CLASS = "objectClass";

    //methods

    public void initializeService() throws ServiceException {
	try {
	    // register the mbean
            ObjectName objname = new ObjectName(
                        m_context.getKernel().getEmbeddorName(),
                        "name",
                        m_context.getFullName());

	    ExtendedModelMBean svcmbean = new ExtendedModelMBean(this);
            ((MBeanServer)m_context.getAgent()).registerMBean(
                svcmbean, objname);

            m_channel.log (LogConstants.LOG_LEVEL_DEBUG, CLASS, 101);
	}
	catch (Throwable t) {
	    t.printStackTrace();
	}

        // Factories must exist before the builder is installed, since createObjectFactory locks
        // and reads m_factories.
        initObjectFactories();  // create object factories

	// set the object factory builder so that this service is used
	// to create object factories
	try {
	  // The context proxy is installed rather than this. NamingManager takes a builder only once
	  // per JVM; a repeat call throws IllegalStateException, which passes up to the caller.
	  NamingManager.setObjectFactoryBuilder((ObjectFactoryBuilder)m_context.getContextProxy());
	} catch (NamingException ne) {
	  m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS,
	      909, ne);
	}
    }

    /**
     * Initialize the Object Factories provided as configuration options.
     */
    private void initObjectFactories() {
	// The map is created even without configuration, so setObjectFactory and lookups always have a
	// map to lock.
	m_factories = new HashMap();
	
	if (m_config == null) {
	    return;
	}
	Document configdoc = null;
	try {
	    configdoc = m_config.getDocument();
	} catch (ConfigurationException ce) {
	    m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS,
		    920);
	    return;
	}

	NodeIterator fNodeIter = XPathUtils.getNodes(configdoc,
		NODE_OBJECT_FACTORY);
	Node fNode = null;
	String factoryClassName = null;
	String objectClassName = null;

	while ((fNode = fNodeIter.nextNode()) != null) {
	    NamedNodeMap fAttributes = fNode.getAttributes();
	    if (fAttributes == null) {
		continue;
	    }
	    // Both attributes are required on each ObjectFactory element. A missing one makes
	    // getNamedItem return null, and the dereference throws out of the loop.
	    Node attr = fAttributes.getNamedItem(ATTR_FACTORY_CLASS);
	    factoryClassName = attr.getNodeValue().trim();
	    attr = fAttributes.getNamedItem(ATTR_OBJECT_CLASS);
	    objectClassName = attr.getNodeValue().trim();

	    setObjectFactory(factoryClassName, objectClassName);
	}
    }

    public void setObjectFactory(String factoryClassName, String objectClassName) {
	synchronized (m_factories) {
	    try {
		// Keyed by object class name, with one instance built through the public no-arg
		// constructor. A later entry for the same object class replaces the earlier one. Failures
		// are logged and the entry is skipped.
		m_factories.put(objectClassName, Class.forName(factoryClassName).getConstructor().newInstance());
	    } catch (Exception e) {
		m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS, 921, factoryClassName, e);
	    }
	}
    }
    public void removeObjectFactory(String factoryClassName) {
	synchronized (m_factories) {
	    // Removes every factory whose runtime class has this name, whatever object class it was
	    // stored under.
	    m_factories.values().removeIf(factory -> factory.getClass().getName().equals(factoryClassName));
	}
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
    }

    public void reconfigureService() throws ServiceException {
    }

    public void setServiceContext(ServiceContext context) throws
		ServiceException {
	// save the context
	m_context = context;

	// get a copy of its configuration object
	try {
	  synchronized(m_context) {
	    m_config = m_context.cloneConfiguration();
	  }
	} catch (ConfigurationException ce) {
	  ce.printStackTrace();
	}
    }

    /**
     * Simplified call to lookup an object instance of the resource in this context.
     * Get the actual object from the resource's resource provider.
     */
    public Object getObjectInstance (Object obj, Name name, Context nameCtx,
	Hashtable environment) throws NamingException {
	Object resource = null;
	Reference resourceRef = null;

	if (obj instanceof Reference) {
	    // get the reference from the object
	    resourceRef = (Reference) obj;
	} else if (obj instanceof Referenceable) {
	    resourceRef = ((Referenceable)obj).getReference();
	}
	// Objects that are neither Reference nor Referenceable yield null.
	if (resourceRef == null) {
	    return resource;
	}

	// get the resource provider which can provide it
	synchronized (m_resourceProviders) {
	    ResourceProvider rp = null;
	    if (m_mappedProviders != null) {
		rp = (ResourceProvider) m_mappedProviders.get(resourceRef);
	    }

	    if (rp == null) {
		Iterator iter = m_resourceProviders.keySet().iterator();
		ResourceProviderDescriptor rpd = null;
	
		while (iter.hasNext()) {
		    rpd = (ResourceProviderDescriptor)iter.next();
		    // The first supporting descriptor with a non-null provider is cached and used. One
		    // mapped to null is passed over.
		    if (rpd.isResourceSupported(resourceRef)) {
			rp = (ResourceProvider)m_resourceProviders.get(rpd);
			if (m_mappedProviders == null) {
			    m_mappedProviders = new HashMap();
			}
			if (rp != null) {
			    m_mappedProviders.put(resourceRef, rp);
			    break;
			}
		    }
		}
	    }
	    if (rp != null) {
		// get the resource from the resource provider
		resource = rp.getResource(resourceRef, nameCtx);
	    }
	}
	return resource;
    }

    /**
     * Return a known Object Factory according to its class name.
     */
    private ObjectFactory getObjectFactoryFromClassName(String className) {
	ObjectFactory result = null;
	if (className == null) {
	    return null;
	}

	synchronized (m_factories) {
	    result = (ObjectFactory) m_factories.get(className);
	}
	return result;
    }

    /**
     * Return an Object Factory instance using a Reference.
     */
    private ObjectFactory getObjectFactoryFromReference(Reference ref) {
	return getObjectFactoryFromClassName(ref.getClassName());
    }

    /**
     * methods to implement J2EEResourceManager interface.
     */
    public void setResourceProvider(ResourceProviderDescriptor rpd,
	    Object resourceProvider) {

	ResourceProvider rp = (ResourceProvider) resourceProvider;

	synchronized (m_resourceProviders) {
	    m_resourceProviders.put(rpd, rp);
	}
    }

    public void removeResourceProvider(ResourceProviderDescriptor rpd) {
	ResourceProvider rp = null;
	synchronized (m_resourceProviders) {
	    rp = (ResourceProvider) m_resourceProviders.remove(rpd);
	    // Evicts every cached reference that points at the removed provider, so later lookups
	    // rescan. removeAll drops all matching values, not just one.
	    if ((m_mappedProviders != null) &&
		(m_mappedProviders.containsValue(rp))) {
		 Collection values = m_mappedProviders.values();
		 ArrayList values2Remove = new ArrayList();
		 values2Remove.add(rp);
		 values.removeAll(values2Remove);
	    }
	}
    }

    /**
     * Return a Factory Object to be used to retrieve a desired implementation object.
     *
     * You can specify a factory explicitly as a factory class name using the 
     * "java.naming.factory.object" property in the environment or the 
     * environment and the initial context property file.
     *
     * The factory must also implement the javax.naming.spi.ObjectFactory interface.  
     *
     * The returned factory must correspond to the desired implementation class.
     *
     * @param obj The object whose state factories to create.
     * @throws NamingException if cannot create naming object factory.
     * @return A factory.
     */

    public ObjectFactory createObjectFactory (Object obj, Hashtable env)
	    throws NamingException {

	ObjectFactory result = null;
	Reference ref = null;

	if (obj instanceof Reference) {
	    ref = (Reference) obj;
	} else if (obj instanceof Referenceable) {
	    ref = ((Referenceable)obj).getReference();
	}

	// Try reference factory className as class name 
	if (ref != null) {
	    String factoryClassName = ref.getFactoryClassName();
	    if (factoryClassName != null) {
		// If resource manager service mentionned as factory class
		if (factoryClassName.equals(this.getClass().getName())) {
		    result = this;
		} else {
		    // search for a factory instance
		    result = getObjectFactoryFromReference(ref);
		}
	    }
	}

	// Not found, try object class name as class name
	if (result == null) {
	    // This uses obj's runtime class name, the same key getFactoryForObject caches under.
	    result = getObjectFactoryFromClassName(obj.getClass().getName());
	}

	// Not found, try global manager
	if (result == null) {
	    result = getFactoryForObject(obj, env);
	}

	// Nothing could be found
	if (result == null) {
	    // Thrown only when the reference, object class and environment searches all give no
	    // factory.
	    throw new NamingException (ResourceManager.getString(
			CLASS, "915"));
	}

	// Return factory
	return result;
    }

    /**
     *  Get factory using the java.naming.factory.object environment property.
     */
    private ObjectFactory getFactoryForObject(Object obj, Hashtable env)
	    throws NamingException {

	FactoryEnumeration factories = com.sun.naming.internal.ResourceManager.getFactories(
		Context.OBJECT_FACTORIES, env, null);

	if (factories == null) {
	    return null;
	}

	ObjectFactory factory = null;
	Object result = null;

	// The first factory whose getObjectInstance returns non-null is kept. A factory that throws is
	// printed and the next one tried.
	while ((result == null) && (factories.hasMore())) {
	    factory = (ObjectFactory)factories.next();
	    try {
		result = factory.getObjectInstance(obj, null, null, env);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	if (result != null) {
	    // found a valid factory, store it in the map for later use
	    synchronized (m_factories) {
		// Caching under obj's class name lets the next call with the same class skip this scan.
		m_factories.put(obj.getClass().getName(), factory);
	    }
	}

	return (result != null) ? factory : null;
    }

}
