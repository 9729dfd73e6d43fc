// Stand-in for the missing application server's XML library (com.hp.mw.common.xml.XPathUtils).
package com.hp.mw.common.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Finds the elements of a document by name, and by the value of an attribute.
 */
public class XPathUtils
{
    public static NodeIterator getNodes(Document doc, String element)
    {
        return getNodesWithAttributeValue(doc, element, null, null);
    }

    /**
     * The elements of that name whose attribute has that value (all elements
     * of that name where the attribute is null).
     */
    public static NodeIterator getNodesWithAttributeValue(Document doc, final String element,
                                                          final String attr, final String value)
    {
        NodeFilter filter = new NodeFilter() {
            public short acceptNode(Node node)
            {
                boolean match = node.getNodeName().equals(element)
                    && (attr == null || ((Element)node).getAttribute(attr).equals(value));
                return match ? FILTER_ACCEPT : FILTER_SKIP;
            }
        };
        return ((DocumentTraversal)doc).createNodeIterator(doc.getDocumentElement(),
                                                           NodeFilter.SHOW_ELEMENT, filter, true);
    }

    public static Node getNodeWithAttributeValue(Document doc, String element, String attr, String value)
    {
        return getNodesWithAttributeValue(doc, element, attr, value).nextNode();
    }

    public static boolean isAttributeValueInNodes(Document doc, String element, String attr, String value)
    {
        return getNodeWithAttributeValue(doc, element, attr, value) != null;
    }
}
