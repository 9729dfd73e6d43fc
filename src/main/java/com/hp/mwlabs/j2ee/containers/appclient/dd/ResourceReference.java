/*
 * Holds one resource reference from a client deployment descriptor: description, name, type,
 * authorization and sharing scope, all null until set. The name serves as the KeyedObject key. Two
 * checks accept the allowed authorization and sharing-scope words, but the setters store any
 * string, so callers that want validation must call the check first.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

public class ResourceReference
    extends AbstractDeploymentEntity
    implements KeyedObject
{
  private String m_description;
  private String m_name;
  private String m_type;
  private String m_authorization;
  private String m_sharingScope;
  public static final String CLASS = ResourceReference.class.getName();

  public ResourceReference( DeploymentDescriptor dd )
  {
    super( dd );
    m_description = null;
    m_name = null;
    m_type = null;
    m_authorization = null;
    m_sharingScope = null;
  }

  /**
   * Case-sensitive match: only Application or Container pass, so container or an empty string give
   * false; a null argument throws NullPointerException from equals.
   */
  public boolean isValidAuthorization( String authorization )
  {
    boolean isValid = false;
    if ( authorization.equals( "Application" ) || authorization.equals( "Container" ) )
      isValid = true;
    return isValid;
  }

  /**
   * Same exact match for sharing scope: Shareable and Unshareable pass, anything else is false,
   * and null throws NullPointerException.
   */
  public boolean isValidSharingScope( String sharingScope )
  {
    boolean isValid = false;
    if ( sharingScope.equals( "Shareable" ) || sharingScope.equals( "Unshareable" ) )
      isValid = true;
    return isValid;
  }

  public void setDescription( String description )
  {
    m_description = description;
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setSharingScope( String sharingScope )
  {
    m_sharingScope = sharingScope;
  }

  public String getSharingScope()
  {
    return m_sharingScope;
  }

  public void setName( String name )
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public String getKey()
  {
    return getName();
  }

  public void setType( String type )
  {
    m_type = type;
  }

  public String getType()
  {
    return m_type;
  }

  public void setAuthorization( String authorization )
  {
    m_authorization = authorization;
  }

  public String getAuthorization()
  {
    return m_authorization;
  }

  public String toString()
  {
    return getClass().getName() + "[deploymentDescriptor=" + getDeploymentDescriptor() + ", description=" + getDescription() + ", name=" + getName() + ", type=" + getType() + ", authorization=" + getAuthorization() + "]";
  }
}
