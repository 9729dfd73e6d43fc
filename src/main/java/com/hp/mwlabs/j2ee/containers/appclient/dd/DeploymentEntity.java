package com.hp.mwlabs.j2ee.containers.appclient.dd;

/**
 * An interface that must be implemented by all objects that are to be added
 * to a |DeploymentDescriptor|.
 * <P>
 *
 */
public interface DeploymentEntity {



	
	/**
	 * Sets the {@code DeploymentDescriptor} for this {@code DeploymentEntity}.
	 * <P>
	 * @param dd The {@code DeploymentDescriptor} associated with this {@code DeploymentEntity}.
	 */
	public void setDeploymentDescriptor(DeploymentDescriptor dd);

	/**
	 * @return The {@code DeploymentDescriptor} for this {@code DeploymentEntity}; may be
	 * 		{@code null} if none was assigned.
	 */
	public DeploymentDescriptor getDeploymentDescriptor();
	


}
