package com.hp.mwlabs.j2ee.containers.appclient.dd;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

/**
 * A description of a J2EE {@code env-entry} element.
 * <P>
 *
 */
public class EnvironmentEntry extends AbstractDeploymentEntity implements KeyedObject {

	public static final String CLASS   = EnvironmentEntry.class.getName();
	
	private static String[] s_types = { 	"java.lang.Boolean",
										"java.lang.String",
										"java.lang.Integer", 
										"java.lang.Double", 
										"java.lang.Float", 
										"java.lang.Byte", 
										"java.lang.Character", 
										"java.lang.Short", 
										"java.lang.Long" };
    private static int TYPE_BOOLEAN		= 0;
    private static int TYPE_STRING		= 1;
    private static int TYPE_INTEGER		= 2;
    private static int TYPE_DOUBLE		= 3;
    private static int TYPE_FLOAT		= 4;
    private static int TYPE_BYTE		= 5;
    private static int TYPE_CHARACTER	= 6;
    private static int TYPE_SHORT		= 7;
    private static int TYPE_LONG		= 8;
	
	/**
	 * A description of this {@code EnvironmentEntry}.
	 */
	private String m_description = null;

	/**
	 * The name of this {@code EnvironmentEntry}.
	 */
	private String m_name = null;

	/**
	 * The String value of this {@code EnvironmentEntry}.
	 */
	private String m_value = null;

	/**
	 * The String value of the Java type of this {@code EnvironmentEntry} value.
	 */
	private String m_type = null;

    public static boolean isValidName (String name) {
    	boolean result = (name != null) && (name.length() > 0);
    	return(result);
    }

    public static boolean isValidType (String type) {
    	boolean result = false;
    	if ((type != null) && (type.length() > 0)) {
    		for (int i = 0; (i < s_types.length) && !result; i++) {
    			result = s_types[i].equals(type);
    		}
    	}
    	return(result);
    }

    public static boolean isValueValidForType (String value, String type) {
    	boolean result = false;
    	if ((value != null) && isValidType(type)) {
    		result = getValueAsType(value, type) != null;
    	}
    	return(result);
    }

    public static Object getValueAsType (String value, String type) {
    	Object result = null;
    	if (s_types[TYPE_BOOLEAN].equals(type)) {
    		result = new Boolean(value);
    	} else
    	if (s_types[TYPE_STRING].equals(type)) {
    		result = value;
    	} else
    	if (s_types[TYPE_INTEGER].equals(type)) {
    		try {
    			result = new Integer(value);
    		}
    		catch (NumberFormatException nfe) { }
    	} else
    	if (s_types[TYPE_DOUBLE].equals(type)) {
    		try {
    			result = new Double(value);
    		}
    		catch (NumberFormatException nfe) { }
    	} else
    	if (s_types[TYPE_FLOAT].equals(type)) {
    		try {
    			result = new Float(value);
    		}
    		catch (NumberFormatException nfe) { }
    	} else
    	if (s_types[TYPE_BYTE].equals(type)) {
    		try {
    			result = new Byte(value);
    		}
    		catch (NumberFormatException nfe) { }
    	} else
    	if (s_types[TYPE_CHARACTER].equals(type)) {
    		if ((value != null) && (value.length() > 0)) {
   				result = new Character(value.charAt(0));
    		}
    	} else
    	if (s_types[TYPE_SHORT].equals(type)) {
    		try {
    			result = new Short(value);
    		}
    		catch (NumberFormatException nfe) { }
    	} else
    	if (s_types[TYPE_LONG].equals(type)) {
    		try {
    			result = new Long(value);
    		}
    		catch (NumberFormatException nfe) { }
    	}
    	return(result);
    }

	/**
	 * Constructs a new {@code EnvironmentEntry} to be added to
	 * the specified {@code DeploymentDescriptor}.
	 */
	public EnvironmentEntry(DeploymentDescriptor dd) {
		super(dd);
	}

	/**
	 * The {@code description} element.
	 * 
	 * <P>
	 * Specifies the description of this {@code EnvironmentEntry}.
	 * <P>
	 * @param description A description of this {@code EnvironmentEntry}.
	 */
	public void setDescription(String description) {
		m_description = description;
	}

	/**
	 * @return A description of this {@code EnvironmentEntry}; {@code null} if
	 * 		no description was specified.
	 */
	public String getDescription() {
		return(m_description);
	}

	/**
	 * The {@code env-entry-name} element.
	 * 
	 * <P>
	 * Specifies the name of this {@code EnvironmentEntry}.
	 * <P>
	 * @param name The name of this {@code EnvironmentEntry}.
	 * @throws LocalizedIllegalArgumentException If the name is invalid.
	 */
	public void setName(String name) {
		if ((name != null) && !isValidName(name)) {
			throw(new LocalizedIllegalArgumentException(CLASS, 
				1, name));
		}
		m_name = name;
	}

	/**
	 * @return The name of this {@code EnvironmentEntry}; {@code null} if
	 * 		no name was specified.
	 */
	public String getName() {
		return(m_name);
	}

	/**
	 * Returns the key for this {@code KeyedObject}, which is the name of this
	 * {@code EnvironmentEntry}.
	 * <P>
	 * @return The name of this {@code EnvironmentEntry}; {@code null} if no name was specified.
	 * <P>
	 * @see #getName()
	 */
	public String getKey() {
		return(getName());
	}

	/**
	 * The {@code env-entry-value} element.
	 * 
	 * <P>
	 * Specifies the value of this {@code EnvironmentEntry}.
	 * 
	 * <P>
	 * {@link #getValueAsType()} converts this value to the type set with
	 * {@link #setType(String)}.
	 * 
	 * <P>
	 * @param value The value of this {@code EnvironmentEntry}.
	 */
	public void setValue(String value) {
		m_value = value;
	}

	/**
	 * @return The value of this {@code EnvironmentEntry}; {@code null} if
	 * 		no value was specified.
	 */
	public String getValue() {
		return(m_value);
	}

	/**
	 * The {@code env-entry-type} element.
	 * 
	 * <P>
	 * Specifies the Java type of the value of this {@code EnvironmentEntry}.
	 * <P>
	 * @param type The Java type of the value of this {@code EnvironmentEntry}.
	 * @throws LocalizedIllegalArgumentException If the type is invalid.
	 */
	public void setType(String type) {
		if ((type != null) && !isValidType(type)) {
			throw(new LocalizedIllegalArgumentException(CLASS, 
				2, type));
		}
		m_type = type;
	}

	/**
	 * @return The String value of the Java type of this
	 *		{@code EnvironmentEntry} value; {@code null} if no type was specified.
	 */
	public String getType() {
		return(m_type);
	}

	/**
	 * Retrieves the value of this {@code EnvironmentEntry} as the intended Java type.
	 * <P>
	 * @return The value of this {@code EnvironmentEntry} as the intended Java type; 
	 *		{@code null} if the value will not successfully convert to the type.
	 * <P>
	 * @see #setType(String)
	 */
	public Object getValueAsType() {
        return(getValueAsType(m_value, m_type));
	}

	/* 
	 * Javadoc is automatically provided by the overridden method.
	 */
	public String toString() {
		

		return(this.getClass().getName() + 
			"[deploymentDescriptor=" + getDeploymentDescriptor() +
			", description=" + getDescription() +
			",name=" + getName() +
			", value=" + getValue() +
			", type=" + getType() +
			"]");
	}

}
