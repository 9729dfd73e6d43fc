package com.hp.mwlabs.j2ee.resources;

import javax.naming.Context;
import javax.naming.Reference;

/**
 * Resource Provider interface.  Users of the resources will first call 
 * getResource.
 *
 */
public interface ResourceProvider {

    /** The factory class of the references that are resolved through the resource manager. */
    public static final String REFERENCE_RESOLVER = "com.hp.mwlabs.j2ee.resources.J2EEResourceManagerService";
    
    /**
     * Return an object instance for the requested resource defined within 
     * the Reference ref.
     */
    public Object getResource (Reference ref, Context nameCtx);

}
