/*
 * Holds the values of one ejb-ref element. The constructor reads five standard child elements from
 * the DOM, while the four HP mapping values stay null until their setters fill them, as
 * ProprietaryEJBReferenceGroup.update does from hp-application-client.xml, matched on getName.
 * Each child value is trimmed text, and an absent or blank element is stored as null.
 */
package com.hp.mwlabs.j2ee.containers.deployment;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A J2EE {@code ejb-ref} element, with the HP mapping of the bean it refers
 * to (see {@link ProprietaryEJBReferenceGroup}).
 */
public class EjbReference
{
    private String m_name;
    private String m_type;
    private String m_home;
    private String m_remote;
    private String m_link;
    private String m_applicationName;
    private String m_advertisedName;
    private String m_nameServerHost;
    private String m_nameServerPort;

    public EjbReference(Element ejbRef)
    {
        m_name = getChildText(ejbRef, "ejb-ref-name");
        m_type = getChildText(ejbRef, "ejb-ref-type");
        m_home = getChildText(ejbRef, "home");
        m_remote = getChildText(ejbRef, "remote");
        m_link = getChildText(ejbRef, "ejb-link");
    }

    /**
     * Checks its argument, not this reference's own type, and accepts only the exact strings
     * Entity and Session, case-sensitive, so null or session gives false.
     */
    public boolean isValidType(String type)
    {
        return "Entity".equals(type) || "Session".equals(type);
    }

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return m_type;
    }

    public String getHome()
    {
        return m_home;
    }

    public String getRemote()
    {
        return m_remote;
    }

    public String getLink()
    {
        return m_link;
    }

    public String getApplicationName()
    {
        return m_applicationName;
    }

    public void setApplicationName(String applicationName)
    {
        m_applicationName = applicationName;
    }

    public String getAdvertisedName()
    {
        return m_advertisedName;
    }

    public void setAdvertisedName(String advertisedName)
    {
        m_advertisedName = advertisedName;
    }

    public String getNameServerHost()
    {
        return m_nameServerHost;
    }

    public void setNameServerHost(String nameServerHost)
    {
        m_nameServerHost = nameServerHost;
    }

    public String getNameServerPort()
    {
        return m_nameServerPort;
    }

    public void setNameServerPort(String nameServerPort)
    {
        m_nameServerPort = nameServerPort;
    }

    // The trimmed text of the first child element of that name, or null.
    private static String getChildText(Element element, String tagName)
    {
        // Walks only direct children, so a same-named element nested deeper is not found, and text
        // and comment nodes are passed over by the ELEMENT_NODE test.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(tagName)) {
                String text = node.getTextContent().trim();
                // An element such as <home>  </home> trims to an empty string and so yields null,
                // the same as a missing one.
                return text.length() > 0 ? text : null;
            }
        return null;
    }
}
