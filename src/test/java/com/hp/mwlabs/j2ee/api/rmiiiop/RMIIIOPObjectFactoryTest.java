/*
 * Tests RMIIIOPObjectFactory against a transient CORBA name service that the test starts in its
 * own ORB, on the port named in the factory's resource bundle. The second test expects the factory
 * to log an error and return null when nothing answers.
 */
package com.hp.mwlabs.j2ee.api.rmiiiop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mw.common.util.ResourceManager;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;
import org.omg.CORBA.ORB;

public class RMIIIOPObjectFactoryTest
{
    /**
     * The port comes from the resource bundle of the factory class, so the name service is started
     * where the factory will look for it.
     */
    private static final String PORT = ResourceManager.getString(RMIIIOPObjectFactory.class.getName(), "port", null);

    @Test
    public void looksNamesUpInTheNameServerOfItsBundle() throws Exception
    {
        Properties properties = new Properties();
        properties.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        properties.put("org.omg.CORBA.ORBInitialPort", PORT);
        // The same port serves as the initial port and the persistent server port, so the name
        // service listens where clients connect.
        properties.put("com.sun.corba.ee.POA.ORBPersistentServerPort", PORT);
        properties.put("org.omg.CORBA.ORBServerId", "1000000");
        ORB orb = ORB.init(new String[0], properties);
        try {
            new TransientNameService((com.sun.corba.ee.spi.orb.ORB)orb);
            Hashtable<String, String> environment = new Hashtable<String, String>();
            environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.cosnaming.CNCtxFactory");
            environment.put(Context.PROVIDER_URL, "iiop://localhost:" + PORT);
            // Binds the subcontext shop through the CosNaming JNDI provider, so the factory has a
            // name to find.
            new InitialContext(environment).createSubcontext("shop");

            RMIIIOPObjectFactory factory = new RMIIIOPObjectFactory();
            // Both a String name and a CompoundName resolve. An unbound name gives null rather
            // than an exception.
            assertTrue(factory.getObjectInstance("shop", null, null, null) instanceof Context);
            Properties syntax = new Properties();
            syntax.put("jndi.syntax.direction", "left_to_right");
            syntax.put("jndi.syntax.separator", "/");
            assertNotNull(factory.getObjectInstance(new CompoundName("shop", syntax), null, null, null));
            assertNull(factory.getObjectInstance("nothing", null, null, null));
        } finally {
            // shutdown(true) waits for pending work to end, then destroy releases the ORB and its
            // port.
            orb.shutdown(true);
            orb.destroy();
        }
    }

    @Test
    public void withoutANameServerItLogsAndAnswersNull() throws Exception
    {
        // the ORB gives up connecting after half a second, not after its default two minutes
        System.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "50:500:100");
        // System.out is swapped to capture the factory's log line and is restored in finally even
        // if the lookup throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertNull(new RMIIIOPObjectFactory().getObjectInstance("shop", null, null, null));
        } finally {
            System.setOut(out);
        }
        // Checked after System.out is restored, so a failure message reaches the real console.
        assertTrue(log.toString(), log.toString().startsWith("[ERROR] Cannot create the RMI-IIOP context: "));
    }
}
