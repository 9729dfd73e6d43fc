package com.hp.mwlabs.j2ee.containers.appclient;

import com.hp.mw.common.net.URLUtils;
import com.hp.mw.common.util.jar.JarUtils;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.common.util.logging.Logger;
import com.hp.mw.common.xml.DTDResolver;
import com.hp.mw.csf.AccessManager;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.csf.ServiceException;
import com.hp.mw.csf.Target;
import com.hp.mw.security.AccessProvider;
import com.hp.mw.services.orb.ORBService;
import com.hp.mwlabs.as.partitions.j2ee.dd.ModuleDescriptors;
import com.hp.mwlabs.as.util.TempDirectoryManager;
import com.hp.mwlabs.j2ee.containers.appclient.dd.DeploymentDescriptor;
import com.hp.mwlabs.j2ee.containers.appclient.dd.ProprietaryClientDescriptor;
import com.hp.mwlabs.j2ee.containers.appclient.security.LoginCallbackHandler;
import com.hp.mwlabs.j2ee.security.ClientSubject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
* AppClientContainer implementation for java applications.  Wraps a java application describable by a jar file.
*/
public class AppClientContainer
	implements Target
{
	public final static String CLASS = AppClientContainer.class.getName();

	private Logger				   m_logger;
	private ServiceContext  	   m_context;
	private AppClient		m_appClient;
	private AppClientManager	m_appManager;
	private boolean				m_canDeploy = true;
	private Thread			m_appThread;

	public static final String MIME_TYPE_ZIP = "application/zip";
	public static final String MIME_TYPE_DIR = "application/x-java-directory";

	public static final String MANIFEST_PATH = "META-INF/MANIFEST.MF";
	public static final String MAIN_CLASS    = "Main-Class";

	public static final String DESCRIPTOR_LOCATION = "/" + "META-INF/application-client.xml";
	public static final String PROPRIETARY_DESCRIPTOR_LOCATION = "/" + "META-INF/hp-application-client.xml";
	public static final String CMD_LINE_DESCRIPTOR_LOCATION = "com.hp.cmdline.hp-descriptor";

	public static final String ACC_APP_NOT_FOUND = "appNotFound";
	public static final String ACC_UNDEPLOY = "undeploying";
	public static final String ACC_APP_DEPLOYED = "appDeployed";
	public static final String ACC_DEPLOYING = "deploying";
	public static final String ACC_DEPLOYING_JAR = "deployingJar";
	public static final String ACC_ONLY_JAR = "onlyJar";
	public static final String ACC_DEPLOYING_DIR = "deployingDir";
	public static final String ACC_INVALID_DIR = "invalidDir";
	public static final String ACC_BAD_PROTOCOL = "badProtocol";
	public static final String ACC_BAD_MIME_TYPE = "badMimeType";
	public static final String ACC_MALFORMED_URL = "malformedUrl";
	public static final String ACC_CANT_DEPLOY = "cantDeploy";
	public static final String ACC_INVALID_DESCRIPTOR = "invalidDescriptor";
	public static final String ACC_NO_DOCUMENT = "noDocument";
	public static final String ACC_MALFORMED_APP_CLIENT_URL = "malformedAppClientUrl";
	public static final String ACC_NO_MANIFEST = "noManifest";
	public static final String ACC_NO_MANIFEST_IO = "noManifestIO";
	public static final String ACC_STARTING_APP = "startingApp";
	public static final String ACC_CLASS_NOT_FOUND = "classNotFound";
	public static final String ACC_NO_MAIN = "noMain";
	public static final String ACC_START_FAILED = "startFailed";
	public static final String LOGIN_EXCEPTION = "loginException";
	public static final String SERVICE_EXCEPTION = "serviceException";
	public static final String CALLBACK_EXCEPTION = "callbackException";
	public static final String AUTHENTICATED_USER = "authenticatedUser";
	public static final String ACC_NO_APP_CLIENT_FOUND = "noAppClientFound";
	
	private static final String XML_DTD_DIR = System.getProperty("com.hp.product.home") + File.separator + "xml" + File.separator + "dtds" + File.separator;

	private static final String APP_CLIENT_DTD_PUBLIC_ID_1_2 = "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.2//EN";
    private static final String APP_CLIENT_DTD_PUBLIC_ID_1_3 = "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN";
	private static final String APP_CLIENT_1_2_DTD_FILE = XML_DTD_DIR + "application-client_1_2.dtd";
    private static final String APP_CLIENT_1_3_DTD_FILE = XML_DTD_DIR + "application-client_1_3.dtd";

	private AccessManager    	m_accessManager;
	private AccessProvider		m_accessProvider;
	private static Subject		m_subject = null;
	private static Authenticator s_authenticationProxy;
	private boolean				m_securityConfigured = false;

	public AppClientContainer(Logger logger, ServiceContext context)
	{
		m_logger  = logger;
		m_context = context;
		m_appClient = new AppClient();
		m_appThread = new Thread(m_appClient);
		m_appManager = new AppClientManager(m_logger, m_context);
		// The constructor also registers this container as an MBean and maps both application
		// client DTD public IDs to local files, so parsing can resolve them.
		m_appManager.registerMBean(this, "as.appclient.container", null);
		DTDResolver dtdResolver = DTDResolver.getInstance();
		dtdResolver.registerDTD(APP_CLIENT_DTD_PUBLIC_ID_1_2, APP_CLIENT_1_2_DTD_FILE);
        dtdResolver.registerDTD(APP_CLIENT_DTD_PUBLIC_ID_1_3, APP_CLIENT_1_3_DTD_FILE);
	}

	/**
	* Called when a deployable object (for the AppClientContainer, is a jar) has been undeployed.  This will stop
	* the appClientManager, and stop the running java application
	*/
	public void undeploy(String filename)
	{
		m_logger.log(LogConstants.LOG_LEVEL_INFO, ACC_UNDEPLOY, filename);
		// Only a name equal to the deployed client's display name stops it and allows a new
		// deployment.
		if(m_appClient.getDisplayName().equals(filename))
		{
			m_appManager.stopClient();
			m_canDeploy = true;
		}
		else
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_APP_NOT_FOUND, filename, m_appClient.getDisplayName());
		}
	}

	/**
	* Gets the accepted mime types for this container -- a jar file or a directory, containing a java application
	* @return the mime types application/zip and application/x-java-directory
	*/
	public String[] getDeployableMimeTypes()
	{
		return new String[]{MIME_TYPE_ZIP, MIME_TYPE_DIR};
	}

	/**
	* Called when a deployable object (for the AppClientContainer, is a java application) is being deployed
	* @param deployable string location of the java application
	*/
	public void deploy(String deployable)
	{
		String[][] types = null;
		File      dir   = null;

		try
		{

			// Only the path part of the URL decides the type: an existing directory is a directory
			// deployment, anything else is treated as an archive.
			URL url = new URL(deployable);
			File f = new File(url.getFile());
			dir = f;
		}
		catch(MalformedURLException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_MALFORMED_URL, deployable);
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			return;
		}

		if(dir.isDirectory())
		{
			types = new String[][]{{deployable, MIME_TYPE_DIR}};
		}
		else
		{
			types = new String[][]{{deployable, MIME_TYPE_ZIP}};
		}

		deploy(null, types);
	}

	/**
	* Called when a deployable object is being deployed
	*/
	public void deploy(String identifier, String[][] deployable)
	{
		// only allow a single deployment for a given AppClientContainer
		if(m_canDeploy)
		{
			// Only the first entry of deployable is read; an empty array fails with an index
			// exception.
			m_logger.log(LogConstants.LOG_LEVEL_INFO, ACC_DEPLOYING, deployable[0][0], deployable[0][1]);
		}
		else
		{
			m_logger.error(ACC_APP_DEPLOYED, "deploy( String, String [][] )");
			return;
		}

		try
		{
			// The URL is built for every type so a malformed location is rejected before any
			// branch runs.
			URL url = new URL(deployable[0][0]);

			// it's a jar, so deploy it
			if(deployable[0][1].equals(MIME_TYPE_ZIP))		
			{
				// The suffix check is case-sensitive.
				if(deployable[0][0].endsWith(".jar") || deployable[0][0].endsWith(".ear"))
				{
					deploy(deployable[0][0], false);
				}
				else
				{
					m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_ONLY_JAR);
				}
				
			}
			// it's a directory, verify it, and deploy it
			else if(deployable[0][1].equals(MIME_TYPE_DIR))
			{
				if(url.getProtocol().equals("file"))
				{
					File dir = new File(url.getFile());
					if(dir.isDirectory())
					{	
						deploy(deployable[0][0], true);
					}
					else
					{
						// it's not a directory, disallow the deployment
						m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_INVALID_DIR, dir);
					}
				}
				else
				{
					// it's not a 'file' URL, disallow the deployment
					m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_BAD_PROTOCOL);
				}
			}
			else
			{
				// only supports deployment of .jar files or .ear files
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_BAD_MIME_TYPE, deployable[0][1]);
			}
		}	
		catch(MalformedURLException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_MALFORMED_URL, deployable[0][0]);
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}
	}

	protected void deploy(String location, boolean isDir)
	{ 
		DeploymentDescriptor descriptor = null;
		boolean canDeploy = true;

		if(isDir)
		{
			m_logger.log(LogConstants.LOG_LEVEL_INFO, ACC_DEPLOYING_DIR, location);
		}
		else
		{
			m_logger.log(LogConstants.LOG_LEVEL_INFO, ACC_DEPLOYING_JAR, location);
		}

		// is there a valid archive here to deploy?
		String archiveLocation = location;
		// location is replaced here by the archive that will actually be read, which can be a
		// module inside an ear; archiveLocation keeps the caller's value for the error message.
		if((location = getValidArchiveURL(location)) == null)
		{
			m_logger.error(ACC_NO_APP_CLIENT_FOUND, archiveLocation);
			canDeploy = false;
		}
		
		if(canDeploy)
		{
			// install the app meta data into the AppClient instance
			try
			{
				descriptor = createDeploymentDescriptor(new URL(location));
				// A null descriptor means the failure was already logged; m_canDeploy is left as
				// createDeploymentDescriptor set it.
				if(descriptor == null)
					return;
				m_appClient.setDeploymentDescriptor(descriptor);
				m_appClient.setLocation(descriptor.getLocation().toString());
	
				String archive;
				// When the descriptor holds an extracted archive, the manifest is read from that
				// local copy; otherwise from the deployed location itself.
				if (descriptor.getArchive() != null)
					archive = URLUtils.getFileURL(descriptor.getArchive().getName());
				else
					archive = location;
				m_appClient.setMainClass(getMainClass(archive));
				m_appClient.setCommandLineArgs(com.hp.mwlabs.as.embeddors.text.AppClient.getCommandLineArgs());
				m_appClient.setDisplayName(descriptor.getDisplayName());
				// Further deployments are refused only once every property of the client has been
				// set; undeploy of the same display name reopens them.
				m_canDeploy = false;
			}
			catch(MalformedURLException e)
			{
				m_canDeploy = true;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_MALFORMED_URL, location);
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
		}
	}

	/**
	* Called when the container needs to be started up.  Will start application
	*/
	public void start()
	{
		boolean started = false;

		// we've deployed a valid app
		if(m_appManager != null && m_appClient.getMainClass() != null)
		{
			// Access registration is repeated on every start; its result decides whether
			// authentication can run.
			m_securityConfigured = registerAccessProvider();
			String callbackClassName=null;

			try
			{
				// start the App
				ProprietaryClientDescriptor propDesc;
				// Authentication happens only when a proprietary descriptor exists and asks for
				// it; if security could not be registered, nothing is started and the failure is
				// logged below.
				if (((propDesc = m_appClient.getDeploymentDescriptor().getProprietaryClientDescriptor()) != null) &&
					propDesc.authenticationRequired())
				{
					if (m_securityConfigured)
					{
						CallbackHandler callbackHandler;
						// get the callback handler from descriptor
						callbackClassName = m_appClient.getDeploymentDescriptor().getCallbackHandler();
						if(callbackClassName != null)
							callbackHandler = (CallbackHandler)Class.forName(callbackClassName).newInstance();
						else
						// if no callback handler supposed to perform the authnetication, create a local callback handler
							callbackHandler = new LoginCallbackHandler();
						
						// the authenticated subject is kept in m_subject
						authenticateUser(callbackHandler);
						
						// m_subject is filled as a side effect of authenticateUser through
						// AuthImpl.
						m_logger.info(AUTHENTICATED_USER, m_subject.toString());

    					started =  m_appManager.startClient(m_subject, m_appClient);
					}
				}
				else
					started =  m_appManager.startClient(m_appClient);
			}
			catch(IllegalAccessException e)
			{
				// Handler and login failures keep further deployments blocked, while a missing
				// class or main method reopens them.
				m_canDeploy = false;
				started = false;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, CALLBACK_EXCEPTION, callbackClassName, e.toString());
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
			catch(InstantiationException e)
			{
				m_canDeploy = false;
				started = false;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, CALLBACK_EXCEPTION, callbackClassName, e.toString());
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
			catch(ClassNotFoundException e)
			{
				m_canDeploy = true;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_CLASS_NOT_FOUND, m_appClient.getMainClass());
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
			catch(NoSuchMethodException e)
			{
				m_canDeploy = true;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_NO_MAIN, m_appClient.getMainClass());
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
			catch(LoginException e)
			{
				m_canDeploy = false;
				started = false;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, LOGIN_EXCEPTION, e.toString());
			}			
		}

		// if we didn't start, still, log it...
		if(!started)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_START_FAILED);
		}
	}

	/**
	* Returns a proper location to use for the deployment descriptor.
	* An existing .jar file is returned as is; for an existing .ear file, or a
	* directory containing META-INF/application.xml, the first java module
	* listed in the application descriptor is returned.
	* Returns null if nothing deployable is found.
	*/
	private String getValidArchiveURL(String location)
	{
		boolean looksValid = false;
		URL validArchiveURL = null;

		URL url = null;

		try
		{
			// A plain file path is also accepted by falling back to File.toURL.
			url = new URL(location);
		}
		catch(MalformedURLException e)
		{
			File file = new File(location);
			try
			{
				url = file.toURL();
			}
			catch(MalformedURLException me)
			{
			}
		}

		if (url != null)
		{
			String filename = url.getFile();
			// Only the path part of the URL is checked against the local file system, whatever the
			// protocol.
			if ((filename.endsWith(".ear") || filename.endsWith(".jar")) && (new File(filename)).exists())
			{
				looksValid = true;
				if (filename.endsWith(".ear"))
					validArchiveURL = getArchiveFromEar(url, false);
				else
					validArchiveURL = url;
			}

			if (!looksValid)
			{
				File fdir = new File(filename);
				if (fdir.isDirectory())
				{
					File metaInfDir = new File(fdir, "META-INF");
					if (metaInfDir.isDirectory())
					{
						// In an expanded layout, META-INF/application.xml takes priority over a
						// top-level META-INF/application-client.xml.
						File fstandardApplicationDescriptor = new File(metaInfDir, "application.xml");
						File appClient = null;
						try
						{
							// try standard descriptor directory layout
							if(fstandardApplicationDescriptor.exists())
							{
								validArchiveURL = getArchiveFromEar(fdir.toURL(), true);
							}
							else
							{
								// try provisory application-client.xml at top-level
								appClient = new File(metaInfDir, "application-client.xml");
								if(appClient.exists())
								{
									validArchiveURL = url;
								}
							}
						}
						catch(MalformedURLException mue)
						{
						}
					}
				}
			}
		}

		String deployable = null;
		if(validArchiveURL != null)
		{
			deployable = validArchiveURL.toString();
		}

		return deployable;
	}

	private URL getArchiveFromEar(URL earUrl, boolean directory)
	{
		URL archiveUrl = null;

		try
		{
			URL standardizedDDURL;
			if (!directory)
			{
				standardizedDDURL = new URL("jar:file://" + earUrl.getFile() + "!/META-INF/application.xml");
			}
			else
			{
				standardizedDDURL = new URL("file:" + new File(earUrl.getFile(), "META-INF/application.xml").toString());
			}
			ModuleDescriptors allDescriptors = new com.hp.mwlabs.as.partitions.j2ee.dd.DeploymentDescriptor(standardizedDDURL).getJavaDescriptors();
			if(allDescriptors != null)
			{
				if(allDescriptors.size() > 0)
				{
					Enumeration e = allDescriptors.getModuleDescriptorURIs();
					// Only the first module URI is used, in whatever order ModuleDescriptors
					// enumerates them; the size check keeps nextElement from failing on an ear
					// with no java modules.
					String moduleURI = (String)e.nextElement();
					if (!directory)
					{
						archiveUrl = new URL("jar:file://" + earUrl.getFile() + "!/" + moduleURI);
					}
					else
					{
						archiveUrl = new URL("file:" + new File(earUrl.getFile(), moduleURI));
					}
				}
			}
		}
		catch(MalformedURLException mue)
		{
		}
		return archiveUrl;
	}

	/**
	* Tries to extract the MainClass by opening the Manifest file, and reading it.
	* The manifest is expected to be found relative to location -- meaning that it is read from
	* jar:location!/META-INF/MANIFEST.MF if location is a jar url, or from
	* location/META-INF/MANIFEST.MF if it's an expanded archive
	*/
	protected String getMainClass(String location)
	{
		URL   url  = null;
		String main = null;

		try
		{
			// trying to open the Manifest as a zip?
			if(location.endsWith(".jar"))
			{
				// A ".jar" location gives e.g. "jar:file:/a/b.jar!/META-INF/MANIFEST.MF"; anything
				// else is taken as an expanded archive, so "file:/a/dir" becomes
				// "file:/a/dir/META-INF/MANIFEST.MF".
				url = new URL("jar:" + location + "!/" + MANIFEST_PATH);
			}
			else
			{
				// trying to open the Manifest as an expanded zip
				if(!location.endsWith("/"))
				{
					location += "/";
				}

				url = new URL(location + MANIFEST_PATH);
			}

			// open the Manifest
			try (InputStream is = url.openStream())
			{
				Manifest mf = new Manifest(is); 
				Attributes atts = mf.getMainAttributes();
				main = atts.getValue(Attributes.Name.MAIN_CLASS);
			}
		}
		catch(MalformedURLException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_NO_MANIFEST, e.getMessage());
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}
		catch(IOException e)
		{
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_NO_MANIFEST_IO, location, e.getMessage());
			m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
		}

		// null when the manifest is missing, unreadable or has no Main-Class, which makes start()
		// skip the client.
		return main;
	}

	/**
	* Creates a deployment descriptor from the appclient dd at jar:'location'!/'META-INF/application-client.xml'
	*/
	protected DeploymentDescriptor createDeploymentDescriptor(URL location)
	{
		DeploymentDescriptor descriptor = null;
		String protocol = location.getProtocol();
		JarFile jar = null;
		File dir = null;

		String jarSuffix = ".jar";

		if(protocol.equals("file"))
		{
			dir = new File(location.getFile());
			if(!dir.isDirectory())
			{
				dir = null;
			}
		}

		// Anything that is not a local directory, including a local .jar, is copied into the temp
		// directory and opened from there; if that copy fails both jar and dir stay null and null
		// is returned.
		if(dir == null)
		{
			try
			{	
				String output = TempDirectoryManager.getTempDirPath();
				jarSuffix = (location.toString().endsWith(".ear")) ? ".ear" : jarSuffix;
				jar = JarUtils.deployArchive(location.openStream(), output, jarSuffix);
			}
			catch(IOException e)
			{
				m_canDeploy = true;
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_CANT_DEPLOY, location);
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
		}

		Document appClientDoc = null;
		Document propDoc = null;

		if(jar != null || dir != null)
		{
			try
			{
				String ddBase;
				if (jar != null)
					ddBase = jar.getName();
				else
					ddBase = dir.toString();
				// The leading "/" of DESCRIPTOR_LOCATION supplies the separator after "!", as in
				// "jar:file:/tmp/x.jar!/META-INF/application-client.xml"; for a directory, new
				// File(dir, path) still resolves it under dir.
				URL appClientURL = createDescriptorUrl(ddBase, DESCRIPTOR_LOCATION, jar != null);

				URL propClientURL = null;
				String propClientURILocation = getProprietaryDescriptorLocationFromCommandLine();
				// The system property overrides where the proprietary descriptor is read from; an
				// empty value counts as unset.
				if((propClientURILocation != null) && (propClientURILocation.length()>0))
					propClientURL = new URL(URLUtils.getFileURL(propClientURILocation));
				else
					propClientURL = createDescriptorUrl(ddBase, PROPRIETARY_DESCRIPTOR_LOCATION, jar != null);
				try
				{
					appClientDoc = parseDocument(appClientURL);
					try
					{
						// The proprietary descriptor is optional: if it is missing or does not
						// parse, propDoc stays null and the standard descriptor alone is used.
						propDoc = parseDocument(propClientURL);
					}
					catch (Exception e)
					{
						// hp-application-client.xml not present, or malformed
						// go ahead and create deposit descriptor anyway.
					}

					try
					{	descriptor = new DeploymentDescriptor(appClientDoc, propDoc);
						descriptor.setURL(appClientURL);
						descriptor.setLocation(location);
						descriptor.setArchive(jar);
						descriptor.setDirectory(dir);

						try
						{
							// Failing to get the ORB is ignored, so a descriptor without an ORB
							// reference is still returned.
							ORBService service = (ORBService)m_context.acquireService(ORBService.class, -1, null);
							descriptor.setORB(service.getORBReference());
							m_context.releaseService(service);
						}
						catch(ServiceException e)
						{
						}
					}
					catch(IllegalArgumentException e)
					{
						// log invalid descriptor and the problem
						m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_INVALID_DESCRIPTOR, appClientURL);
						m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
					}
				}
				catch(Exception e)
				{
					// can't read document, log the fact that the document is no good, and skip everything...
					m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_NO_DOCUMENT, appClientURL);
					m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
				}
			}
			catch(MalformedURLException e)
			{
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, ACC_MALFORMED_APP_CLIENT_URL, location);
				m_logger.log(LogConstants.LOG_LEVEL_ERROR, e);
			}
		}

		return descriptor;
	}

	private URL createDescriptorUrl(String name, String path, boolean isArchive)
		throws MalformedURLException
	{
		URL u;
		if (isArchive)
			u = new URL("jar:" + URLUtils.getFileURL(name) + "!" + path);
		else
			u = (new File(name, path)).toURL();
		return u;
	}

	private String getProprietaryDescriptorLocationFromCommandLine()
	{
		return System.getProperty(CMD_LINE_DESCRIPTOR_LOCATION);
	}

	/**
	* Parses an xml document at the specified url
	*/
	protected Document parseDocument(URL location)
		throws ParserConfigurationException, SAXException, IOException
	{
		return parseDocument(location.openStream());
	}


	protected Document parseDocument(InputStream is)
		throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory =
			DocumentBuilderFactory.newInstance();
		try
		{
			// Lets a Xerces parser accept Java encoding names in the XML declaration; other JAXP
			// parsers reject the attribute, and that is ignored.
			factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", Boolean.TRUE);
		}
		catch(IllegalArgumentException e)
		{
			//ignore exception, the JAXP implementation does not support this attribute
		}
		DocumentBuilder builder =
			factory.newDocumentBuilder();
		// DTDs are resolved through DTDResolver, which maps the public IDs registered in the
		// constructor to local files.
		builder.setEntityResolver(DTDResolver.getInstance());
		return builder.parse(is);
	}

	/**
	* Attempt to register available AccessProvider and AccessManager classes, so 
	* the applications can authenticate.
	*/
	private boolean registerAccessProvider()
	{
		boolean accessProviderRegistered = true;

		try
		{
			m_accessManager = m_context.getAccessManager();
			m_accessProvider = (AccessProvider)m_context.acquireService(AccessProvider.class,
				-1, null);
			m_accessManager.register(m_accessProvider);

			//pass AccessProvider to client subject class
			ClientSubject.setAccessProvider(m_accessProvider);
			// authenticateUser goes through this static proxy, so it can only be called after a
			// successful registration here.
			s_authenticationProxy =  (Authenticator)m_context.getContextProxy(new AuthImpl());

			accessProviderRegistered = true;
		}
		catch(ServiceException e)
		{
			m_logger.error(AppClientContainer.SERVICE_EXCEPTION, e.toString());
			accessProviderRegistered = false;
		}

		return(accessProviderRegistered);
	}
	
	public void setLogger(Logger logger)
	{
		m_logger = logger;
	}

	/**
	* Returns the AppClient instance (to call setLogger or start)
	*/
	public AppClient getAppClient()
	{
		return m_appClient;
	}

	public void setContext(ServiceContext context)
	{
		m_context = context;
	}

	public String toString()
	{
		return 	new StringBuffer().append(CLASS).append("[canDeploy = ").append(m_canDeploy).
			append(", appClient = ").append(m_appClient).append(", appManager = ").append(m_appManager).append("]").toString();
	}

	/**
	*	To enable local authentication with a callback handler
	*/
	public static Subject authenticateUser(CallbackHandler callbackHandler) throws LoginException
	{
			// Precondition: registerAccessProvider has succeeded at least once, otherwise the
			// proxy is null.
			return s_authenticationProxy.authenticateUser(callbackHandler);
	}

	private class AuthImpl implements Authenticator
	{
		public Subject authenticateUser(CallbackHandler callbackHandler) throws LoginException
		{
			// The login configuration must provide an entry for this name, or LoginContext throws
			// a LoginException.
			LoginContext lc = new LoginContext("username_password", callbackHandler);

			lc.login();

			// m_subject is static, so it is shared by all containers and replaced by each login.
			m_subject = lc.getSubject();

			//pass subject to AppClientSubject class
			// this class can be used by security service to populate the security context 
			ClientSubject.setAppClientSubject(m_subject);

			return m_subject;
		}

	}
}
