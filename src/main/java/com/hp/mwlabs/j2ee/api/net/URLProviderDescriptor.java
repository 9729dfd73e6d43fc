package com.hp.mwlabs.j2ee.api.net;

import com.hp.mw.common.lang.LocalizedIllegalStateException;
import com.hp.mw.common.xml.XPathUtils;
import com.hp.mw.csf.Configuration;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mwlabs.j2ee.resources.AbstractResourceProviderDescriptor;

import javax.naming.RefAddr;
import javax.naming.Reference;

/**
 * Class URLProviderDescriptor provides a descriptor of information relating
 * to URL bindings.
 */
public class URLProviderDescriptor extends AbstractResourceProviderDescriptor {
    /** The node name of the url entry */
    public static final String NODE_URL = "url";
    /** The name of the "name" attribute. */
    public static final String ATTR_URL_NAME = "name";
    /** The name of the class that is supported */
    public static final String SUPPORTED_RESOURCE_TYPE = "java.net.URL";
    /** the name of the this class. */
    public static final String CLASS = URLProviderDescriptor.class.getName();

    /**
     * Constructs an URLProviderDescriptor from the persistent
     * configuration
     * @param config the configuration associated which to find information.
     */
    public URLProviderDescriptor(Configuration config) {
	// The document is read once, here. A configuration failure and a null document both become an
	// unchecked exception, so no descriptor exists without a document.
	try {
	    m_document = config.getDocument();
	} catch (ConfigurationException e) {
	    throw new LocalizedIllegalStateException(CLASS, 10, e);
	}
	if (m_document == null)
	    throw new LocalizedIllegalStateException(CLASS, 20);
    }

    /**
     * Determines if the resource can be found out of session.
     * @param ref the name of the specific resource to be tested.
     * @return true if the resource is defined within the session, 
     *         false otherwise.
     */
    public boolean isResourceSupported(Reference ref) {
	String className = ref.getClassName();
	// Only the exact class name "java.net.URL" qualifies. A null class name returns false instead
	// of throwing.
	if (className == null || !className.equals(SUPPORTED_RESOURCE_TYPE))
	    return false;
	RefAddr refAddr = ref.get(RESOURCE_NAME);
	String name = (String)refAddr.getContent();
	// A null, empty or whitespace-only name is never looked up.
	if (name == null || name.trim().length() == 0)
	    return false;
	return isSessionDefined(name);
    }

    /**
     * Indicates whether a named URL is present in the session
     * configuration
     * @param name the name of the URL to be tested
     * @return boolean indicating whether the URL was defined.
     */
    private boolean isSessionDefined(String name) {
	// Searches the document taken in the constructor. Later configuration changes are seen only
	// through a newly built descriptor.
	return XPathUtils.isAttributeValueInNodes(m_document, NODE_URL,
						  ATTR_URL_NAME, name);
    }
}
