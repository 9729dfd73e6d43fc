/*
 * Declares operations to register and remove resource providers keyed by descriptor, and object
 * factories keyed by class name.
 */
package com.hp.mwlabs.j2ee.resources;

/**
 * The J2EE Resource Manager interface.
 */
public interface J2EEResourceManager 
{

    /**
     * The provider is typed as Object, so the compiler does not check what kind of instance is
     * supplied.
     */
    public void setResourceProvider(ResourceProviderDescriptor rpd, Object rp);
    public void removeResourceProvider(ResourceProviderDescriptor rpd);
    public void setObjectFactory(String className, String objectClassName);
    public void removeObjectFactory(String className);

}
