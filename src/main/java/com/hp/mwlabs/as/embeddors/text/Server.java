package com.hp.mwlabs.as.embeddors.text;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.common.lang.WrapperException;
import com.hp.mw.common.net.URLUtils;
import com.hp.mw.common.util.Argument;
import com.hp.mw.common.util.ArgumentProcessor;
import com.hp.mw.common.util.ResourceManager;
import com.hp.mw.common.util.logging.LogChannelFactory;
import com.hp.mw.common.util.logging.Logger;
import com.hp.mw.csf.ProductDescriptor;
import com.hp.mw.csf.ProductDescriptorSupport;
import com.hp.mwlabs.as.util.TempDirectoryManager;
import com.hp.mwlabs.j2ee.naming.ObjectFactoryBuilderImpl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The text implementation of the HPAS Application Server
 * 
 */
public class Server extends com.hp.mwlabs.csf.embeddors.text.Server
{
    /**
     * The class name
     */
    public static final String CLASS = Server.class.getName();
    
    public static final String EMBEDDOR_NAME = "embeddorName";
    
    protected ProductDescriptor m_productDescriptor;
    
	private ObjectFactoryBuilderImpl m_objectFactoryBuilder;
    public static final  String EMBEDDOR_NAME_RESOURCE_KEY = "default.embeddor.name";
    public static final  String DEFAULT_EMBEDDOR_NAME      = "localhost_2000";
    public static final  String EMBEDDOR_NAME_DESCRIPTION  = "embeddorNameDescription";
  
    /**
     * Logger
     */
    protected Logger 						   					m_logger = LogChannelFactory.getChannel().getLogger();

    public static final String HELP = "help";
    public static final String GROUP = "group";
    
    public static final String DEFAULT_GROUP_NAME = "hpas";
    public static final String DEFAULT_GROUP_RESOURCE_KEY = "default.group.name";
    
    public static final String GROUP_DESCRIPTION = "groupDescription";
    
    public static final String CFG = "cfg";
    public static final String CFG_DESCRIPTION = "cfgDescription";
    
    public static final String JMXPORT = "jmxport";
    public static final String JMXPORT_DESCRIPTION = "jmxportDescription";

    public static final String LBB_PORT = "port";
    public static final String LBB_PORT_DESCRIPTION = "lbbPortDescription";
    

    public static final String DEFAULT_JMX_PORT = "default.jmx.port";
    
    public static final String KERNEL_NAME = "kernelName";
    public static final String KERNEL_NAME_DESCRIPTION = "kernelNameDescription";
    
    public static final String NOHOOK = "nohook";
    
    public static final String CONFIG_DIR = "config";
    
    /**
     * The name of the system property used to get the Kinetecs Product
     * Home Directory
     */
    public static final String PRODUCT_HOME_DIR_PROP = "com.hp.product.home";

    /**
     * The default AS Deployment File name
     */
    public static final String AS_DEPLOY_FILE_NAME = "hpas-deploy.xml";
    
    
    
    // --------------------------------------------------------------------------
    // ------------------------ Implementation begin ----------------------------
    // --------------------------------------------------------------------------

    
    /**
     * The main constructor
     * 
     * @param an arrays of String arguments
     */
    public Server(String[] args)
        throws ApplicationException 
    {
        super(args);
        try {
            // Runs after super(args) has processed the arguments. An IOException becomes an
            // ApplicationException, so construction fails with one checked type.
            TempDirectoryManager.setupTempDirs();
        } catch (IOException ioex) {
            throw new ApplicationException(CLASS,
                                           12);
        }
    }
    
    
    /**
     * Return the command line arguments
     * 
     * @return the arguments
     */
    protected Argument[] getArguments()
    {
        // createDeploymentURL reads GROUP, CFG and JMXPORT by these names, so keep them in step.
        // LBB_PORT is the only entry built with true as its second argument.
        Argument[] args = new Argument[] {
            new Argument(HELP, false),
            new Argument(EMBEDDOR_NAME, false, 1, 1,
                         EMBEDDOR_NAME_DESCRIPTION, "localhost:2000"),
            new Argument(LBB_PORT, true, 1, 1,
                         LBB_PORT_DESCRIPTION, "20000"),
            new Argument(CFG, false, 1, 1,
                         CFG_DESCRIPTION, "instance1"),
            new Argument(JMXPORT, false, 1, 1,
                         JMXPORT_DESCRIPTION, "2000"),
            new Argument(KERNEL_NAME, false, 1, 1,
                         KERNEL_NAME_DESCRIPTION, "appserv2"),
            new Argument(NOHOOK, false),
            new Argument(GROUP, false, 1, 1,
                         GROUP_DESCRIPTION, DEFAULT_GROUP_NAME)
        };

        return args;
    }
    

    /**
     * Look for a configuration file using the arguments provided by the 
     * User. If the file is found then this URL is returned.
     * 
     * @param The argument processor
     * @return An URL constructed to point to the configuration file
     * 		   to be used if found, otherwise the default is returned
     */
    protected URL createDeploymentURL(ArgumentProcessor ap) {
        // Get the group from the argument list - if specified
        String groupURL = null;
        String theURL = null;
        URL groupConfigFile = null;
        
        // groupURL and theURL stay null when their option is absent, and that choice decides which
        // search path runs below.
        if (ap.hasArgumentValue(GROUP)) {
            groupURL = ap.getArgumentValue(GROUP);
        }
        if (ap.hasArgumentValue(CFG)) {
            theURL = ap.getArgumentValue(CFG);
        }
        
        // Get the JMX port from the argument list or from the
        // resource bundle default
        String jmxport;
        if (ap.hasArgumentValue(JMXPORT)) {
            jmxport = ap.getArgumentValue(JMXPORT);
        } else {
            // jmxport may stay null. The check below allows for that, and then no port-named
            // directory is tried.
            jmxport = ResourceManager.getString(CLASS, DEFAULT_JMX_PORT, null);
        }
        
        try {
            
            // Search for configuration file from least appropriate
            // to most appropriate:
            //
            //   default in user.dir if all else fails
            //   config dir based on group or port
            //   command line url or file
            
            if (theURL == null) {
                // use default from $HPAS_HOME/config/[group or port]/hpas-deploy.xml
                String productHome = System.getProperty(PRODUCT_HOME_DIR_PROP);
                if (productHome != null) {
                    File productHomeDir = new File(productHome);
                    if (productHomeDir.isDirectory()) {
                        File configDir = new File(productHomeDir, CONFIG_DIR);
                        if (configDir.isDirectory()) {
                            // if the group was specified, look for a directory named
                            // after that, otherwise look for dir named after the port
                            String fnameToTest = null;
                            // A group name takes precedence over the port. With product home
                            // /opt/h and group "hpas", the candidate is
                            // /opt/h/config/hpas/hpas-deploy.xml. With port "2000" only, it is
                            // /opt/h/config/2000/hpas-deploy.xml.
                            if (groupURL != null) {
                                fnameToTest = groupURL;
                            } else {
                                if (jmxport != null) {
                                    fnameToTest = jmxport;
                                }
                            }
                            
                            if (fnameToTest != null) {
                                File configFile = new File(configDir, fnameToTest);
                                if (configFile.isDirectory()) {
                                    File groupFile = new File(configFile, AS_DEPLOY_FILE_NAME);
                                    if (groupFile.isFile()) {
                                        try {
                                            theURL = groupFile.toURL().toString();
                                        } catch (MalformedURLException lurl_mue) {
                                            // Leaves theURL null so the working-directory default
                                            // below applies.
                                            theURL = null;
                                        }
                                    }
                                }
                            }    
                        }
                    }
                }
                // Reached when the property is unset, a directory is missing or the deploy file is
                // absent. The user.dir file is used whether or not it exists.
                if (theURL == null) {
                    // fall back to the deploy file in the working directory
                    theURL = URLUtils.getFileURL(System.getProperty("user.dir") + System.getProperty("file.separator") + AS_DEPLOY_FILE_NAME);
                }
            } else {
                // A cfg value that already parses as a URL is kept unchanged, and the final parse
                // repeats it on the same string.
                try {
                    // resolve relative-to-root URL
                    groupConfigFile = new URL(theURL);
                } catch (MalformedURLException lurl_mue) {
                    // Attempt to turn this in to a canonical file name
                    File systemFileSpecificFile = new File(theURL);
                    // The value is tried first as a path, then appended to user.dir; the first one
                    // that names an existing file wins.
                    if (systemFileSpecificFile.isFile()) {
                        // resolve file path (relative or absolute) as appropriate
                        theURL = systemFileSpecificFile.toURL().toString();
                    } else {
                        // Append current user directory
                        StringBuffer urlBuffer = new StringBuffer();
                        urlBuffer.append(System.getProperty("user.dir"));
                        urlBuffer.append(System.getProperty("file.separator"));
                        urlBuffer.append(theURL);
                        systemFileSpecificFile = new File(urlBuffer.toString());
                        if (systemFileSpecificFile.isFile()) {
                            // resolve file path (relative or absolute) as appropriate
                            theURL = systemFileSpecificFile.toURL().toString();
                        } else {
                            String pseudoURLString = theURL;
    
                            // Rooted paths become file URLs even if nothing exists there: "/a",
                            // "\a", "C:/a" and "C:\a" match, "C:a" does not.
                            if ((pseudoURLString.indexOf('/') == 0) ||
                                (pseudoURLString.indexOf('\\') == 0) ||
                                (pseudoURLString.indexOf(':') == 1 &&
                                 (pseudoURLString.indexOf('/') == 2 ||
                                  pseudoURLString.indexOf('\\') == 2)))
                            {
                                // path begins from root (e.g. UNIX /usr/Kinetecs/..., 
                                // absolute Win32 path (e.g. F:\Kinetecs...), or  
                                // Win32 path using explicit slash (e.g. F:/Kinetecs/...)
                                // lacking specification of globally complete URL:
                                theURL = URLUtils.getFileURL(pseudoURLString);
                            } else { 
                                // Without ":/", "instance1" with user.dir /home/u becomes
                                // file:/home/u/instance1. A value containing ":/" that failed to
                                // parse above is kept and fails again below.
                                if (pseudoURLString.indexOf(":/") == -1) {
                                    // path is relative to the current user directory
                                    theURL = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + theURL).toURL().toString();
                                }
                                // otherwise, globally complete URL was provided
                            }                       
                        }
                        
                        
                    }
                }
            }
            groupConfigFile = new URL(theURL);
        } catch (MalformedURLException mue) {
            // The warning carries the offending string, and the method then returns null, since
            // only a successful parse sets groupConfigFile.
            m_logger.warn("4", theURL);
        }
        
        return groupConfigFile;
    }
    

    /**
     * Return the product descriptor
     * 
     * @return the ProductDecriptor
     */
    public ProductDescriptor getProductDescriptor()
    {
        // Built on the first call and reused afterwards; "app.info" is looked up in this class's
        // bundle.
        if ( m_productDescriptor == null )
            m_productDescriptor = new ProductDescriptorSupport (CLASS,
                                                                "app.info");
        return m_productDescriptor;
    }


    /**
     * Get the base name of the resource bundle
     * 
     * @return the resource bundle base name
     */
    public String getResourceBundleBaseName() {
    	return CLASS;
    }
    

    
	/**
	 * Handle the kernel initialized event.  If this Class is used as the main class,
	 * then the Kernel ObjectFactory Builder must be initialized.
	 */
	public void handleKernelInitialized() throws ApplicationException {
		try {
			// The builder is created once per server and reused if the event arrives again, but
			// initialize() runs every time.
			if (m_objectFactoryBuilder == null) {
				m_objectFactoryBuilder = new ObjectFactoryBuilderImpl();
			}
			// An IllegalStateException from this call is only logged, and the method returns
			// normally.
			m_objectFactoryBuilder.initialize(getKernel().getServiceRegistry());
		} catch (IllegalStateException ise) {
			// the builder has already been registered, so only warn
			m_logger.warn(
					"objectFactoryBuilderAlreadyRegistered");
		}
	}

    /**
     * The main method for launching the appserver
     * 
     * @param an array of String arguments
     */
    public static void main ( String[] args )
    {
        try
        {
            com.hp.mwlabs.csf.embeddors.text.Server server = new Server(args);
            // Names the launching thread after the server before execute() runs on it.
            Thread.currentThread().setName(server.getName());
            
            server.execute();
        } catch ( ApplicationException e )
        {
            // Only ApplicationException is caught. Its message and any root cause message go to
            // standard error, and main returns without System.exit.
            System.err.println( e.getMessage() );
            Throwable t = ((WrapperException)e).getRootCause();
            if ( t != null )
                System.err.println( t.getMessage() );
        }
    }
}
