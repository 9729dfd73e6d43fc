package com.hp.mwlabs.j2ee.containers.appclient.dd;

/**
 * Provides a default implementation of the 
 * {@link com.hp.mwlabs.j2ee.containers.appclient.dd.DeploymentEntity} interface.
 * <P>
 *
 */
public abstract class AbstractDeploymentEntity implements DeploymentEntity {

	public static final String CLASS   = AbstractDeploymentEntity.class.getName();
	
	/**
	 * The parent {@code DeploymentDescriptor} for this {@code DeploymentEntity}.
	 */
	private DeploymentDescriptor m_deploymentDescriptor;

	
	/**
	 * Constructs a new {@code AbstractDeploymentEntity} to be added to
	 * the specified {@code DeploymentDescriptor}.
	 */
	public AbstractDeploymentEntity(DeploymentDescriptor dd) {
		this.setDeploymentDescriptor(dd);
	}

	/**
	 * Constructs a new {@code AbstractDeploymentEntity} to be added to
	 * a {@code DeploymentDescriptor} to be determined at a later time.
	 * <P>
	 * @see #AbstractDeploymentEntity(DeploymentDescriptor)
	 */
	public AbstractDeploymentEntity() {
		this(null);
	}

	/**
	 * Sets the {@code DeploymentDescriptor} for this {@code DeploymentEntity}.
	 * <P>
	 * @param dd The {@code DeploymentDescriptor} associated with this {@code DeploymentEntity}.
	 */
	public void setDeploymentDescriptor(DeploymentDescriptor dd) {
		m_deploymentDescriptor = dd;
	}
	
	/**
	 * @return The {@code DeploymentDescriptor} for this {@code DeploymentEntity};
	 * 		{@code null} if this {@code DeploymentEntity} is not associated with a 
	 * 		{@code DeploymentDescriptor}.
	 */
	public DeploymentDescriptor getDeploymentDescriptor() {
		return(m_deploymentDescriptor);
	}
	
	/* 
	 * Javadoc is automatically provided by the overridden method.
	 */
	public String toString() {
		

		return(this.getClass().getName() + 
			"[deploymentDescriptor=" + getDeploymentDescriptor() +
			"]");
	}

}
