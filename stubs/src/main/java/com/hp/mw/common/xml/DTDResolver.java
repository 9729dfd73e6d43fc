// Stand-in for the missing application server's XML library (com.hp.mw.common.xml.DTDResolver).
package com.hp.mw.common.xml;

import java.io.File;
import java.util.Hashtable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the public ids of registered DTDs to local files, so that they
 * are not fetched from the network.
 */
public class DTDResolver implements EntityResolver
{
    private static final DTDResolver s_instance = new DTDResolver();

    private Hashtable m_dtds = new Hashtable();

    public static DTDResolver getInstance()
    {
        return s_instance;
    }

    public void registerDTD(String publicId, String file)
    {
        m_dtds.put(publicId, file);
    }

    public InputSource resolveEntity(String publicId, String systemId)
    {
        String file = (publicId == null) ? null : (String)m_dtds.get(publicId);
        if (file == null || !new File(file).isFile())
            return null;
        return new InputSource(new File(file).toURI().toString());
    }
}
