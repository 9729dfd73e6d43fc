// Stand-in for the missing application server's naming library: a read-only JNDI context over a
// URLContextAdapter.
package com.hp.mwlabs.common.naming.spi.url;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;

/**
 * Looks names up through the adapter; a name it does not bind is not found. A
 * Reference is turned into its object by NamingManager, and is itself the
 * answer where no factory makes one.
 * Everything else is not supported.
 */
public class URLContextAdapterContext implements Context
{
    private URLContextAdapter m_adapter;
    private Hashtable         m_environment = new Hashtable();

    public URLContextAdapterContext(URLContextAdapter adapter)
    {
        m_adapter = adapter;
    }

    public Object lookup(String name) throws NamingException
    {
        Object obj = m_adapter.lookup(name);
        if (obj == null)
            throw new NameNotFoundException(name);
        if (obj instanceof Reference) {
            Object resolved;
            try {
                resolved = NamingManager.getObjectInstance(obj, m_adapter.parse(name), this, m_environment);
            } catch (NamingException e) {
                throw e;
            } catch (Exception e) {
                NamingException ne = new NamingException(e.toString());
                ne.setRootCause(e);
                throw ne;
            }
            if (resolved != null)
                obj = resolved;
        }
        return obj;
    }

    public Object lookup(Name name) throws NamingException
    {
        return lookup(name.toString());
    }

    public NameParser getNameParser(String name)
    {
        return m_adapter::parse;
    }

    public NameParser getNameParser(Name name)
    {
        return m_adapter::parse;
    }

    public Hashtable getEnvironment()
    {
        return (Hashtable)m_environment.clone();
    }

    public Object addToEnvironment(String propName, Object propVal)
    {
        return m_environment.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName)
    {
        return m_environment.remove(propName);
    }

    public void close()
    {
    }

    private static NamingException unsupported()
    {
        return new OperationNotSupportedException();
    }

    public void bind(Name name, Object obj) throws NamingException { throw unsupported(); }
    public void bind(String name, Object obj) throws NamingException { throw unsupported(); }
    public void rebind(Name name, Object obj) throws NamingException { throw unsupported(); }
    public void rebind(String name, Object obj) throws NamingException { throw unsupported(); }
    public void unbind(Name name) throws NamingException { throw unsupported(); }
    public void unbind(String name) throws NamingException { throw unsupported(); }
    public void rename(Name oldName, Name newName) throws NamingException { throw unsupported(); }
    public void rename(String oldName, String newName) throws NamingException { throw unsupported(); }
    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException { throw unsupported(); }
    public NamingEnumeration<NameClassPair> list(String name) throws NamingException { throw unsupported(); }
    public NamingEnumeration listBindings(Name name) throws NamingException { throw unsupported(); }
    public NamingEnumeration listBindings(String name) throws NamingException { throw unsupported(); }
    public void destroySubcontext(Name name) throws NamingException { throw unsupported(); }
    public void destroySubcontext(String name) throws NamingException { throw unsupported(); }
    public Context createSubcontext(Name name) throws NamingException { throw unsupported(); }
    public Context createSubcontext(String name) throws NamingException { throw unsupported(); }
    public Object lookupLink(Name name) throws NamingException { throw unsupported(); }
    public Object lookupLink(String name) throws NamingException { throw unsupported(); }
    public Name composeName(Name name, Name prefix) throws NamingException { throw unsupported(); }
    public String composeName(String name, String prefix) throws NamingException { throw unsupported(); }
    public String getNameInNamespace() throws NamingException { throw unsupported(); }
}
