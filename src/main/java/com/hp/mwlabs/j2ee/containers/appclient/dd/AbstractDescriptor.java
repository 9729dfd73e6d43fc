package com.hp.mwlabs.j2ee.containers.appclient.dd;

/**
 * Provides a default implementation of the 
 * {@link com.hp.mwlabs.j2ee.containers.appclient.dd.Descriptor} interface.
 * <P>
 *
 */
public abstract class AbstractDescriptor extends AbstractDeploymentEntity 
				implements Descriptor {
	
	public static final String CLASS   = AbstractDescriptor.class.getName();
	
	/**
	 * The name of a small icon file for this {@code Descriptor}.
	 */
	private String m_smallIcon = null; 

	/**
	 * The name of a large icon file for this {@code Descriptor}.
	 */
	private String m_largeIcon = null; 

	/**
	 * A name intended for presentation to a GUI tool for this {@code Descriptor}.
	 */
	private String m_displayName = null; 

	/**
	 * A description of this {@code Descriptor}.
	 */
	private String m_description = null; 

	/**
	 * Constructs a new {@code AbstractDescriptor} to be added to
	 * the specified {@code DeploymentDescriptor}.
	 */
	public AbstractDescriptor(DeploymentDescriptor dd) {
		super(dd);
	}
	
	/**
	 * Constructs a new {@code AbstractDescriptor} to be added to
	 * a {@code DeploymentDescriptor} to be determined at a later time.
	 */
	public AbstractDescriptor() {
		this(null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSmallIcon(String smallIcon) {
		m_smallIcon = smallIcon;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSmallIcon() {
		return(m_smallIcon);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLargeIcon(String largeIcon) {
		m_largeIcon = largeIcon;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLargeIcon() {
		return(m_largeIcon);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDisplayName(String displayName) {
		m_displayName = displayName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDisplayName() {
		return(m_displayName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDescription(String description) {
		m_description = description;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDescription() {
		return(m_description);
	}
	
	public abstract String getType();
	
	public abstract double getVersion();

	/* 
	 * Javadoc is automatically provided by the overridden method.
	 */
	public String toString() {
		

		return(this.getClass().getName() + 
			"[deploymentDescriptor=" + getDeploymentDescriptor() +
			", smallIcon=" + getSmallIcon() +
			", largeIcon=" + getLargeIcon() +
			", displayName=" + getDisplayName() +
			", description=" + getDescription() +
			"]");
	}

}
