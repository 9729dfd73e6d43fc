package com.hp.mwlabs.j2ee.resources;

import javax.naming.Context;
import javax.naming.Reference;

/**
 * Resource Provider interface.  Users of the resources will first call 
 * getResource.
 *
 */
public interface ResourceProvider {
    
    /**
     * Return an object instance for the requested resource defined within 
     * the Reference ref.
     */
    public Object getResource (Reference ref, Context nameCtx);

}
