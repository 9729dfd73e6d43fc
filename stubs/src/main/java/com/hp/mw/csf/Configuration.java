// Stand-in for the missing application server kernel (CSF): a service's configuration, the document of its element in the deployment file.
package com.hp.mw.csf;

import org.w3c.dom.Document;

public class Configuration
{
    private Document m_document;

    public Configuration(Document document)
    {
        m_document = document;
    }

    public Document getDocument() throws ConfigurationException
    {
        return m_document;
    }
}
