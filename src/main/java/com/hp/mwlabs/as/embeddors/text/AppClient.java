package com.hp.mwlabs.as.embeddors.text;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.common.lang.LocalizedIllegalStateException;
import com.hp.mw.common.lang.WrapperException;
import com.hp.mw.common.net.URLUtils;
import com.hp.mw.common.util.Argument;
import com.hp.mw.common.util.ArgumentProcessor;
import com.hp.mw.csf.ProductDescriptor;
import com.hp.mw.csf.ProductDescriptorSupport;
import com.hp.mwlabs.as.util.TempDirectoryManager;
import com.hp.mwlabs.j2ee.containers.appclient.AppClientContainer;

import java.io.IOException;
import java.net.URL;

/**
 * The text embeddor for running an HPAS application client
 * 
 */
public class AppClient extends com.hp.mwlabs.csf.embeddors.text.Server
{
	
	/**
	 * The product descriptor
	 */ 
	protected   ProductDescriptor                  m_productDescriptor;
	
	/**
     * The class name
     */
	private static final   String                  CLASS = AppClient.class.getName();
	
	
   // ----- Begin Command Line Args ----------
    public static final String HELP          = "help";
    public static final String CLIENT        = "client";
    public static final String NAME          = "name";
    public static final String NOHOOK        = "nohook";
    public static final String DEPLOYMENT_URL= "embeddorDeployURL";
    public static final String JMX_PORT      = "jmxport";
    public static final String HP_DESCRIPTOR = "hpDescriptor";
    /**
     * Set by main before the client is constructed and handed out by getCommandLineArgs(); it
     * stays null if the class is started without main.
     */
    private static        String[] m_args;
    // ----- End Command Line Args ----------
    
    // Descriptions
    public static final String CLIENT_DESCRIPTION = "clientDescription";
    public static final String DEPLOYMENT_URL_DESCRIPTION = "deploymentURLDescription";
    public static final String JMX_PORT_DESCRIPTION = "jmxPortDescription";
    public static final String HP_DESCRIPTOR_DESCRIPTION = "hpDescriptorDescription";
    public static final String NAME_DESCRIPTION = "nameDescription";
    
    public static final String UNABLE_TO_CREATE_DEPLOYMENT_URL = "unableToCreateDeploymentURL";
    
    
    
	// --------------------------------------------------------------------------
	// ------------------------ Implementation begin ----------------------------
	// --------------------------------------------------------------------------

    
    /**
     * The main constructor
     * 
     * @param an arrays of String arguments
     */
    public AppClient(String[] args)
    throws ApplicationException 
    {
        super(args);
        try {
            // Runs after the superclass constructor has processed the arguments. An IOException
            // becomes an ApplicationException.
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
        // The last four entries use literal names and plain-text descriptions rather than the
        // constants and bundle keys used above.
        Argument[] args = new Argument[]{
          new Argument(HELP, false),
          new Argument(CLIENT, false, 1, 1,
                       CLIENT_DESCRIPTION, "file path to ear or jar file"),
          new Argument(NOHOOK, false),
          new Argument(DEPLOYMENT_URL, true, 1, 1,
                       DEPLOYMENT_URL_DESCRIPTION , "c:/hpmw/hpas/config/appclient/app-client-deploy.xml"),
          new Argument(JMX_PORT, false, 1, 1,
                       JMX_PORT_DESCRIPTION, "2000"),
          new Argument(NAME, false, 1, 1,
                       NAME_DESCRIPTION, "MyApplication"),
          new Argument(HP_DESCRIPTOR, false, 1, 1,
                       HP_DESCRIPTOR_DESCRIPTION, "c:/myApp/hp-application-client.xml"),
          new Argument("t", false, 1, 1,
        		  	   "test name", "test"),
          new Argument("p", false, 1, 1,
        		  	   "jte file", "cts.jte"),
          new Argument("vehicle", false, 1, 1,
        		  	   "test vehicle", "test_1"),
          new Argument("ap", false, 1, 1,
        		  	   "sql stmt file", "sql.stmt"),
        };

        return args;
    }

    
    /**
     * Is this code able to accept files on the command line 
     * (e.g. the location of a JNLP file)?
     * 
     * @return Is this code able to accept files on the command line?
     */
    public boolean getAcceptsFiles()
    {
        return true;
    }

    
    /**
     * Build the deployment URL from the command line argument, or from
     * the product home directory if none was given.
     * 
     * @param The argument processor
     * @return An URL pointing to the deployment file
     */
    public URL createDeploymentURL ( ArgumentProcessor ap )
    {
    	String urlString = null;
    	URL url = null;
    	
    	// An explicit value is parsed exactly as given, without the file-path resolution of the
    	// server embeddors, so it must already be complete URL text.
    	if(ap.hasArgumentValue(AppClient.DEPLOYMENT_URL)) 
    	{
    		urlString = ap.getArgumentValue(AppClient.DEPLOYMENT_URL);
    	} else
    	{
    		urlString = createDefaultDeploymentURL();
    	}
    	
    	// Set before the URL is parsed, so the property is in place even when parsing throws
    	// below.
    	if(ap.hasArgumentValue(HP_DESCRIPTOR))
    		System.setProperty(AppClientContainer.CMD_LINE_DESCRIPTOR_LOCATION, ap.getArgumentValue(HP_DESCRIPTOR));
    	try 
    	{
    		url = new URL(urlString);
    	}catch ( java.net.MalformedURLException ex )
        {
            // A bad URL ends here in an unchecked exception carrying the string, rather than a
            // logged warning and a null return.
            throw new LocalizedIllegalStateException
                    ( CLASS, UNABLE_TO_CREATE_DEPLOYMENT_URL, urlString );
        }
    	return(url);
    }
    
    private String createDefaultDeploymentURL()
    {
    	StringBuffer url = new StringBuffer();
    	// The fixed suffix is appended to whatever getFileURL returns for the product home, so
    	// that result must not end in a separator.
    	url.append(URLUtils.getFileURL(System.getProperty("com.hp.product.home")));
    	url.append("/config/appClient/app-client-deploy.xml");
    	return(url.toString());
    }
    
    /**
     * Return the product descriptor
     * 
     * @return the ProductDecriptor
     */
    public ProductDescriptor getProductDescriptor()
    {
        if ( m_productDescriptor == null )
            m_productDescriptor = new ProductDescriptorSupport (CLASS,
                                                                "app.info");
        return m_productDescriptor;
    }

    
    /**
     * The base name for the resource bundle
     * 
     * @return the base resourcebundle name
     */
    public String getResourceBundleBaseName()
    {
        return CLASS;
    }

    /**
     * The main method for launching the application client
     * 
     * @param an array of String arguments
     */
    public static void main( String[] args )
    {
        try
        {
        	// Stored before construction, so getCommandLineArgs() already returns them while the
        	// client is built and run.
        	m_args = args;
           	com.hp.mwlabs.csf.embeddors.text.Server server = new AppClient(args);
            Thread.currentThread().setName(server.getName());
            
            server.execute();
            
        } catch ( ApplicationException e )
        {
            // Only ApplicationException is caught. Its message, and the root cause's message if
            // there is one, go to standard error, and main returns without calling System.exit.
            System.err.println( e.getMessage() );
            Throwable t = ((WrapperException)e).getRootCause();
            if ( t != null )
                System.err.println( t.getMessage() );
        }
    }
    
    /**
     * Get the command line args
     * 
     * @return the command line arguments
     */
    public static String[] getCommandLineArgs()
    {
        return m_args;
    }
}
