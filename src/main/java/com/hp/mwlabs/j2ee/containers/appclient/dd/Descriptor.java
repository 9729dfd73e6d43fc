package com.hp.mwlabs.j2ee.containers.appclient.dd;

/**
 * The common elements of a deployment descriptor: icons, display name,
 * description, type and version.
 * <P>
 *
 */
public interface Descriptor {



	/**
	 * Sets the name of a small icon file for this {@code Descriptor}.
	 */
	public void setSmallIcon(String smallIcon);

	/**
	 * @return The name of a small icon file for this {@code Descriptor}; 
	 *		{@code null} if no name was assigned.
	 */
	public String getSmallIcon();

	/**
	 * Sets the name of a large icon file for this {@code Descriptor}.
	 */
	public void setLargeIcon(String largeIcon);

	/**
	 * @return The name of a large icon file for this {@code Descriptor}; {@code null} if no
	 * 		name was assigned.
	 */
	public String getLargeIcon();

	/**
	 * Sets a name intended for presentation to a GUI tool.
	 */
	public void setDisplayName(String displayName);

	/**
	 * @return A name intended for presentation to a GUI tool; 
	 *		{@code null} if no name was assigned. 
	 */
	public String getDisplayName();

	/**
	 * Sets the description of this {@code Descriptor}.
	 */
	public void setDescription(String description);

	/**
	 * @return A description of this {@code Descriptor}; {@code null} if 
	 *		no description was specified.
	 */
	public String getDescription();
	
	public String getType();
	
	public double getVersion();
}
