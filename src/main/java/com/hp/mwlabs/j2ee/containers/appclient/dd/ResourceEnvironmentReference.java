/*
 * Holds one resource environment reference from a client deployment descriptor: an optional
 * description, a name and a type, all null until set. The name doubles as the key returned through
 * KeyedObject, and toString prints every field together with the owning descriptor.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

public class ResourceEnvironmentReference
    extends AbstractDeploymentEntity
    implements KeyedObject
{
  private String m_description;
  private String m_name;
  private String m_type;
  public static final String CLASS = ResourceEnvironmentReference.class.getName();

  public ResourceEnvironmentReference( DeploymentDescriptor dd )
  {
    super( dd );
    m_description = null;
    m_name = null;
    m_type = null;
  }

  public void setDescription( String description )
  {
    m_description = description;
  }

  public String getDescription()
  {
    return m_description;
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

  public String toString()
  {
    return getClass().getName() + "[deploymentDescriptor=" + getDeploymentDescriptor() + ", description=" + getDescription() + ", name=" + getName() + ", type=" + getType() + "]";
  }
}
