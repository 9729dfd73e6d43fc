/*
 * Starts one kernel for the whole class from a deployment written to a temporary file, then checks
 * how its resource manager resolves references and builds object factories. The deployment
 * configures the manager with an RMI-IIOP object factory for java.lang.String, and a URL provider
 * that binds a single name. All tests share that kernel and manager through static fields. Any
 * test that stops a provider or removes a factory puts it back in a finally block, so the order
 * the tests run in does not matter.
 */
package com.hp.mwlabs.j2ee.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mw.common.util.Argument;
import com.hp.mw.common.util.ArgumentProcessor;
import com.hp.mw.csf.Kernel;
import com.hp.mwlabs.j2ee.api.net.URLResourceProvider;
import com.hp.mwlabs.j2ee.api.rmiiiop.RMIIIOPObjectFactory;
import com.hp.mwlabs.j2ee.naming.ObjectFactoryBuilderImpl;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource manager of a kernel started on a deployment with a URL
 * provider and a configured object factory.
 */
public class J2EEResourceManagerServiceTest
{
    private static Kernel                     s_kernel;
    private static J2EEResourceManagerService s_manager;

    @BeforeClass
    public static void startKernel() throws Exception
    {
        File deployment = File.createTempFile("deploy", ".xml");
        deployment.deleteOnExit();
        Files.write(deployment.toPath(), ("<deployment>"
            + "<service name='j2ee.resources' class='" + J2EEResourceManagerService.CLASS + "'>"
            + "<ObjectFactory factoryClass='" + RMIIIOPObjectFactory.class.getName() + "' objectClass='java.lang.String'/>"
            + "</service>"
            + "<service name='j2ee.url' class='com.hp.mwlabs.j2ee.api.net.URLResourceProvider'>"
            + "<url name='url/docs' uri='http://localhost/docs/'/></service>"
            + "</deployment>").getBytes());
        s_kernel = new Kernel("test");
        // With no argument definitions and no words, the argument processor holds no values and no
        // files.
        s_kernel.startServices(deployment.toURI().toURL(), new ArgumentProcessor(new Argument[0], new String[0]));
        s_manager = (J2EEResourceManagerService)s_kernel.lookup(J2EEResourceManagerService.class);
    }

    @AfterClass
    public static void stopKernel()
    {
        s_kernel.shutdown();
    }

    /**
     * Builds a reference with ResourceProvider.REFERENCE_RESOLVER as its factory and a
     * resource.name address holding the name, with no factory location. This is the shape the
     * manager routes to its providers.
     */
    private static Reference reference(String className, String name)
    {
        Reference ref = new Reference(className, ResourceProvider.REFERENCE_RESOLVER, null);
        ref.add(new StringRefAddr("resource.name", name));
        return ref;
    }

    @Test
    public void resolvesReferencesThroughTheProviderThatSupportsThem() throws Exception
    {
        assertEquals(new URL("http://localhost/docs/"),
                     s_manager.getObjectInstance(reference("java.net.URL", "url/docs"), null, null, null));
        // Each of these gives null rather than an exception: a name the URL provider lacks, a type
        // no provider supports, an argument that is not a Reference, and a manager made with new
        // instead of by the kernel.
        assertNull(s_manager.getObjectInstance(reference("java.net.URL", "url/none"), null, null, null));
        assertNull(s_manager.getObjectInstance(reference("javax.jms.Queue", "jms/q"), null, null, null));
        assertNull(s_manager.getObjectInstance("not a reference", null, null, null));
        assertNull(new J2EEResourceManagerService().getObjectInstance(reference("java.net.URL", "url/docs"), null, null, null));
    }

    @Test
    public void reconfiguredProviderLeavesNoStaleDescriptor() throws Exception
    {
        URLResourceProvider provider = (URLResourceProvider)s_kernel.lookup(URLResourceProvider.class);
        provider.addURL("url/added", "http://localhost/added/");
        provider.removeURL("url/added");
        // After the added name is removed again and the provider stops, the manager must no longer
        // answer even the name from the deployment.
        provider.stopService();
        try {
            assertNull(s_manager.getObjectInstance(reference("java.net.URL", "url/docs"), null, null, null));
        } finally {
            // The restart brings url/docs back for later tests, even if the assertion failed.
            provider.startService();
        }
    }

    @Test
    public void buildsObjectFactories() throws Exception
    {
        // A resolver reference gets the manager itself as its factory. A plain object, here a
        // String, gets the factory paired with its class.
        assertSame(s_manager, s_manager.createObjectFactory(reference("java.net.URL", "url/docs"), null));

        assertTrue(s_manager.createObjectFactory("name", null) instanceof RMIIIOPObjectFactory);
        s_manager.removeObjectFactory(RMIIIOPObjectFactory.class.getName());
        try {
            s_manager.createObjectFactory("name", null);
            fail("the removed factory still answers");
        } catch (NamingException e) {
            assertEquals("No object factory found", e.getMessage());
        } finally {
            // This restores the deployment's pairing so later tests see the same configuration.
            s_manager.setObjectFactory(RMIIIOPObjectFactory.class.getName(), "java.lang.String");
        }
    }

    @Test
    public void kernelBuilderHandsOnToTheResourceManager() throws Exception
    {
        ObjectFactoryBuilderImpl builder = new ObjectFactoryBuilderImpl();
        try {
            // The kernel's start has already installed a builder, so initialize must throw
            // IllegalStateException. Returning normally fails the test.
            builder.initialize(s_kernel.getServiceRegistry());
            fail("a second object factory builder was installed");
        } catch (IllegalStateException e) {
            // the resource manager's builder is installed
        }
        // Even though it was not installed, the builder answers through the kernel's registry.
        assertSame(s_manager, builder.createObjectFactory(reference("java.net.URL", "url/docs"), null));

        ObjectFactoryBuilderImpl alone = new ObjectFactoryBuilderImpl();
        try {
            // This registry returns null for every type. The exception is ignored because either
            // outcome is accepted here.
            alone.initialize(type -> null);
        } catch (IllegalStateException e) {
            // installed or not, it answers from its registry
        }
        Reference iiop = new Reference("org.omg.CORBA.Object", RMIIIOPObjectFactory.class.getName(), null);
        assertTrue(alone.createObjectFactory(iiop, null) instanceof RMIIIOPObjectFactory);
        // An object with no configured factory gets a factory that hands the object back
        // unchanged.
        assertEquals("plain", alone.createObjectFactory("plain", null).getObjectInstance("plain", null, null, null));
    }
}
