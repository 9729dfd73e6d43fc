/*
 * Parses a proprietary application-client descriptor held as a DOM document. The constructor keeps
 * the document, builds the EJB reference group from it and then runs process, so the security
 * settings are already read when construction returns. Only the first security element counts: its
 * authentication-required attribute sets the flag, which starts false, and a non-empty realm-name
 * attribute sets the realm name, which otherwise stays null.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

import com.hp.mw.common.util.logging.LogChannelFactory;
import com.hp.mw.common.util.logging.Logger;
import com.hp.mwlabs.common.util.SchemaTypeUtil;
import com.hp.mwlabs.j2ee.containers.deployment.ProprietaryEJBReferenceGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProprietaryClientDescriptor {

    private boolean m_authenticationRequired;
    private String m_realmName;

    private static final Logger m_logger = LogChannelFactory.getChannel().getLogger();

    private ProprietaryEJBReferenceGroup m_proprietaryEjbReferenceGroup;
    private final Document m_proprietaryDocument;
    public static final String CLASS = ProprietaryClientDescriptor.class.getName();

    public ProprietaryClientDescriptor(Document document) {
        m_authenticationRequired = false;
        m_proprietaryDocument = document;
        m_proprietaryEjbReferenceGroup = new ProprietaryEJBReferenceGroup(m_proprietaryDocument);
        process();
    }

    public ProprietaryEJBReferenceGroup getProprietaryEJBReferenceGroup()
    {
        return m_proprietaryEjbReferenceGroup;
    }

    protected void process()
    {
        NodeList elements = m_proprietaryDocument.getElementsByTagName("security");
        // item(0) is null when the document has no security element, which leads to the info log;
        // any further security elements are ignored.
        Element securityNode = (Element)elements.item(0);
        if(securityNode != null)
        {
            m_authenticationRequired = SchemaTypeUtil.booleanValue(securityNode.getAttribute("authentication-required"), m_authenticationRequired, m_logger, "authRequired", "authentication-required");
            String realmName = securityNode.getAttribute("realm-name");
            // DOM getAttribute returns an empty string for a missing attribute, so an absent or
            // empty realm-name leaves the realm name null and only logs a warning.
            if(realmName == null || realmName.equals(""))
                m_logger.warn("realmName", m_realmName);
            else
            {
                m_realmName = realmName;
                System.out.println("realm-name = " + m_realmName);
            }
        } else
        {
            m_logger.info("noSecurity");
        }
    }

    public boolean authenticationRequired()
    {
        return m_authenticationRequired;
    }
}
