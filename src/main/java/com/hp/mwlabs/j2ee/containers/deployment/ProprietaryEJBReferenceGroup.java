package com.hp.mwlabs.j2ee.containers.deployment;

import com.hp.mw.common.xml.XPathUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The HP mapping of the {@code ejb-ref}s of hp-application-client.xml:
 * {@code <ejb-ref ejb-ref-name="..." application-name="..." advertised-name="..."
 * name-server-host="..." name-server-port="..."/>}.
 */
public class ProprietaryEJBReferenceGroup
{
    private Document m_document;

    public ProprietaryEJBReferenceGroup(Document hpApplicationClient)
    {
        m_document = hpApplicationClient;
    }

    /**
     * Copies the mapping of the reference's ejb-ref-name into the reference.
     */
    public void update(EjbReference ejbRef)
    {
        Element mapping = (Element)XPathUtils.getNodeWithAttributeValue(m_document, "ejb-ref",
                                                                        "ejb-ref-name", ejbRef.getName());
        if (mapping == null)
            return;
        ejbRef.setApplicationName(getAttribute(mapping, "application-name"));
        ejbRef.setAdvertisedName(getAttribute(mapping, "advertised-name"));
        ejbRef.setNameServerHost(getAttribute(mapping, "name-server-host"));
        ejbRef.setNameServerPort(getAttribute(mapping, "name-server-port"));
    }

    // The attribute's value, or null where it is not there.
    private static String getAttribute(Element element, String name)
    {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
