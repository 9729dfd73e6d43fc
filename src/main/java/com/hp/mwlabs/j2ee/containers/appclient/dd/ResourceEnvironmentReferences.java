/*
 * Collects the resource environment references of one deployment descriptor on top of KeyedStore,
 * registered with ResourceEnvironmentReference as its element class. Callers create an entry with
 * the factory so it shares this store's descriptor, fill it in, then put it; the typed getters and
 * has checks forward to the inherited store by key, which is the entry's name.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

import java.util.Enumeration;

public class ResourceEnvironmentReferences
    extends KeyedStore
{
  public static final String CLASS = ResourceEnvironmentReferences.class.getName();

  public ResourceEnvironmentReferences( DeploymentDescriptor dd )
  {
    super( ResourceEnvironmentReference.class, dd );
  }

  public ResourceEnvironmentReference createResourceEnvironmentReference()
  {
    return new ResourceEnvironmentReference( getDeploymentDescriptor() );
  }

  public void putResourceEnvironmentReference( ResourceEnvironmentReference resourceEnvironmentReference )
  {
    // A null entry is dropped quietly instead of reaching the store.
    if ( resourceEnvironmentReference != null )
      put( resourceEnvironmentReference );
  }

  public ResourceEnvironmentReference getResourceEnvironmentReference( String key )
  {
    return (ResourceEnvironmentReference)get( key );
  }

  public boolean hasResourceEnvironmentReference( String key )
  {
    return has( key );
  }

  public boolean hasResourceEnvironmentReference( ResourceEnvironmentReference resourceEnvironmentReference )
  {
    return has( resourceEnvironmentReference );
  }

  public Enumeration getResourceEnvironmentReferenceNames()
  {
    return keys();
  }

  public Enumeration getResourceEnvironmentReferences()
  {
    return elements();
  }
}
