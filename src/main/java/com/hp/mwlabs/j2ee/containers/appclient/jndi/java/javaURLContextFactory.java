/*
 * Hands out one naming context shared by all callers: setContext stores it in a static field,
 * which getObjectInstance returns.
 */
package com.hp.mwlabs.j2ee.containers.appclient.jndi.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
 * An object factory that returns the global context
 */
public class javaURLContextFactory implements ObjectFactory {
	
	static Context s_context=null;


	public Object getObjectInstance(Object obj, 
				 Name name, 
                                 Context nameCtx,
                                 Hashtable environment)
			throws Exception
	{
		// All arguments are ignored, and the result is null until setContext has been called.
		return s_context;
	}

	public static void setContext(Context context)
	{
		s_context=context;
	}
}
