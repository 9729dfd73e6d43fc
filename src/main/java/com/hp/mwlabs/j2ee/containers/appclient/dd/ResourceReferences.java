package com.hp.mwlabs.j2ee.containers.appclient.dd;

import java.util.Enumeration;

public class ResourceReferences
    extends KeyedStore
{
  static Class resourceReferencesClass;
  static Class resourceReferenceClass;
  public static final String CLASS;

  public ResourceReferences( DeploymentDescriptor dd )
  {
    super( resourceReferenceClass != null ? resourceReferenceClass : ( resourceReferenceClass = classForName( "com.hp.mwlabs.j2ee.containers.appclient.dd.ResourceReference" ) ), dd );
  }

  public ResourceReference createResourceReference()
  {
    return new ResourceReference( getDeploymentDescriptor() );
  }

  public void putResourceReference( ResourceReference resourceReference )
  {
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

  static Class classForName( String className )
  {
    try{
      return Class.forName( className );
    } catch ( ClassNotFoundException ex ){
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }

  static 
  {
    CLASS = (resourceReferencesClass != null ? resourceReferencesClass : (resourceReferencesClass = classForName( "com.hp.mwlabs.j2ee.containers.appclient.dd.ResourceReferences" ))).getName();
  }
}
