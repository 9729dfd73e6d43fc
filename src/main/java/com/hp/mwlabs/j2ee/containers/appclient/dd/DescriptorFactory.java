/*
 * Parses the XML document at a URL into a DOM tree and wraps it in a DeploymentDescriptor.
 * getDescriptor delegates to getDocument, which turns parser and configuration failures into
 * IOException so callers handle a single exception family.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Creates a {@code DeploymentDescriptor} from the XML document at a URL.
 * <P>
 *
 */
public class DescriptorFactory {
	private DeploymentDescriptor m_descriptor;

	private static final String PATH_APP_CLIENT_13   = "/META-INF/application-client.xml";

    /**
     * The URL is opened as given, so it must name the descriptor XML itself; no path is added
     * here.
     */
    public static DeploymentDescriptor getDescriptor(URL url) throws FileNotFoundException, IOException {
		Document md = getDocument(url);
		return(new DeploymentDescriptor(md));
     }

    private static Document getDocument(URL url) throws FileNotFoundException, IOException {
        Document md = null;
        try {
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        // keep external entities and DTDs from being fetched
	        try {
	        	// All three features are set in one try, so if one is unsupported the later ones
	        	// are skipped and parsing continues with the remaining defaults.
	        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        	factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        }
	        catch (ParserConfigurationException pce) {
	        	// the parser lacks these features; parse with its defaults
	        }
	        md = factory.newDocumentBuilder().parse(
	        	url.openStream());
        }
        catch (SAXException | ParserConfigurationException e)	{
        	// The original exception is kept as the cause, so the parser's detail still appears in
        	// the stack trace.
        	throw new IOException(e.getMessage(), e);
        }
        return (md);
     }

}
