/*
 * Keeps the resource references of one deployment descriptor in a KeyedStore typed to
 * ResourceReference. New entries come from the factory, already tied to this store's descriptor,
 * and lookups, presence checks and enumerations of names or entries pass straight to the inherited
 * store.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

import java.util.Enumeration;

public class ResourceReferences
    extends KeyedStore
{
  public static final String CLASS = ResourceReferences.class.getName();

  public ResourceReferences( DeploymentDescriptor dd )
  {
    super( ResourceReference.class, dd );
  }

  public ResourceReference createResourceReference()
  {
    return new ResourceReference( getDeploymentDescriptor() );
  }

  public void putResourceReference( ResourceReference resourceReference )
  {
    // Null references are ignored rather than stored.
    if ( resourceReference != null )
      put( resourceReference );
  }

  public ResourceReference getResourceReference( String key )
  {
    return (ResourceReference)get( key );
  }

  public boolean hasResourceReference( String key )
  {
    return has( key );
  }

  public boolean hasResourceReference( ResourceReference resourceReference )
  {
    return has( resourceReference );
  }

  public Enumeration getResourceReferenceNames()
  {
    return keys();
  }

  public Enumeration getResourceReferences()
  {
    return elements();
  }
}
