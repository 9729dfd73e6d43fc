/*
 * Starts the text server embeddor in child processes and checks several things: its start and stop
 * order, the warning about an object factory builder, the -cfg and -help arguments, and the URL
 * provider's JMX operations. urlProviderOverJmx adds and removes URLs through the j2ee.url MBean.
 * It resolves an added URL through the j2ee.resources MBean's getObjectInstance, the same path a
 * client's lookup takes.
 */
package com.hp.mwlabs.as.embeddors.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mwlabs.j2ee.resources.ResourceProvider;
import com.hp.mwlabs.test.Launched;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.junit.Test;

public class ServerTest
{
    private static final String SERVER = Server.class.getName();

    /**
     * Public so the Swing server test can reuse it. It declares one service, custom.resources,
     * backed by the resource manager service class.
     */
    public static final String CUSTOM_DEPLOYMENT = "<deployment><service name='custom.resources'"
        + " class='com.hp.mwlabs.j2ee.resources.J2EEResourceManagerService'/></deployment>";

    @Test
    public void startsTheDeploymentAndStopsItInReverse() throws Exception
    {
        Launched server = Launched.start(SERVER, "-port", "20000", "-group", "hpas");
        // await returns the output gathered so far once it contains the given line, so the checks
        // below see the whole start-up.
        String started = server.await("Service j2ee.url started");
        assertTrue(started, started.indexOf("Service j2ee.resources started") < started.indexOf("Service j2ee.url started"));
        // NamingManager accepts only one object factory builder per JVM. The expected output holds
        // this warning while the services still start.
        assertTrue(started, started.contains("[WARNING] An object factory builder is already installed"));
        String output = server.stop();
        assertTrue(output, output.indexOf("Service j2ee.url stopped") < output.indexOf("Service j2ee.resources stopped"));
    }

    @Test
    public void cfgNamesTheDeploymentFile() throws Exception
    {
        File deployment = File.createTempFile("deploy", ".xml");
        deployment.deleteOnExit();
        Files.write(deployment.toPath(), CUSTOM_DEPLOYMENT.getBytes());
        // No -group is given; -port and -cfg are enough to start the custom deployment.
        Launched server = Launched.start(SERVER, "-port", "20000", "-cfg", deployment.getPath());
        server.await("Service custom.resources started");
        server.stop();
    }

    @Test
    public void helpAndRequiredPort() throws Exception
    {
        String help = Launched.start(SERVER, "-help").finish();
        // -help prints one line per argument and starts no service, so no "Service" line appears.
        assertTrue(help, help.contains("-port <20000>\tthe port of the server (required)"));
        assertTrue(help, help.contains("-group <hpas>\tthe group"));
        assertFalse(help, help.contains("Service"));

        String noPort = Launched.start(SERVER, "-group", "hpas").finish();
        // Without -port the whole output is the message and a newline: no stack trace and no
        // service lines.
        assertEquals("The argument -port is required\n", noPort);
    }

    @Test
    public void urlProviderOverJmx() throws Exception
    {
        int port = Launched.freePort();
        Launched server = Launched.start(SERVER, "-port", "20000", "-group", "hpas", "-jmxport", String.valueOf(port));
        server.await("Service j2ee.url started");
        try (JMXConnector connector = JMXConnectorFactory.connect(
                 new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"))) {
            MBeanServerConnection mbeans = connector.getMBeanServerConnection();
            // The services' MBeans are named after the services, and a j2ee.url.descriptor MBean
            // is registered beside the provider.
            ObjectName provider = new ObjectName("localhost_2000:name=j2ee.url");
            ObjectName manager = new ObjectName("localhost_2000:name=j2ee.resources");
            assertTrue(mbeans.isRegistered(new ObjectName("localhost_2000:name=j2ee.url.descriptor")));
            String[] names = {"java.lang.String", "java.lang.String"};

            mbeans.invoke(provider, "addURL", new Object[] {"url/new", "http://localhost/new/"}, names);
            // url/docs comes from the deployment. The added url/new follows it.
            assertArrayEquals(new String[] {"url/docs", "url/new"},
                              (String[])mbeans.invoke(provider, "getURLNames", null, null));
            assertEquals("http://localhost/new/",
                         mbeans.invoke(provider, "getURLValue", new Object[] {"url/new"}, new String[] {"java.lang.String"}));
            // The URL added through the provider is already visible to the resource manager, with
            // no restart.
            assertEquals(new URL("http://localhost/new/"), resolve(mbeans, manager, "url/new"));
            // Adding a name that is already defined fails, and the first value stays.
            assertFailure("The URL url/new is already defined", mbeans, provider, "addURL",
                          new Object[] {"url/new", "http://localhost/other/"}, names);

            mbeans.invoke(provider, "removeURL", new Object[] {"url/new"}, new String[] {"java.lang.String"});
            assertArrayEquals(new String[] {"url/docs"}, (String[])mbeans.invoke(provider, "getURLNames", null, null));
            assertFailure("No URL named url/new is defined", mbeans, provider, "removeURL",
                          new Object[] {"url/new"}, new String[] {"java.lang.String"});
        } finally {
            server.stop();
        }
    }

    // A URL resource reference resolved by the resource manager, as a client's lookup does.
    private static Object resolve(MBeanServerConnection mbeans, ObjectName manager, String name) throws Exception
    {
        // A reference of class java.net.URL, with the resolver factory and a resource.name
        // address. The name, context and environment arguments of getObjectInstance are passed as
        // null.
        Reference ref = new Reference("java.net.URL", ResourceProvider.REFERENCE_RESOLVER, null);
        ref.add(new StringRefAddr("resource.name", name));
        return mbeans.invoke(manager, "getObjectInstance", new Object[] {ref, null, null, null},
            new String[] {"java.lang.Object", "javax.naming.Name", "javax.naming.Context", "java.util.Hashtable"});
    }

    private static void assertFailure(String message, MBeanServerConnection mbeans, ObjectName name,
                                      String operation, Object[] params, String[] signature) throws Exception
    {
        try {
            // JMX wraps an exception thrown by the operation in RuntimeMBeanException. fail throws
            // an AssertionError, which that catch does not take, so an operation that succeeds is
            // reported.
            mbeans.invoke(name, operation, params, signature);
            fail(operation + " did not fail");
        } catch (RuntimeMBeanException e) {
            assertEquals(message, e.getTargetException().getMessage());
        }
    }
}
