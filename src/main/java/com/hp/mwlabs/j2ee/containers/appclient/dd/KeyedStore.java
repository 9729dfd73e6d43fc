package com.hp.mwlabs.j2ee.containers.appclient.dd;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A collection of type-safe {@code KeyedObject}s.
 * <P>
 *
 */
public class KeyedStore extends AbstractDeploymentEntity {

	public static final String CLASS   = KeyedStore.class.getName();
	
	/**
	 * The {@code Class} for the {@code KeyedObject}s in this {@code KeyedStore}.
	 */
	private Class m_objectClass;

	/**
	 * The map of {@code KeyedObjects} in this {@code KeyedStore}.
	 */
	private Hashtable m_storeTable;

	/**
	 * The sequence data structure for this {@code KeyedStore}.
	 */
	private Vector m_storeSequence;

	/**
	 * Constructs a new {@code KeyedStore} to be added to
	 * the specified {@code DeploymentDescriptor}.
	 */
	public KeyedStore(Class objectClass, DeploymentDescriptor dd) {
		super(dd);
		m_objectClass  = objectClass;
		m_storeTable = new Hashtable();
		m_storeSequence = new Vector();
	}
 
	/**
	 * Constructs a new {@code KeyedStore} to be added to
	 * a {@code DeploymentDescriptor} to be determined at a later time.
	 */
	public KeyedStore(Class objectClass) {
		this(objectClass, null);
	}

	/**
	 * @return The {@code Class} for the {@code KeyedObject}s in this {@code KeyedStore}.
	 */
	protected Class getObjectClass() {
		return(m_objectClass);
	}

	/**
	 * @return The {@code Hashtable} for this {@code KeyedStore}; never {@code null}.
	 */
	protected Hashtable getStoreTable() {
		return(m_storeTable);
	}

	/**
	 * @return The {@code Vector} for this {@code KeyedStore}; never {@code null}.
	 */
	protected Vector getStoreSequence() {
		return(m_storeSequence);
	}

	/**
	 * Adds the {@code KeyedObject} to this {@code KeyedStore}.
	 * <P>
	 * @param keyedObject The {@code KeyedObject} to add to this {@code KeyedStore}.
	 */
	public void put(KeyedObject keyedObject) {
		if (getObjectClass().isAssignableFrom(keyedObject.getClass())) {
			String key = keyedObject.getKey();
			synchronized (m_storeTable) {	
				remove(key);
				m_storeTable.put(key, keyedObject);
				m_storeSequence.add(keyedObject);
			}
		} else {
			throw (new LocalizedIllegalArgumentException(
				LocalizedIllegalArgumentException.CLASS, 
				2, 
				"keyedObject"));
		}
	}

	/**
	 * @param key A {@code KeyedObject} identifier.
	 * @return The {@code KeyedObject} associated with the specified key, or {@code null} if
	 *	this {@code KeyedStore} does not contain an item for the key.
	 */
	public KeyedObject get(String key) {
		return((KeyedObject)m_storeTable.get(key));
	}

	/**
	 * Removes the specified {@code KeyedObject} from this {@code KeyedStore},
	 * if this {@code KeyedStore} contains the specified {@code KeyedObject}.
	 * <P>
	 * @param keyedObject The {@code KeyedObject} to remove from this
	 *		{@code KeyedStore}.
	 */
	public void remove(KeyedObject keyedObject) {
		synchronized (m_storeTable) {	
			if (m_storeSequence.contains(keyedObject)) {
				m_storeTable.remove(keyedObject.getKey());
				m_storeSequence.remove(keyedObject);
			}
		}
	}

	/**
	 * Removes the {@code KeyedObject} associated with the specified key from 
	 * this {@code KeyedStore}, if this {@code KeyedStore} contains the specified 
	 * {@code KeyedObject}.
	 *
	 * @param key A {@code KeyedObject} identifier.
	 *
	 * <P>
	 * @see #remove(KeyedObject)
	 */
	public void remove(String key) {
		synchronized (m_storeTable) {	
			KeyedObject keyedObject = get(key);
			if (keyedObject != null) {
				m_storeTable.remove(key);
				m_storeSequence.remove(keyedObject);
			}
		}
	}

	/**
	 * Removes all {@code KeyedObject}s from this {@code KeyedStore}.
	 * <P>
	 * @see #remove(KeyedObject)
	 * @see #remove(String)
	 */
	public void clear() {
		synchronized (m_storeTable) {	
			m_storeTable.clear();
			m_storeSequence.clear();
		}
	}

	/**
	 * @param key A {@code KeyedObject} identifier.
	 * @return {@code true} if this {@code KeyedStore} contains an item for the 
	 *		key; {@code false} otherwise.
	 */
	public boolean has(String key) {
		return(m_storeTable.containsKey(key));
	}

	/**
	 * @param keyedObject A previously instantiated {@code KeyedObject}.
	 * @return {@code true} if the {@code KeyedObject} is contained in 
	 *		{@code KeyedStore}; {@code false} otherwise.
	 */
	public boolean has(KeyedObject keyedObject) {
		return(m_storeSequence.contains(keyedObject));
	}

	/**
	 * @return An {@code Enumeration} of all {@code KeyedObject} identifiers in this
	 *		{@code KeyedStore}, in insertion order; never {@code null}.
	 */
	public Enumeration keys() {
		Vector keys = new Vector();
		Enumeration en = elements();
		while (en.hasMoreElements()) {
       		keys.add(((KeyedObject)en.nextElement()).getKey());
		}
		return(keys.elements());
	}

	/**
	 * @return An {@code Enumeration} of all {@code KeyedObject} in this
	 *		{@code KeyedStore}; never {@code null}.
	 */
	public Enumeration elements() {
		return(m_storeSequence.elements());
	}

	/**
	 * Returns the number of {@code KeyedObject}s in the {@code KeyedStore}.
	 *
	 * @return The number of {@code KeyedObject}s in the {@code KeyedStore}.
	 */
	public int size() {
		return (m_storeTable.size());
	}

	/* 
	 * Javadoc is automatically provided by the overridden method.
	 */
	public String toString() {
		

		return(this.getClass().getName() + 
			"[deploymentDescriptor=" + getDeploymentDescriptor() +
			", objectClass=" + getObjectClass() +
			", storeTable=" + getStoreTable() +
			", storeSequence=" + getStoreSequence() +
			"]");
	}

}
