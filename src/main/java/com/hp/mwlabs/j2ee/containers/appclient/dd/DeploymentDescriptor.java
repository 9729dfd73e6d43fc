/*
 * Parses a standard application-client descriptor, given as a DOM document, into in-memory
 * collections of environment entries, EJB references, resource references and resource environment
 * references, along with the icon, display name, description and callback handler. An optional
 * proprietary document can also be given, and its EJB reference group adjusts each EJB reference
 * as it is read. All parsing happens in the constructor through process, which sends each child of
 * the root element to a process method. Each of these checks required and single-occurrence
 * children and throws LocalizedIllegalArgumentException with a numeric message code on bad input.
 * Once built, the object answers JNDI lookups: lookup resolves java:comp/env/ names against the
 * parsed collections and builds Reference objects for the resolver factory, and parse splits names
 * on slashes.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;
import com.hp.mwlabs.common.naming.spi.url.URLContextAdapter;
import com.hp.mwlabs.j2ee.containers.deployment.EjbReference;
import com.hp.mwlabs.j2ee.containers.deployment.ProprietaryEJBReferenceGroup;
import com.hp.mwlabs.j2ee.resources.ResourceProvider;
import com.hp.mwlabs.j2ee.resources.ResourceProviderDescriptor;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarFile;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.omg.CORBA.ORB;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DeploymentDescriptor extends AbstractDescriptor
    implements URLContextAdapter
{

    /**
     * Passed as the first argument to every LocalizedIllegalArgumentException here, together with
     * the numeric code that follows, so the exception can select its localized message.
     */
    public static final String CLASS = DeploymentDescriptor.class.getName();
    public static final String DESCRIPTOR_TYPE = "application-client.xml";
    public static final double APPLICATION_CLIENT_VERSION = 1.3D;
    private static final String TAGNAME_APPLICATION_CLIENT = "application-client";
    private static final String TAGNAME_CALLBACK_HANDLER = "callback-handler";
    private static final String TAGNAME_DESCRIPTION = "description";
    private static final String TAGNAME_DISPLAY_NAME = "display-name";
    private static final String TAGNAME_EJB_LINK = "ejb-link";
    private static final String TAGNAME_EJB_REF = "ejb-ref";
    private static final String TAGNAME_EJB_REF_NAME = "ejb-ref-name";
    private static final String TAGNAME_EJB_REF_TYPE = "ejb-ref-type";
    private static final String TAGNAME_ENV_ENTRY = "env-entry";
    private static final String TAGNAME_ENV_ENTRY_NAME = "env-entry-name";
    private static final String TAGNAME_ENV_ENTRY_TYPE = "env-entry-type";
    private static final String TAGNAME_ENV_ENTRY_VALUE = "env-entry-value";
    private static final String TAGNAME_HOME = "home";
    private static final String TAGNAME_ICON = "icon";
    private static final String TAGNAME_LARGE_ICON = "large-icon";
    private static final String TAGNAME_REMOTE = "remote";
    private static final String TAGNAME_RES_AUTH = "res-auth";
    private static final String TAGNAME_RES_REF_NAME = "res-ref-name";
    private static final String TAGNAME_RES_SHARING_SCOPE = "res-sharing-scope";
    private static final String TAGNAME_RES_TYPE = "res-type";
    private static final String TAGNAME_RESOURCE_ENV_REF = "resource-env-ref";
    private static final String TAGNAME_RES_ENV_REF_NAME = "resource-env-ref-name";
    private static final String TAGNAME_RES_ENV_REF_TYPE = "resource-env-ref-type";
    private static final String TAGNAME_RESOURCE_REF = "resource-ref";
    private static final String TAGNAME_SMALL_ICON = "small-icon";
    /**
     * The parsed standard descriptor; process walks its root element, and getDocument and toString
     * read it through the accessor.
     */
    private Document m_stdDescriptorDocument;
    /**
     * Set only when a proprietary document was supplied; while it is null, EJB references keep
     * exactly what the standard descriptor says.
     */
    private ProprietaryEJBReferenceGroup m_proprietaryEjbReferenceGroup;
    /**
     * URL, location, archive and directory are never filled by parsing; they stay null until a
     * caller uses the setters.
     */
    private URL m_url;
    private URL m_location;
    private JarFile m_archive;
    private File m_directory;
    private ResourceReferences m_resourceReferences;
    private ResourceEnvironmentReferences m_resourceEnvReferences;
    private EnvironmentEntries m_environmentEntries;
    /**
     * Keyed by ejb-ref-name, with EjbReference values; lookup reads it directly with the part of
     * the name after the java:comp/env/ prefix.
     */
    private Hashtable m_ejbReferences;
    private String m_callbackHandler;
    /**
     * JNDI name syntax used by parse; it is built at the end of process, so it only exists once
     * the whole document has been accepted.
     */
    private Properties m_syntax;
    /**
     * Null until setORB is called; lookup of java:comp/ORB returns whatever is stored here,
     * including null.
     */
    private ORB m_orb;
    private ProprietaryClientDescriptor m_proprietaryClientDescriptor;

    public DeploymentDescriptor(Document document)
    {
        // Same as the two-document form with no proprietary document, so no proprietary EJB data
        // is merged.
        this(document, null);
    }

    public DeploymentDescriptor(Document stdDescriptorDocument, Document proprietaryDocument)
    {
        // Must exist before process runs, because processEjbReference checks it for duplicates and
        // fills it.
        m_ejbReferences = new Hashtable();
        m_stdDescriptorDocument = stdDescriptorDocument;
        // The proprietary group is taken before process so that processEjbReference can pass each
        // reference to it while parsing.
        if(proprietaryDocument != null)
        {
            m_proprietaryClientDescriptor = new ProprietaryClientDescriptor(proprietaryDocument);
            m_proprietaryEjbReferenceGroup = m_proprietaryClientDescriptor.getProprietaryEJBReferenceGroup();
        }
        m_url = null;
        m_location = null;
        m_directory = null;
        m_archive = null;
        m_callbackHandler = null;
        // The three collections are built before process because the process methods create and
        // store entries through them; each receives this descriptor as its owner.
        m_resourceReferences = new ResourceReferences(this);
        m_resourceEnvReferences = new ResourceEnvironmentReferences(this);
        m_environmentEntries = new EnvironmentEntries(this);
        // Parsing runs inside the constructor, so a malformed document makes construction throw,
        // and the caller never receives a partly parsed descriptor.
        process();
    }

    protected void process()
    {
        Element root = getDocument().getDocumentElement();
        // Any other root tag fails with code 1 before any child is read.
        if(root.getTagName().equals(TAGNAME_APPLICATION_CLIENT))
        {
            for(Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
            {
                // Text, comment and other non-element children, such as the whitespace between
                // tags, are skipped. Only element children are checked.
                if(node.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element child = (Element)node;
                String tagName = child.getTagName();
                // Icon, display name and description are stored on this object through the
                // Descriptor setters. Any tag not listed here fails with code 2, naming the tag
                // and its parent.
                if(tagName.equals(TAGNAME_ICON))
                    processIcon(child, this);
                else
                if(tagName.equals(TAGNAME_DISPLAY_NAME))
                    processDisplayName(child, this);
                else
                if(tagName.equals(TAGNAME_DESCRIPTION))
                    processDescription(child, this);
                else
                if(tagName.equals(TAGNAME_ENV_ENTRY))
                    processEnvironmentEntry(child);
                else
                if(tagName.equals(TAGNAME_EJB_REF))
                    processEjbReference(child);
                else
                if(tagName.equals(TAGNAME_RESOURCE_REF))
                    processResourceReference(child);
                else
                if(tagName.equals(TAGNAME_RESOURCE_ENV_REF))
                    processResourceEnvReference(child);
                else
                if(tagName.equals(TAGNAME_CALLBACK_HANDLER))
                    processCallbackHandler(child);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 2, tagName, TAGNAME_APPLICATION_CLIENT);
            }

            // With this syntax, parse("jdbc/MyDB") yields two components, "jdbc" and "MyDB".
            // "JDBC/MyDB" is a different name because case is not ignored.
            m_syntax = new Properties();
            m_syntax.put("jndi.syntax.direction", "left_to_right");
            m_syntax.put("jndi.syntax.separator", "/");
            m_syntax.put("jndi.syntax.ignorecase", "false");
        } else
        {
            throw new LocalizedIllegalArgumentException(CLASS, 1);
        }
    }

    protected void processIcon(Element element, Descriptor descriptor)
    {
        // Each icon child must have non-empty text (code 3). Any child other than small-icon or
        // large-icon fails with code 2.
        for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)node;
            String tagName = child.getTagName();
            if(tagName.equals(TAGNAME_SMALL_ICON))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, TAGNAME_SMALL_ICON);
                // The duplicate check reads the value already on the descriptor, so a second
                // small-icon fails with code 4 even when it sits in a separate icon element.
                if(descriptor.getSmallIcon() != null)
                    throw new LocalizedIllegalArgumentException(CLASS, 4, TAGNAME_SMALL_ICON);
                descriptor.setSmallIcon(text);
            } else
            if(tagName.equals(TAGNAME_LARGE_ICON))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, TAGNAME_LARGE_ICON);
                if(descriptor.getLargeIcon() != null)
                    throw new LocalizedIllegalArgumentException(CLASS, 4, TAGNAME_LARGE_ICON);
                descriptor.setLargeIcon(text);
            } else
            {
                throw new LocalizedIllegalArgumentException(CLASS, 2, tagName, TAGNAME_ICON);
            }
        }

        // The extension check runs after the loop, on whatever the descriptor now holds. For
        // example, "images/app.png" fails with code 34, while "app.JPG" passes.
        if(descriptor.getSmallIcon() != null && !isValidImageType(descriptor.getSmallIcon()))
            throw new LocalizedIllegalArgumentException(CLASS, 34, descriptor.getSmallIcon(), TAGNAME_SMALL_ICON);
        if(descriptor.getLargeIcon() != null && !isValidImageType(descriptor.getLargeIcon()))
            throw new LocalizedIllegalArgumentException(CLASS, 34, descriptor.getLargeIcon(), TAGNAME_LARGE_ICON);
    }

    protected void processDisplayName(Element element, Descriptor descriptor)
    {
        String text = getElementText(element);
        if(text == null || text.length() <= 0)
            throw new LocalizedIllegalArgumentException(CLASS, 3, TAGNAME_DISPLAY_NAME);
        // Only the first display-name is accepted; a second one fails with code 4. Whitespace-only
        // text has already been trimmed to empty and rejected with code 3.
        if(descriptor.getDisplayName() == null)
            descriptor.setDisplayName(text);
        else
            throw new LocalizedIllegalArgumentException(CLASS, 4, TAGNAME_DISPLAY_NAME);
    }

    protected void processDescription(Element element, Descriptor descriptor)
    {
        String text = getElementText(element);
        if(text == null || text.length() <= 0)
            throw new LocalizedIllegalArgumentException(CLASS, 3, TAGNAME_DESCRIPTION);
        // Same rule as display-name: the first non-empty description is kept, and a repeat fails
        // with code 4.
        if(descriptor.getDescription() == null)
            descriptor.setDescription(text);
        else
            throw new LocalizedIllegalArgumentException(CLASS, 4, TAGNAME_DESCRIPTION);
    }

    protected void processEnvironmentEntry(Element element)
    {
        // The new entry is handed to putEnvironmentEntry only after every check below passes.
        EnvironmentEntry envEntry = m_environmentEntries.createEnvironmentEntry();
        for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)node;
            String tagName = child.getTagName();
            // Each of the four child tags may appear at most once per env-entry. Empty text fails
            // with code 3, a repeat with code 4, and any other tag with code 2.
            if(tagName.equals(TAGNAME_DESCRIPTION))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(envEntry.getDescription() == null)
                    envEntry.setDescription(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_ENV_ENTRY_NAME))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(envEntry.getName() == null)
                    envEntry.setName(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_ENV_ENTRY_VALUE))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(envEntry.getValue() == null)
                    envEntry.setValue(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_ENV_ENTRY_TYPE))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(envEntry.getType() == null)
                    envEntry.setType(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            {
                throw new LocalizedIllegalArgumentException(CLASS, 2, tagName, TAGNAME_ENV_ENTRY);
            }
        }

        // Name and type are required (code 5). The value is optional, but when present it must
        // suit the type according to isValueValidForType, otherwise code 30 is thrown.
        String name = envEntry.getName();
        if(name == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_ENV_ENTRY_NAME);
        String type = envEntry.getType();
        if(type == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_ENV_ENTRY_TYPE);
        String value = envEntry.getValue();
        if(value != null && !EnvironmentEntry.isValueValidForType(value, type))
            throw new LocalizedIllegalArgumentException(CLASS, 30, value, type);
        // Names must be unique across all env-entry elements; a second entry with the same name
        // fails with code 31.
        if(!m_environmentEntries.hasEnvironmentEntry(name))
            m_environmentEntries.putEnvironmentEntry(envEntry);
        else
            throw new LocalizedIllegalArgumentException(CLASS, 31, name);
    }

    protected void processEjbReference(Element element)
    {
        // EjbReference reads its own child elements from the element. This method only checks that
        // the required parts are present and that the name is unique.
        EjbReference ejbRef = new EjbReference(element);
        if(ejbRef.getName() == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_EJB_REF_NAME);
        if(ejbRef.getType() == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_EJB_REF_TYPE);
        // A type that isValidType rejects fails with code 33, after the presence check has already
        // ruled out null.
        if(!ejbRef.isValidType(ejbRef.getType()))
            throw new LocalizedIllegalArgumentException(CLASS, 33, ejbRef.getType(), TAGNAME_EJB_REF_TYPE);
        if(ejbRef.getHome() == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_HOME);
        if(ejbRef.getRemote() == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_REMOTE);
        // The duplicate check runs before the proprietary update, so a rejected reference is never
        // passed to the proprietary group.
        if(m_ejbReferences.containsKey(ejbRef.getName()))
            throw new LocalizedIllegalArgumentException(CLASS, 32, ejbRef.getName());
        // The proprietary group may adjust the reference before it is stored under its name.
        if(m_proprietaryEjbReferenceGroup != null)
            m_proprietaryEjbReferenceGroup.update(ejbRef);
        m_ejbReferences.put(ejbRef.getName(), ejbRef);
    }

    public void setORB(ORB orb)
    {
        // May be called at any time after construction; later java:comp/ORB lookups see the new
        // value.
        m_orb = orb;
    }

    protected void processResourceReference(Element element)
    {
        // Same pattern as processEnvironmentEntry, with five allowed child tags, each at most
        // once, and storage only after all checks pass.
        ResourceReference resRef = m_resourceReferences.createResourceReference();
        for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)node;
            String tagName = child.getTagName();
            if(tagName.equals(TAGNAME_DESCRIPTION))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(resRef.getDescription() == null)
                    resRef.setDescription(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_RES_REF_NAME))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(resRef.getName() == null)
                    resRef.setName(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_RES_TYPE))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(resRef.getType() == null)
                    resRef.setType(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_RES_AUTH))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(resRef.getAuthorization() == null)
                    resRef.setAuthorization(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_RES_SHARING_SCOPE))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(resRef.getSharingScope() == null)
                    resRef.setSharingScope(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            {
                throw new LocalizedIllegalArgumentException(CLASS, 2, tagName, TAGNAME_RESOURCE_REF);
            }
        }

        // Name, type and res-auth are required (code 5).
        String name = resRef.getName();
        if(name == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_RES_REF_NAME);
        String type = resRef.getType();
        if(type == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_RES_TYPE);
        String authorization = resRef.getAuthorization();
        if(authorization == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_RES_AUTH);
        // The res-auth value must also pass isValidAuthorization, otherwise code 35 is thrown.
        if(!resRef.isValidAuthorization(authorization))
            throw new LocalizedIllegalArgumentException(CLASS, 35, resRef.getAuthorization(), TAGNAME_RES_AUTH);
        String sharingScope = resRef.getSharingScope();
        // The sharing scope is optional. When absent it defaults to "Sharable", so every stored
        // resource reference carries a scope. A present but unknown value fails with code 36.
        if(sharingScope != null)
        {
            if(!resRef.isValidSharingScope(sharingScope))
                throw new LocalizedIllegalArgumentException(CLASS, 36, sharingScope, TAGNAME_RES_SHARING_SCOPE);
        } else
        {
            resRef.setSharingScope("Sharable");
        }
        // A second resource-ref with the same name fails with code 22.
        if(!m_resourceReferences.hasResourceReference(name))
            m_resourceReferences.putResourceReference(resRef);
        else
            throw new LocalizedIllegalArgumentException(CLASS, 22, name);
    }

    protected void processResourceEnvReference(Element element)
    {
        // Only description, name and type are allowed here, each at most once. Name and type are
        // required, and duplicate names fail with code 42.
        ResourceEnvironmentReference res = m_resourceEnvReferences.createResourceEnvironmentReference();
        for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)node;
            String tagName = child.getTagName();
            if(tagName.equals(TAGNAME_DESCRIPTION))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(res.getDescription() == null)
                    res.setDescription(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_RES_ENV_REF_NAME))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(res.getName() == null)
                    res.setName(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            if(tagName.equals(TAGNAME_RES_ENV_REF_TYPE))
            {
                String text = getElementText(child);
                if(text == null || text.length() <= 0)
                    throw new LocalizedIllegalArgumentException(CLASS, 3, tagName);
                if(res.getType() == null)
                    res.setType(text);
                else
                    throw new LocalizedIllegalArgumentException(CLASS, 4, tagName);
            } else
            {
                throw new LocalizedIllegalArgumentException(CLASS, 2, tagName, TAGNAME_RESOURCE_ENV_REF);
            }
        }

        String name = res.getName();
        if(name == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_RES_ENV_REF_NAME);
        String type = res.getType();
        if(type == null)
            throw new LocalizedIllegalArgumentException(CLASS, 5, TAGNAME_RES_ENV_REF_TYPE);
        if(!m_resourceEnvReferences.hasResourceEnvironmentReference(name))
            m_resourceEnvReferences.putResourceEnvironmentReference(res);
        else
            throw new LocalizedIllegalArgumentException(CLASS, 42, name);
    }

    protected void processCallbackHandler(Element element)
    {
        // The text must be non-empty after trimming. No repeat check is made, so if the element
        // appears twice the last value is kept, and setCallbackHandler can overwrite it later.
        String text = getElementText(element);
        if(text == null || text.length() <= 0)
        {
            throw new LocalizedIllegalArgumentException(CLASS, 3, TAGNAME_CALLBACK_HANDLER);
        } else
        {
            m_callbackHandler = text;
        }
    }

    public String getType()
    {
        // A constant, independent of the parsed content.
        return DESCRIPTOR_TYPE;
    }

    public double getVersion()
    {
        // A fixed 1.3, independent of any version the document itself declares.
        return APPLICATION_CLIENT_VERSION;
    }

    protected Document getDocument()
    {
        return m_stdDescriptorDocument;
    }

    public void setCallbackHandler(String callbackHandler)
    {
        m_callbackHandler = callbackHandler;
    }

    public String getCallbackHandler()
    {
        return m_callbackHandler;
    }

    public void setURL(URL url)
    {
        m_url = url;
    }

    public URL getURL()
    {
        return m_url;
    }

    public void setLocation(URL url)
    {
        m_location = url;
    }

    public URL getLocation()
    {
        return m_location;
    }

    public void setArchive(JarFile jarfile)
    {
        m_archive = jarfile;
    }

    public JarFile getArchive()
    {
        return m_archive;
    }

    public void setDirectory(File file)
    {
        m_directory = file;
    }

    public File getDirectory()
    {
        return m_directory;
    }

    public boolean isDeployedFromDirectory()
    {
        // True once setDirectory has received a non-null file. Nothing ties this to
        // isDeployedFromArchive, so both can be true, or both false, at the same time.
        return m_directory != null;
    }

    public boolean isDeployedFromArchive()
    {
        return m_archive != null;
    }

    protected String getElementText(Element element)
    {
        // Trimming is the default, which is what every process method relies on.
        return getElementText(element, true);
    }

    // Returns the data of the first text child, or null if there is none.
    protected String getElementText(Element element, boolean trim)
    {
        Text textNode = null;
        // The loop stops at the first TEXT_NODE child. Nodes of type CDATA_SECTION_NODE are not
        // matched, so an element holding only a CDATA section yields null.
        for(Node node = element.getFirstChild(); node != null && textNode == null; node = node.getNextSibling())
            if(node.getNodeType() == Node.TEXT_NODE)
                textNode = (Text)node;

        String text = null;
        if(textNode != null)
        {
            text = textNode.getData();
            // Because of trimming, a whitespace-only element yields "", which callers reject with
            // code 3 just like missing text.
            if(trim)
                text = text.trim();
        }
        return text;
    }

    public ResourceReferences getResourceReferences()
    {
        return m_resourceReferences;
    }

    public ResourceEnvironmentReferences getResourceEnvironmentReferences()
    {
        return m_resourceEnvReferences;
    }

    public EnvironmentEntries getEnvironmentEntries()
    {
        return m_environmentEntries;
    }

    public Enumeration getEjbReferences()
    {
        // Enumerates the Hashtable's EjbReference values, in no defined order.
        return m_ejbReferences.elements();
    }

    public boolean isValidImageType(String fileName)
    {
        boolean valid = false;
        // Only the last dot-separated token counts. "logo.small.gif" gives "gif" and is valid.
        // "gif" with no dot is one token and is also valid. An empty name has no tokens, so the
        // extension stays "" and the result is false.
        StringTokenizer stringtokenizer = new StringTokenizer(fileName, ".");
        int tokenCount = stringtokenizer.countTokens();
        String extension = "";
        for(int j = 0; j < tokenCount; j++)
            extension = stringtokenizer.nextToken();

        // The comparison ignores case, so "PIC.JPEG" is accepted.
        if(extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"))
            valid = true;
        return valid;
    }

    public Object lookup(String name)
        throws NamingException
    {
        Object obj = null;
        if(name != null)
            if(name.startsWith("java:comp/env/") && name.length() > "java:comp/env/".length())
            {
                // For "java:comp/env/jdbc/Db" the key is "jdbc/Db". Environment entries are
                // searched first, then resource references, EJB references and resource
                // environment references, and the first non-null result wins.
                EnvironmentEntry envEntry = getEnvironmentEntries().getEnvironmentEntry(name.substring("java:comp/env/".length()));
                if(envEntry != null)
                    obj = envEntry.getValueAsType();
                // The search also falls through when an env-entry exists but getValueAsType gives
                // null, so a name shared by two kinds of entry can resolve to the later kind.
                if(obj == null)
                {
                    ResourceReference resRef = getResourceReferences().getResourceReference(name.substring("java:comp/env/".length()));
                    if(resRef != null)
                        obj = getReference(resRef);
                }
                if(obj == null)
                {
                    // The table only holds EjbReference values put there by processEjbReference.
                    EjbReference ejbRef = (EjbReference)m_ejbReferences.get(name.substring("java:comp/env/".length()));
                    if(ejbRef != null)
                        obj = getReference(ejbRef);
                }
                if(obj == null)
                {
                    ResourceEnvironmentReference res = getResourceEnvironmentReferences().getResourceEnvironmentReference(name.substring("java:comp/env/".length()));
                    if(res != null)
                        obj = getReference(res);
                }
            } else
            if("java:comp/ORB".equals(name))
                obj = m_orb;
        // Unknown names give null instead of throwing NameNotFoundException, so callers must check
        // for null.
        return obj;
    }

    /**
     * The Reference's class name is the res-type, its factory is
     * ResourceProvider.REFERENCE_RESOLVER and it has no factory location. The addresses carry
     * authorization, resource name and this component's display name.
     */
    private Reference getReference(ResourceReference resourceRef)
    {
        Reference r = null;
        if(resourceRef != null)
        {
            r = new Reference(resourceRef.getType(), ResourceProvider.REFERENCE_RESOLVER, null);
            add(r, "resource.authorization", resourceRef.getAuthorization());
            add(r, ResourceProviderDescriptor.RESOURCE_NAME, resourceRef.getName());
            add(r, "j2ee.component.name", getDisplayName());
        }
        return r;
    }

    /**
     * Built like the resource reference, but with only the reference name and the component
     * display name as addresses.
     */
    private Reference getReference(ResourceEnvironmentReference ref)
    {
        Reference r = null;
        if(ref != null)
        {
            r = new Reference(ref.getType(), ResourceProvider.REFERENCE_RESOLVER, null);
            add(r, "resource.env.ref.name", ref.getName());
            add(r, "j2ee.component.name", getDisplayName());
        }
        return r;
    }

    /**
     * The class name is always javax.ejb.EJBHome, whatever the ejb-ref-type. Up to ten addresses
     * are added, and any with a null value are left out. For example, a reference without ejb-link
     * gets no ejb.reference.link address.
     */
    private Reference getReference(EjbReference ejbRef)
    {
        Reference r = null;
        if(ejbRef != null)
        {
            r = new Reference("javax.ejb.EJBHome", ResourceProvider.REFERENCE_RESOLVER, null);
            add(r, "ejb.reference.home", ejbRef.getHome());
            add(r, "ejb.reference.link", ejbRef.getLink());
            add(r, "ejb.reference.name", ejbRef.getName());
            add(r, "ejb.reference.remote", ejbRef.getRemote());
            add(r, "ejb.reference.type", ejbRef.getType());
            add(r, "j2ee.component.name", getDisplayName());
            add(r, "j2ee.application.name", ejbRef.getApplicationName());
            add(r, "object.advertised.name", ejbRef.getAdvertisedName());
            add(r, "corbaloc.host.name", ejbRef.getNameServerHost());
            add(r, "corbaloc.port", ejbRef.getNameServerPort());
        }
        return r;
    }

    /**
     * A null type or value adds nothing, so the resolver has to treat an absent address as "not
     * set" rather than as an empty string.
     */
    private void add(Reference ref, String addrType, String addr)
    {
        if(addrType != null && addr != null)
            ref.add(new StringRefAddr(addrType, addr));
    }

    public String toString()
    {
        // Shows only the document and deployment location, not the parsed entries.
        return getClass().getName() + "[document=" + getDocument() + ", directory=" + getDirectory() + ", archive=" + getArchive() + "]";
    }

    public Name parse(String name)
        throws NamingException
    {
        // Depends on m_syntax, which process sets before the constructor returns. Names use slash
        // separators read left to right and are case-sensitive.
        return new CompoundName(name, m_syntax);
    }

    public ProprietaryClientDescriptor getProprietaryClientDescriptor()
    {
        // Null when the descriptor was built without a proprietary document.
        return m_proprietaryClientDescriptor;
    }

}
