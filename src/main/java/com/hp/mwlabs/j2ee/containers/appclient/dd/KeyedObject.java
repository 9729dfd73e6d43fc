package com.hp.mwlabs.j2ee.containers.appclient.dd;

/**
 * An interface that must be implemented by all objects that are to be added
 * to a |KeyedStore|.
 * <P>
 *
 */
public interface KeyedObject extends DeploymentEntity {



	/**
	 * @return The key for this {@code KeyedObject}.
	 */
	public String getKey();
	


}
