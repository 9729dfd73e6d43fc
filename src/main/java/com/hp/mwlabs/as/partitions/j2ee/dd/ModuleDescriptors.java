/*
 * Wraps each module URI read from an application descriptor in a ModuleURI whose key is the URI
 * string itself, stores it through the inherited put, and hands the keys back as an Enumeration.
 */
package com.hp.mwlabs.as.partitions.j2ee.dd;

import com.hp.mwlabs.j2ee.containers.appclient.dd.AbstractDeploymentEntity;
import com.hp.mwlabs.j2ee.containers.appclient.dd.KeyedObject;
import com.hp.mwlabs.j2ee.containers.appclient.dd.KeyedStore;

import java.util.Enumeration;

/**
 * The module URIs of an application descriptor, in their order.
 */
public class ModuleDescriptors extends KeyedStore
{
    public ModuleDescriptors()
    {
        super(ModuleURI.class);
    }

    public void addModuleDescriptorURI(String uri)
    {
        put(new ModuleURI(uri));
    }

    public Enumeration getModuleDescriptorURIs()
    {
        return keys();
    }

    private static class ModuleURI extends AbstractDeploymentEntity implements KeyedObject
    {
        private String m_uri;

        ModuleURI(String uri)
        {
            m_uri = uri;
        }

        /**
         * The key is the bare URI, so callers of getModuleDescriptorURIs deal in URI strings
         * rather than in ModuleURI objects.
         */
        public String getKey()
        {
            return m_uri;
        }
    }
}
