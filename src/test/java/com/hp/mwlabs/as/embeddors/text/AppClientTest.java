/*
 * Launches the text application client embeddor in child processes on client jars, ears and
 * expanded folders that ClientArchive writes into a temporary folder. Each test checks what the
 * client prints: the arguments it received, the values it looks up under java:comp/env, and the
 * errors logged when deployment fails. One test calls createDeploymentURL directly. Another
 * connects over JMX to a running client, reads the container's MBeans and undeploys the client
 * through them.
 */
package com.hp.mwlabs.as.embeddors.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mw.common.util.Argument;
import com.hp.mw.common.util.ArgumentProcessor;
import com.hp.mwlabs.test.ClientArchive;
import com.hp.mwlabs.test.Launched;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppClientTest
{
    /**
     * A relative file URL. defaultDeploymentIsTheProductHomes shows it resolving to
     * home/config/appClient under the working directory of the test run.
     */
    private static final String DEPLOYMENT = "file:home/config/appClient/app-client-deploy.xml";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private ClientArchive m_client;

    @Before
    public void compileClient() throws Exception
    {
        // Each test gets a new ClientArchive rooted in a fresh subfolder of the rule's temporary
        // folder.
        m_client = new ClientArchive(m_folder.newFolder());
    }

    /**
     * Builds the command line with the four fixed arguments first and the extras after them. For
     * example, run("a.jar", "-name", "wait") gives six arguments: -embeddorDeployURL, DEPLOYMENT,
     * -client, a.jar, -name, wait.
     */
    private static Launched run(String client, String... more) throws Exception
    {
        String[] args = new String[4 + more.length];
        System.arraycopy(new String[] {"-embeddorDeployURL", DEPLOYMENT, "-client", client}, 0, args, 0, 4);
        System.arraycopy(more, 0, args, 4, more.length);
        return Launched.start(AppClient.class.getName(), args);
    }

    private File jar(Map<String, String> entries) throws Exception
    {
        // The file is always named client.jar, and TemporaryFolder.newFile throws if that file
        // already exists, so a test can call this only once.
        return m_client.write(m_folder.newFile("client.jar"), true, entries);
    }

    @Test
    public void runsAClientJarWithItsNamingEnvironment() throws Exception
    {
        // Empty first and third arguments give a plain client. Other tests put extra descriptor
        // elements in the first argument and security settings in the third.
        File jar = jar(ClientArchive.client("", "Hello", ""));
        String output = run(jar.getPath()).finish();
        // The client receives the embeddor's whole command line, so the echoed arguments include
        // -embeddorDeployURL and -client.
        assertTrue(output, output.contains("client args -embeddorDeployURL " + DEPLOYMENT + " -client " + jar.getPath()));
        assertTrue(output, output.contains("java:comp/env/greeting = java.lang.String hello"));
        assertTrue(output, output.contains("java:comp/env/count = java.lang.Integer 42"));
        assertTrue(output, output.contains("java:comp/env/url/docs = java.net.URL http://localhost/docs/"));
        // (?s) lets .* run across line breaks. The reference's address contents must appear in
        // this order: home interface, Session, shop, Hello, 1050.
        assertTrue(output, output.matches("(?s).*java:comp/env/ejb/Hello = javax.naming.Reference Reference Class Name: javax.ejb.EJBHome"
            + " .*Content: demo.HelloHome .*Content: Session .*Content: shop .*Content: Hello .*Content: 1050.*"));
        assertTrue(output, output.contains("java:comp/env/jms/Queue = javax.naming.Reference Reference Class Name: javax.jms.Queue"));
        // A name with no binding prints the exception's class in place of a value.
        assertTrue(output, output.contains("java:comp/env/nothing = javax.naming.NameNotFoundException"));
        assertTrue(output, output.contains("java:comp/ORB = com.sun.corba.ee.impl.orb.ORBImpl"));
        assertTrue(output, output.contains("Service j2ee.resources stopped"));
        assertFalse(output, output.contains("[ERROR]"));
    }

    @Test
    public void defaultDeploymentIsTheProductHomes() throws Exception
    {
        // With nothing to process, the URL comes from the -embeddorDeployURL given to the
        // constructor and is compared with the absolute file it names.
        URL url = new AppClient(new String[] {"-embeddorDeployURL", DEPLOYMENT})
            .createDeploymentURL(new ArgumentProcessor(new Argument[0], new String[0]));
        assertEquals(new File("home/config/appClient/app-client-deploy.xml").getAbsoluteFile(), new File(url.toURI()));
    }

    @Test
    public void runsAnEarAndExpandedFolders() throws Exception
    {
        Map<String, String> client = ClientArchive.client("", "Hello", "");
        // The DOCTYPE names a remote DTD. DeploymentDescriptor turns off loading external DTDs, so
        // reading this ear needs no network.
        String applicationXml = "<?xml version=\"1.0\"?>\n<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
            + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n"
            + "<application><display-name>Shop</display-name><module><java>lib/client.jar</java></module></application>";
        Map<String, byte[]> ear = new LinkedHashMap<String, byte[]>();
        ear.put("META-INF/application.xml", applicationXml.getBytes());
        // The client jar's bytes go under lib/client.jar, the URI that the <java> module names.
        ear.put("lib/client.jar", Files.readAllBytes(jar(client).toPath()));

        // Three forms are tested: a packed ear, an expanded client folder and an expanded ear
        // folder. A false second argument writes a folder in place of an archive.
        File[] archives = {
            ClientArchive.writeEntries(m_folder.newFile("shop.ear"), true, ear),
            m_client.write(m_folder.newFolder("client"), false, client),
            ClientArchive.writeEntries(m_folder.newFolder("shop"), false, ear)
        };
        for (File archive : archives) {
            String output = run(archive.getPath()).finish();
            assertTrue(output, output.contains("java:comp/env/greeting = java.lang.String hello"));
        }
    }

    @Test
    public void hpDescriptorArgumentReplacesTheArchives() throws Exception
    {
        File jar = jar(ClientArchive.client("", "Hello", ""));
        File hpDescriptor = m_folder.newFile("hp-application-client.xml");
        Files.write(hpDescriptor.toPath(), String.format(ClientArchive.HP_DESCRIPTOR, "OtherHello", "").getBytes());
        String output = run(jar.getPath(), "-hpDescriptor", hpDescriptor.getPath()).finish();
        assertTrue(output, output.contains("Content: OtherHello"));
    }

    @Test
    public void errorsAreLoggedAndTheClientIsNotStarted() throws Exception
    {
        Map<String, String> noManifest = ClientArchive.client("", "Hello", "");
        noManifest.remove("META-INF/MANIFEST.MF");
        // Each case pairs a client path with the error it must log: a path that does not exist, a
        // .zip, a descriptor with an unknown element, and a jar with its manifest removed.
        String[][] cases = {
            {new File(m_folder.getRoot(), "missing.jar").getPath(), "[ERROR] No application client found at file:"},
            {m_client.write(m_folder.newFile("client.zip"), true, ClientArchive.client("", "Hello", "")).getPath(),
             "[ERROR] Only .jar and .ear archives can be deployed"},
            {m_client.write(m_folder.newFile("bad.jar"), true, ClientArchive.client("<bogus/>", "Hello", "")).getPath(),
             "[ERROR] com.hp.mw.common.lang.LocalizedIllegalArgumentException: Unknown element bogus in application-client"},
            {m_client.write(m_folder.newFile("nomanifest.jar"), true, noManifest).getPath(),
             "[ERROR] Cannot read the manifest of file:"}
        };
        for (String[] c : cases) {
            String output = run(c[0]).finish();
            assertTrue(output, output.contains(c[1]));
            assertTrue(output, output.contains("[ERROR] The application client was not started"));
            // No "client args" line means the client's main never ran. No NullPointerException
            // means the failure was reported rather than crashing the embeddor.
            assertFalse(output, output.contains("client args"));
            assertFalse(output, output.contains("NullPointerException"));
        }
    }

    @Test
    public void containerAndClientAreMBeansAndUndeployStopsTheClient() throws Exception
    {
        int port = Launched.freePort();
        // With -name wait, the client keeps running until undeploy interrupts it, as the final
        // assertion shows.
        Launched client = run(jar(ClientArchive.client("", "Hello", "")).getPath(),
                              "-jmxport", String.valueOf(port), "-name", "wait");
        // Waits for the ORB lookup line, by which point the client is running and its container
        // can be queried.
        client.await("java:comp/ORB");
        try (JMXConnector connector = JMXConnectorFactory.connect(
                 new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"))) {
            MBeanServerConnection mbeans = connector.getMBeanServerConnection();
            Set<ObjectName> names = mbeans.queryNames(new ObjectName("appclient:name=as.appclient.container.*"), null);
            ObjectName container = new ObjectName("appclient:name=as.appclient.container.as.appclient.container");
            assertTrue(names.toString(), names.contains(container));
            assertTrue(names.toString(), names.contains(new ObjectName("appclient:name=as.appclient.container.as.appclient")));
            assertTrue(mbeans.getAttribute(new ObjectName("appclient:name=as.appclient.container.as.appclient"),
                                           "MainClass").equals("demo.Client"));

            // Undeploying a name other than the deployed application's display name, Demo, only
            // logs an error. The second call, with Demo, stops the client.
            mbeans.invoke(container, "undeploy", new Object[] {"Nobody"}, new String[] {"java.lang.String"});
            client.await("[ERROR] Application Nobody not found: the deployed application is Demo");
            mbeans.invoke(container, "undeploy", new Object[] {"Demo"}, new String[] {"java.lang.String"});
        }
        String output = client.finish();
        assertTrue(output, output.contains("client interrupted"));
    }
}
