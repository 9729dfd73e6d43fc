package com.hp.mwlabs.j2ee.naming;

import com.hp.mw.csf.ServiceRegistry;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ObjectFactoryBuilder;

/**
 * The kernel's object factory builder: it hands on to an object factory
 * builder service of the kernel, else to the factory class that a
 * reference names.
 */
public class ObjectFactoryBuilderImpl implements ObjectFactoryBuilder
{
    private ServiceRegistry m_registry;

    /**
     * Installs this builder for the JVM.
     *
     * @throws IllegalStateException if a builder is already installed
     */
    public void initialize(ServiceRegistry registry)
    {
        m_registry = registry;
        try {
            NamingManager.setObjectFactoryBuilder(this);
        } catch (NamingException ne) {
            throw new IllegalStateException(ne.toString());
        }
    }

    public ObjectFactory createObjectFactory(Object obj, Hashtable environment)
        throws NamingException
    {
        ObjectFactoryBuilder builder = (ObjectFactoryBuilder)m_registry.lookup(ObjectFactoryBuilder.class);
        if (builder != null)
            return builder.createObjectFactory(obj, environment);
        if (obj instanceof Reference && ((Reference)obj).getFactoryClassName() != null) {
            try {
                return (ObjectFactory)Class.forName(((Reference)obj).getFactoryClassName(), true,
                    Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
            } catch (Exception e) {
                NamingException ne = new NamingException(e.toString());
                ne.setRootCause(e);
                throw ne;
            }
        }
        // no factory: the object is its own instance
        return (o, name, nameCtx, env) -> o;
    }
}
