package com.hp.mwlabs.as.partitions.j2ee.dd;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * The J2EE application descriptor, META-INF/application.xml, of an ear.
 */
public class DeploymentDescriptor
{
    private ModuleDescriptors m_javaDescriptors;

    /**
     * Reads the descriptor, without fetching its DTD; one that cannot be read
     * has no java modules.
     */
    public DeploymentDescriptor(URL applicationXml)
    {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            NodeList javas = factory.newDocumentBuilder().parse(applicationXml.openStream())
                .getElementsByTagName("java");
            m_javaDescriptors = new ModuleDescriptors();
            for (int i = 0; i < javas.getLength(); i++)
                if (javas.item(i).getParentNode().getNodeName().equals("module"))
                    m_javaDescriptors.addModuleDescriptorURI(javas.item(i).getTextContent().trim());
        } catch (Exception e) {
            m_javaDescriptors = null;
        }
    }

    /**
     * @return the URIs of the {@code <module><java>} client modules, or null
     *         if the descriptor could not be read
     */
    public ModuleDescriptors getJavaDescriptors()
    {
        return m_javaDescriptors;
    }
}
