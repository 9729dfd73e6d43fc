package com.hp.mwlabs.j2ee.containers.appclient;

import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.common.util.logging.Logger;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.jmx.modelmbean.ExtendedModelMBean;
import com.hp.mwlabs.common.lang.GenericClassLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.jar.JarException;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.security.auth.Subject;

/**
 * Registers an application client with the embeddor as an MBean and runs it
 * in its own thread.
 */

public class AppClientManager
{
	/*
	 * MEMBER VARIABLES
	 */
	private Logger m_logger;
	private ServiceContext m_context;

	private Thread m_appThread;

	/**
	 * The subject passed in when starting an application client; it is not
	 * yet applied to the client thread.
	 */
	private Subject m_subject = null;

	/**
	 * A shorthand reference to the class name for logging purposes.
	 */
	public final String CLASS = this.getClass().getName();

	/*
	 * LOCALIZATION KEYS
	 */
	/**
	 * The MBean name of the application client.
	 */
	public static final String APP_CLIENT_JMX_NAME = "as.appclient";

	public static final String REGISTER_FAILED = "registerFailed";

	public static final String ACC_UNREGISTER_FAILED = "unregisterFailed";

	public static final String ACC_FILE_NOT_FOUND = "fileNotFound";

	public static final String ACC_JAR_EXCEPTION = "jarException";

	public static final String ACC_IOEXCEPTION = "ioException";

/*
 * PUBLIC CONSTRUCTOR
 */

	/**
	 * Creates a manager that logs to the given logger and works within the
	 * given service context.
	 */
	public AppClientManager(Logger logger, ServiceContext sc)
	{
		m_logger = logger;
		m_context = sc;
	}

	/*
	 * ========================================================
	 * 
	 * ADMINISTRATION METHODS
	 * 
	 * ========================================================
	 */

	/**
	 * Registers the specified object as an MBean with the embeddor.
	 */
	public void registerMBean(Object object, String name, String type)
	{
		try
		{
			ExtendedModelMBean mbean = new ExtendedModelMBean(object);
			// The MBean name is the context's full name, a dot, then the given name; a context
			// named "svc" with name "as.appclient" gives "svc.as.appclient".
			ObjectName objectName = createMBeanName(m_context.getFullName()
					+ "." + name, type);

			MBeanServer mgr = (MBeanServer) m_context.getAgent();
			mgr.registerMBean(mbean, objectName);
		}
		catch (Throwable t)
		{
			// Any failure, such as the agent not being an MBeanServer or the name already being
			// registered, is only logged, so startClient still goes on to start the thread.
			m_logger.log(LogConstants.LOG_LEVEL_WARNING, REGISTER_FAILED);
			m_logger.log(LogConstants.LOG_LEVEL_WARNING, t);
		}

	}

	/**
	 * Unregisters the specified MBean from the embeddor.
	 */
	public void unregisterMBean()
	{
		try
		{
			// Built without a type, so it matches only an MBean that registerMBean registered with
			// a null type, as startClient does.
			ObjectName onName = createMBeanName(m_context.getFullName() + "."
					+ APP_CLIENT_JMX_NAME);
			MBeanServer mgr = (MBeanServer) m_context.getAgent();
			mgr.unregisterMBean(onName);
		}
		catch (Throwable t)
		{
			m_logger.log(LogConstants.LOG_LEVEL_WARNING, ACC_UNREGISTER_FAILED,
					APP_CLIENT_JMX_NAME);
			m_logger.log(LogConstants.LOG_LEVEL_WARNING, t);
		}
	}

	/*
	 * ========================================================
	 * 
	 * RUNTIME METHODS
	 * 
	 * ========================================================
	 */

	/**
	 * Remembers the given subject and starts the application client.
	 */
	protected boolean startClient(Subject subject, AppClient appClient)
			throws ClassNotFoundException, NoSuchMethodException
	{

		// The field is never cleared, so the subject stays set for later starts through this
		// manager.
		this.m_subject = subject;
		return startClient(appClient);

	}

	/**
	 * Instantiates an application client instance based on the passed in
	 * reference.
	 * <p>
	 * The application client instance is then registered with the embeddor and
	 * started.
	 */
	protected boolean startClient(AppClient appClient)
			throws ClassNotFoundException, NoSuchMethodException
	{
		//
		// START INVOKE APP CLIENT
		//
		GenericClassLoader gcl = null;

		// set up a ClassLoader for this URL

		try
		{
			gcl = new GenericClassLoader();
			gcl.addURL(appClient.getLocation());
		}
		catch (MalformedURLException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, "malformedUrl", appClient
					.getLocation());
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}
		catch (FileNotFoundException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_FILE_NOT_FOUND, appClient
					.getLocation());
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}
		catch (JarException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_JAR_EXCEPTION, appClient
					.getLocation());
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}
		catch (IOException e)
		{
			// This catch must stay last: the three exceptions caught above are all subclasses of
			// IOException, and catching IOException first would not compile.
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_IOEXCEPTION, appClient.getLocation());
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}

		// load the AppClient class and main

		appClient.setMainMethod(gcl.loadClass(appClient.getMainClass())
				.getMethod("main", new Class[] { String[].class }));

		// register the app client with the embeddor
		registerMBean(appClient, AppClientManager.APP_CLIENT_JMX_NAME, null);

		// start the client within a separate thread.

		m_appThread = new Thread(appClient);

		// Only a failure of Thread.start clears this; class loading errors propagate before it,
		// and MBean registration errors are only logged.
		boolean success = true;
		try
		{
			if (m_subject != null)
			{
				// the subject is not applied yet; the thread starts as without one
				m_appThread.start();

			}
			else
			{
				//
				// START APP CLIENT WITHOUT SUBJECT
				//
				m_appThread.start();
			}

		}
		catch (Exception ex)
		{
			success = false;
			ex.printStackTrace();
		}

		return success;
	}

	/**
	 * Interrupts the application client thread as was started via a prior call
	 * to {@link #startClient}
	 * <p>
	 * The MBean entry for the application client is then unregistered from the
	 * embeddor.
	 */
	protected void stopClient()
	{
		// interrupt only sets the thread's flag; the client stops only if its own code reacts to
		// it. The MBean is then removed by its fixed name.
		m_appThread.interrupt();
		m_appThread = null;
		unregisterMBean();
	}

/*
 * INFORMATIONAL METHODS
 */

	/**
	 * Creates an ObjectName that can be used to set or get attributes for the
	 * application client
	 * <p>
	 * 
	 * @param name
	 *            the ObjectName of the application client MBean being targeted
	 * @return the fully formatted ObjectName
	 */
	protected ObjectName createMBeanName(String name)
			throws MalformedObjectNameException
	{
		return createMBeanName(name, null);
	}

	/**
	 * Creates an ObjectName that can be used to set or get attributes for the
	 * application client in the CSF style.
	 */
	protected ObjectName createMBeanName(String name, String type)
			throws MalformedObjectNameException
	{
		ObjectName onResult = null;
		if (type != null)
		{
			// Two key properties, name and type, under the embeddor's domain; their order does not
			// affect ObjectName equality.
			Hashtable keys = new Hashtable();
			keys.put("name", name);
			keys.put("type", type);

			onResult = new ObjectName(m_context.getKernel().getEmbeddorName(),
					keys);
		}
		else
		{
			// With no type the name has a single key, e.g. "E:name=svc.as.appclient" for domain
			// "E"; an unquoted value holding a comma, equals sign or colon raises
			// MalformedObjectNameException.
			onResult = new ObjectName(m_context.getKernel().getEmbeddorName(),
					"name", name);
		}

		return onResult;
	}

	/**
	 * Returns a textual representation of this object.
	 */
	public String toString()
	{
		return CLASS + "[m_appThread = " + m_appThread + "]";
	}

}
