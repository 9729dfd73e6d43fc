package com.hp.mwlabs.j2ee.containers.appclient.dd;

import java.util.Enumeration;

public class ResourceEnvironmentReferences
    extends KeyedStore
{
  static Class resourceEnvironmentReferencesClass;
  static Class resourceEnvironmentReferenceClass;
  public static final String CLASS;

  public ResourceEnvironmentReferences( DeploymentDescriptor dd )
  {
    super( resourceEnvironmentReferenceClass != null ? resourceEnvironmentReferenceClass : ( resourceEnvironmentReferenceClass = classForName( "com.hp.mwlabs.j2ee.containers.appclient.dd.ResourceEnvironmentReference" ) ), dd );
  }

  public ResourceEnvironmentReference createResourceEnvironmentReference()
  {
    return new ResourceEnvironmentReference( getDeploymentDescriptor() );
  }

  public void putResourceEnvironmentReference( ResourceEnvironmentReference resourceEnvironmentReference )
  {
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
    CLASS = (resourceEnvironmentReferencesClass != null ? resourceEnvironmentReferencesClass : (resourceEnvironmentReferencesClass = classForName( "com.hp.mwlabs.j2ee.containers.appclient.dd.ResourceEnvironmentReferences" ))).getName();
  }
}
