/*
 * Resolves a name to an object bound in a CORBA naming service over RMI-IIOP, acting as a JNDI
 * object factory. The first call builds a CosNaming InitialContext from host, port and optional
 * ORB class settings and caches it in an instance field that later calls reuse. A String or
 * CompoundName is looked up in that context; any other argument, a failed lookup or a failed setup
 * yields null.
 */
package com.hp.mwlabs.j2ee.api.rmiiiop;

import com.hp.mw.common.util.ResourceManager;
import com.hp.mw.common.util.logging.LogChannelFactory;
import com.hp.mw.common.util.logging.Logger;

import java.util.Hashtable;

import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

public class RMIIIOPObjectFactory implements ObjectFactory {

    // Hard coded logger parameters
    private static final String CLASS =
	RMIIIOPObjectFactory.class.getName();

    private Logger m_logger = LogChannelFactory.getChannel().getLogger();
    private Context m_rmiiiopCtx = null;

    /**
     * Hard coded properties (RMI-IIOP specific)
     */
    private static final String RMI_IIOP_HOST = "host";
    private static final String RMI_IIOP_PORT = "port";

    private static final String ORB_CLASS = "org.omg.CORBA.ORBClass";
    private static final String ORB_SINGLETON =
	"org.omg.CORBA.ORBSingletonClass";
    private static final String ORB_HOST =
	"org.omg.CORBA.ORBInitialHost";
    private static final String ORB_PORT =
	"org.omg.CORBA.ORBInitialPort";

    private static final String PORTABLE_DELEGATE_CLASS =
	"javax.rmi.CORBA.PortableRemoteObjectClass";
    
    /**
     * Hard coded messages
     */
    public static final String UNABLE_TO_CREATE_IIOP_CTX = "unableToCreateIIOPCtx";

    public Object getObjectInstance(Object obj, Name name,
				    Context nameCtx, Hashtable env)
	throws Exception {

	// Setup runs only while no context is cached, so a failed setup is retried on the next call.
	if (m_rmiiiopCtx == null) {
	    // one time only to get an RMI-IIOP context
	    Hashtable properties = new Hashtable();

	    properties.put(Context.INITIAL_CONTEXT_FACTORY,
			   "com.sun.jndi.cosnaming.CNCtxFactory");

	    String host = "localhost";
	    int port = 900;
	    String orbClass;
	    String orbSingleton;

	    host = ResourceManager.getString(CLASS, RMI_IIOP_HOST, host);
	    port = ResourceManager.getInteger(CLASS, RMI_IIOP_PORT, port);
	    // The ORB class settings default to null and are added only when present.
	    orbClass = ResourceManager.getString(CLASS, ORB_CLASS, null);
	    orbSingleton = ResourceManager.getString(CLASS, ORB_SINGLETON,
						     null);

	    // Provide the host & port for bootstrap
	    properties.put(Context.PROVIDER_URL,"iiop://" + host + ":" + port);

	    // Set selected ORB implementation
	    if (orbClass != null) {
		properties.put(ORB_CLASS, orbClass);
	    }

	    if (orbSingleton != null) {
		properties.put(ORB_SINGLETON, orbSingleton);
	    }

	    properties.put(ORB_HOST, host);
	    // The port is stored as text, so 900 becomes "900".
	    properties.put(ORB_PORT, "" + port);

	    try {
		m_rmiiiopCtx = new InitialContext(properties);
		// Removing these keeps lookups on this context from going through object factories or URL
		// context packages picked up from the surrounding environment.
		m_rmiiiopCtx.removeFromEnvironment(Context.OBJECT_FACTORIES);
		m_rmiiiopCtx.removeFromEnvironment(Context.URL_PKG_PREFIXES);
	    } catch (NamingException ne) {
		m_logger.error(UNABLE_TO_CREATE_IIOP_CTX,ne);
		return (null);
	    }
	}

	try {
	    if (obj instanceof String) {
		return (m_rmiiiopCtx.lookup((String)obj));
	    } else if (obj instanceof CompoundName) {
	    // Lookup and return the named object
            return m_rmiiiopCtx.lookup((CompoundName)obj);
        }
    } catch (NamingException e) {
        // Lookup failures are printed and become a null result instead of an exception.
        e.printStackTrace();
    }
    return null;
  }
}
