package com.hp.mwlabs.j2ee.containers.appclient.dd;

import java.util.Enumeration;

/**
 * A collection of type-safe environment entries.
 * <P>
 *
 */
public class EnvironmentEntries extends KeyedStore {

	public static final String CLASS   = EnvironmentEntries.class.getName();
	
	/**
	 * Constructs a new {@code EnvironmentEntries} to be added to
	 * the specified {@code DeploymentDescriptor}.
	 */
	public EnvironmentEntries(DeploymentDescriptor dd) {
		super(EnvironmentEntry.class, dd);
	}

	/**
	 * Creates a new {@code EnvironmentEntry}.
	 * <P>
	 * @return A new {@code EnvironmentEntry} with the same {@code DeploymentDescriptor} as
	 * 		this {@code EnvironmentEntries}, which the caller can use in a call to 
	 * 		{@link #putEnvironmentEntry(EnvironmentEntry)}; never {@code null}.
	 * <P>
	 * @see #putEnvironmentEntry(EnvironmentEntry)
	 */
	public EnvironmentEntry createEnvironmentEntry() {
		return(new EnvironmentEntry(this.getDeploymentDescriptor()));
	}

	/**
	 * Adds the specified {@code EnvironmentEntry} to the list of {@code EnvironmentEntries}.
	 * <P>
	 * @param environmentEntry A previously instantiated {@code EnvironmentEntry}.
	 */
	public void putEnvironmentEntry(EnvironmentEntry environmentEntry) {
		if (environmentEntry != null) {
			put(environmentEntry);
		}
	}

	/**
	 * Retrieves the {@code EnvironmentEntry} associated with the specified name.
	 * <P>
	 * @param name The name of an {@code EnvironmentEntry}.
	 * @return The {@code EnvironmentEntry} associated with the specified name.
	 * @throws ClassCastException If the item associated with the specified name within 
	 *	{@code EnvironmentEntries} is not an {@code EnvironmentEntry}.
	 */
	public EnvironmentEntry getEnvironmentEntry(String name) {
		return((EnvironmentEntry)get(name));
	}

	/**
	 * @param name The name of an {@code EnvironmentEntry}.
	 * @return {@code true} if {@code EnvironmentEntries} contains an item for the specified 
	 * 		name; {@code false} otherwise.
	 */
	public boolean hasEnvironmentEntry(String name) {
		return(has(name));
	}

	/**
	 * @param environmentEntry A previously instantiated {@code EnvironmentEntry}.
	 * @return {@code true} if the {@code EnvironmentEntries} contains the specified 
	 *		{@code EnvironmentEntry}; {@code false} otherwise.
	 */
	public boolean hasEnvironmentEntry(EnvironmentEntry environmentEntry) {
		return(has(environmentEntry));
	}

	/**
	 * @return A list of {@code EnvironmentEntry} names; never {@code null}.
	 * @see #getEnvironmentEntries()
	 */
	public Enumeration getEnvironmentEntryNames() {
		return(keys());
	}

	/**
	 * @return A list of {@code EnvironmentEntry} objects; never {@code null}.
	 * @see #getEnvironmentEntryNames()
	 */
	public Enumeration getEnvironmentEntries() {
		return(elements());
	}

}
