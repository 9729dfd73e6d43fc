package com.hp.mwlabs.j2ee.resources;

import com.hp.mw.common.xml.XPathUtils;

import javax.naming.Reference;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Abstract Class for Resource Provider Descriptor objects.  
 * The resource attributes are read from the stored descriptor document.
 * See @ResourceProviderDescriptor
 *
 */
public abstract class AbstractResourceProviderDescriptor implements
    ResourceProviderDescriptor
{

  /** Resource Descriptor document */
  protected Document           m_document;

  /**
   * Get value of an attribute corresponding to a resource
   */
  public String getAttributeValueForResource (String resourceNode,
      String resourceName, String attrName) {
    String textValue = null;

    // get the node describing the named resource
    Node drdNode = XPathUtils.getNodeWithAttributeValue (
			m_document, resourceNode,
			ResourceProviderDescriptor.RESOURCE_NAME,
			resourceName);
    if (drdNode != null) {
        // if it is available, read the requested attribute
	NamedNodeMap nodeAttributes = drdNode.getAttributes();
	if (nodeAttributes != null) {
	  Node attribute =
	    nodeAttributes.getNamedItem(attrName);
	  if (attribute != null) {
	    textValue = attribute.getNodeValue();
	  }
	}
    }
    return textValue;
  }

  public abstract boolean isResourceSupported(Reference ref);

}
