/*
 * Holds one application client's settings (location, display name, main class, arguments, resolved
 * main Method and deployment descriptor), filled in through setters before it starts. As a URL
 * context provider it gives the deployment descriptor to a "java" scheme manager. run then makes
 * that descriptor back "java:" lookups and calls the client's static main, so the main method and
 * descriptor must be set first.
 */
package com.hp.mwlabs.j2ee.containers.appclient;

import com.hp.mwlabs.common.naming.spi.url.URLContextAdapter;
import com.hp.mwlabs.common.naming.spi.url.URLContextAdapterContext;
import com.hp.mwlabs.common.naming.spi.url.URLContextManager;
import com.hp.mwlabs.common.naming.spi.url.URLContextProvider;
import com.hp.mwlabs.j2ee.containers.appclient.dd.DeploymentDescriptor;
import com.hp.mwlabs.j2ee.containers.appclient.jndi.java.javaURLContextFactory;

import java.lang.reflect.Method;

import javax.naming.Context;

public class AppClient implements URLContextProvider, Runnable {

    public static final String CLASS = AppClient.class.getName();

    private String m_location;
    private String m_displayName;
    private String m_mainClass;
    private String[] m_args;
    private Method m_mainMethod;
    private DeploymentDescriptor m_deploymentDescriptor;

    private URLContextManager m_manager;

    public AppClient() {
    }

    public void setLocation(String name) {
	m_location = name;
    }

    public String getLocation() {
	return m_location;
    }

    public void setMainClass(String mainClass) {
	m_mainClass = mainClass;
    }

    public String getMainClass() {
	return m_mainClass;
    }

    public void setCommandLineArgs(String [] args) {
	m_args = args;
    }

    public String [] getCommandLineArgs() {
	return m_args;
    }

    public void setDeploymentDescriptor(DeploymentDescriptor dd) {
	m_deploymentDescriptor = dd;
    }

    public DeploymentDescriptor getDeploymentDescriptor() {
	return m_deploymentDescriptor;
    }

    public final void setURLContextManager(URLContextManager manager) {
	m_manager = manager;
    }

    public final URLContextManager getURLContextManager() {
	return m_manager;
    }

    public String getDisplayName() {
	return m_displayName;
    }

    public void setDisplayName(String displayName) {
	m_displayName = displayName;
    }

    /**
     * Method getAdapter returns the deployment descriptor as the adapter for
     * the "java" URL scheme and remembers the given manager; for any other
     * scheme it returns null.
     */
    public URLContextAdapter getAdapter(URLContextManager manager) {
	DeploymentDescriptor adapter = null;
	// Only the "java" scheme is served; the manager is kept just in that case, and other schemes
	// get null.
	if (manager.getScheme().equals("java")) {
	    adapter = m_deploymentDescriptor;
	    setURLContextManager(manager);
	}
	return adapter;
    }

    public void setMainMethod(Method mainMethod) {
	m_mainMethod = mainMethod;
    }

    public void run() {
	// This JVM-wide property is set before main runs, so JNDI contexts the client creates resolve
	// "java:" names through this container's package.
	System.setProperty(Context.URL_PKG_PREFIXES,
	    "com.hp.mwlabs.j2ee.containers.appclient.jndi");
        javaURLContextFactory.setContext(new URLContextAdapterContext(m_deploymentDescriptor));
	try {
	    // The null target calls main as a static method. Wrapping the arguments in an Object array
	    // passes them as its single String[] parameter.
	    m_mainMethod.invoke(null, new Object[]{m_args});
	} catch (Exception e) {
	    // Exceptions from main are printed, so run still returns normally.
	    e.printStackTrace();
	}
    }

    public String toString() {
	return CLASS + "[displayName=" + m_displayName + ", location=" + m_location + ", Main-Class=" + m_mainClass + ", mainMethod=" + m_mainMethod + "]";
    }
}
