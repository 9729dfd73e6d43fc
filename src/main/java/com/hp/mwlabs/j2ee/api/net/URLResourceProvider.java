package com.hp.mwlabs.j2ee.api.net;

import com.hp.mw.common.util.ResourceManager;
import com.hp.mw.common.xml.XPathUtils;
import com.hp.mw.csf.Configuration;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mw.csf.ConfigurationModifier;
import com.hp.mw.csf.ServiceException;
import com.hp.mwlabs.j2ee.resources.AbstractResourceProvider;
import com.hp.mwlabs.j2ee.resources.ResourceProviderDescriptor;

import java.util.ArrayList;

import javax.naming.Context;
import javax.naming.RefAddr;
import javax.naming.Reference;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Class URLResourceProvider is a ResourceProvider that supports URL
 * java.net.URL objects in the JNDI context of an application..
 */
public class URLResourceProvider extends AbstractResourceProvider {
    /** The name of the class of URL objects */
    private static final String URL_CLASS_NAME = "java.net.URL";
    /** The element that defines an URL entry */
    private static final String NODE_URL = "url";
    /** The attribute that contains the name the URL mapping */
    private static final String ATTR_URL_NAME = "name";
    /** The URI attribute that contains the URL string */
    private static final String ATTR_URI = "uri";

    /** Constructor */
    public URLResourceProvider() {
	super();
    }

    /**
     * Returns the ResourceProviderDescriptor used to identify
     * which JNDI names are supported by this ResourceProvider.
     * @param config the session Configuration which may be used to
     *        find the descriptor.
     * @return ResourceProviderDescriptor.
     */ 
    public ResourceProviderDescriptor getResourceProviderDescriptor(Configuration config) {
        // A null configuration keeps the previous descriptor, which is still null if none was ever
        // built.
        if (config != null)
            m_descriptor = new URLProviderDescriptor(config);
        return m_descriptor;
    }

    /**
     * Initializes the resource provider.
     * @exception ServiceException thrown if the resource cannot be
     *            initialized.
     */
    public void initResource() throws ServiceException {
    }

    /**
     * Called when the service is being deactivated; gives a chance to
     * cleanup resources because the provider is being shut down.
     * @exception ServiceException thrown if the resource cannot be cleaned up.
     */
    public void cleanupResource() throws ServiceException {
    }
    
    /**
     * Returns a resource object corresponding to the reference.
     * @param ref the Reference indicating the resource to be returned.
     * @param nameCtx the JNDI context in which the resource binding will be created.
     * @return object indicating the resource.
     */
    public Object getResource(Reference ref, Context nameCtx) {
        // A reference of any other class yields null, not an error.
        if (!URL_CLASS_NAME.equals(ref.getClassName())) 
            return null;
        RefAddr refAddr = ref.get(ResourceProviderDescriptor.RESOURCE_NAME);
        String name = (String)refAddr.getContent();
		
        try { 
	    NodeIterator iter;
            Document doc = m_config.getDocument();
            iter = XPathUtils.getNodesWithAttributeValue(doc, NODE_URL,
							 ATTR_URL_NAME, name);
	    // Only the first element with this name is used; later duplicates are ignored.
	    Element elem = (Element)iter.nextNode();
	    if (elem == null) return null; 	// not found
	    // By the DOM rules a missing uri attribute reads as "". The URL constructor rejects that,
	    // which ends in the exception below.
	    String value = elem.getAttribute(ATTR_URI);
	    java.net.URL url = new java.net.URL(value);
	    return url;
        }
        catch (Exception e) {
            // Every failure, including a malformed uri, is rethrown unchecked with only its
            // message; the cause is not attached.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Indicates whether a named URL is present in the session
     * configuration
     * @param name the name of the URL to be tested
     * @return boolean indicating whether the URL was defined.
     */
    public boolean isURLDefined(String name) {
	// Both addURL and removeURL check their precondition against m_document here.
	return XPathUtils.isAttributeValueInNodes(m_document, NODE_URL,
						  ATTR_URL_NAME, name);
    }

    /**
     * Added the specified URL which will be located at "name"
     * @param name the name of the bound object in the Context
     * @param url the URL value
     */
    public void addURL(final String name,
		       final String url) {
	// A name already present is refused before any change, so this method never adds a second
	// entry for it.
	if (isURLDefined(name)) {
	    throw new IllegalArgumentException(ResourceManager.formatString(CLASS, 
									    "URLDefined", 
									    name));
	}
	try {
            // Returning false reports that nothing was changed, as happens on a DOM error.
            ConfigurationModifier mod = new ConfigurationModifier() {
		    public boolean modifyConfiguration(Configuration config) throws ConfigurationException {
			try {
			    Document doc = config.getDocument();
			    Element newElement = doc.createElement(NODE_URL);
			    addAttribute(newElement, ATTR_URL_NAME, name);
			    addAttribute(newElement, ATTR_URI, url);
			    // New entries go directly under the document root.
			    doc.getDocumentElement().appendChild(newElement);
			    return true;
			}
			catch (DOMException e) {
			    return false;
			}
		    }
                    private void addAttribute(Element pi, String name, String value) throws DOMException {
                        // A null element or null value adds nothing. A null url therefore creates
                        // an entry with no uri attribute, and getResource then fails on it.
                        if (pi == null) return;
                        if (value != null) {
                            pi.setAttribute(name, value);
                        }
                    }
		};
	    m_context.modifyConfiguration(mod);
            // This runs after every modifyConfiguration call that does not throw, even when the
            // modifier returned false.
            reconfigureService();
        }
	catch (ConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Removes the specified URL mapping
     * @param name the name of the bound object in the Context
     * associated with the URL mapping to be romoved.
     */
    public void removeURL(final String name) {
	// Removing a name that is not defined is an argument error.
	if (!isURLDefined(name)) {
	    throw new IllegalArgumentException(ResourceManager.formatString(CLASS,
									    "noURLDefined",
									    name));
	}
	try { 
           ConfigurationModifier mod = new ConfigurationModifier() {
		    public boolean modifyConfiguration(Configuration config) throws ConfigurationException {
			try {
			    Document doc = config.getDocument();
			    // Only the first match is removed. If that element is not a direct child of the
			    // root, removeChild throws a DOMException and the modifier returns false.
			    Element elem = (Element)XPathUtils.getNodeWithAttributeValue(doc, NODE_URL,
											 ATTR_URL_NAME, name);
			    boolean modified = false;
			    if (elem != null) {
				doc.getDocumentElement().removeChild(elem);
				modified = true;
			    }
			    return modified;
			}
			catch (DOMException e) {
			    return false;
			}
		    }
		};
	    m_context.modifyConfiguration(mod);
            reconfigureService();
        }
	catch (ConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Returns the names of the defined URL mappings.
     * @return String[] indicating the names of the defined URL mappings.
     */
    public String[] getURLNames() {
	ArrayList list = null;
	Element url;
	try { 
	    // Names are read from cloneConfiguration(), not from m_document.
	    Document doc = m_context.cloneConfiguration().getDocument();
	    NodeIterator iter = XPathUtils.getNodes(doc, NODE_URL);
	    list = new ArrayList();
	    while ((url = (Element)iter.nextNode()) != null) {
		// An element without a name attribute contributes "".
		String urlName = url.getAttribute(ATTR_URL_NAME);
		list.add(urlName);
	    }
	}
	catch (ConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
	catch (DOMException de) {
	    throw new IllegalStateException(de.toString());
	}
	// The list is non-null here, because every failure above throws.
	return (String[])list.toArray(new String[0]);
    }
	    
    /**
     * Returns the URL value associated with the give JNDI name.
     * @param name the String representing the JNDI object name for the 
     *        URL value.
     * @return the String that contains the URL value.
     */
    public String getURLValue(String name) {
	String value = null;
	// Returns null for an undefined name, and "" for a defined name without a uri attribute.
	if (isURLDefined(name)) {
	    Element url = (Element)XPathUtils.getNodeWithAttributeValue(m_document, NODE_URL, 
									ATTR_URL_NAME,
									name);
	    if (url != null) {
		value = url.getAttribute(ATTR_URI);
	    }
	}
	return value;
    }
}
