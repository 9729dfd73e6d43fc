// Stand-in for the missing application server's text embeddor: reads the command line, starts the
// kernel on the deployment file, logs to the console and runs until it is stopped.
package com.hp.mwlabs.csf.embeddors.text;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.common.util.Argument;
import com.hp.mw.common.util.ArgumentProcessor;
import com.hp.mw.common.util.ResourceManager;
import com.hp.mw.csf.Kernel;
import com.hp.mw.csf.ProductDescriptor;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

public abstract class Server
{
    public static final String CLASS = Server.class.getName();

    private ArgumentProcessor  m_processor;
    private Kernel             m_kernel;
    private Registry           m_registry;
    private JMXConnectorServer m_connector;
    private CountDownLatch     m_stopped = new CountDownLatch(1);

    public Server(String[] args) throws ApplicationException
    {
        m_processor = new ArgumentProcessor(getArguments(), args);
        if (isHelp())
            return;
        for (Argument argument : getArguments())
            if (argument.isRequired() && !m_processor.hasArgumentValue(argument.getName()))
                throw new ApplicationException(CLASS, 1, argument.getName());
    }

    protected abstract Argument[] getArguments();

    protected abstract URL createDeploymentURL(ArgumentProcessor ap);

    public abstract ProductDescriptor getProductDescriptor();

    /**
     * The base name of the bundle of the argument descriptions and messages.
     */
    public abstract String getResourceBundleBaseName();

    /**
     * Called once the deployment's services are started.
     */
    protected void handleKernelInitialized() throws ApplicationException
    {
    }

    /**
     * Whether the words of the command line that are not arguments are files
     * to deploy.
     */
    public boolean getAcceptsFiles()
    {
        return false;
    }

    /**
     * The -embeddorName value, else the bundle's default.embeddor.name, else
     * the class's name.
     */
    public String getName()
    {
        if (m_processor.hasArgumentValue("embeddorName"))
            return m_processor.getArgumentValue("embeddorName");
        return ResourceManager.getString(getResourceBundleBaseName(), "default.embeddor.name",
                                         getClass().getSimpleName());
    }

    protected boolean isHelp()
    {
        return m_processor.hasArgumentValue("help");
    }

    public Kernel getKernel()
    {
        return m_kernel;
    }

    /**
     * Prints the usage with -help; else starts the kernel and runs until it is
     * stopped or, where it accepts files, until the clients it started end.
     */
    public void execute() throws ApplicationException
    {
        if (isHelp()) {
            printUsage();
            return;
        }
        List<Thread> clients = startKernel();
        if (getAcceptsFiles()) {
            for (Thread client : clients)
                try {
                    client.join();
                } catch (InterruptedException e) {
                    break;
                }
            shutdown();
        } else {
            try {
                m_stopped.await();
            } catch (InterruptedException e) {
                shutdown();
            }
        }
    }

    /**
     * Starts the kernel's services, serves its MBeans with -jmxport, then
     * deploys and starts its targets.
     *
     * @return the threads that the targets started
     */
    protected List<Thread> startKernel() throws ApplicationException
    {
        m_kernel = new Kernel(getName());
        if (!m_processor.hasArgumentValue("nohook"))
            Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown));
        if (m_processor.hasArgumentValue("jmxport"))
            serveJMX(Integer.parseInt(m_processor.getArgumentValue("jmxport")));
        URL deployment = createDeploymentURL(m_processor);
        if (deployment == null)
            throw new ApplicationException(CLASS, 2);
        m_kernel.startServices(deployment, m_processor);
        handleKernelInitialized();
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        m_kernel.startTargets(getAcceptsFiles() ? m_processor.getFiles() : Collections.<String>emptyList());
        List<Thread> started = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && !thread.isDaemon())
                started.add(thread);
        return started;
    }

    private void serveJMX(int port) throws ApplicationException
    {
        try {
            RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
            m_registry = LocateRegistry.createRegistry(port, null, loopback);
            Map<String, Object> environment = new HashMap<String, Object>();
            environment.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
            m_connector = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"),
                environment, m_kernel.getAgent());
            m_connector.start();
        } catch (Exception e) {
            throw new ApplicationException(e, CLASS, 3, String.valueOf(port));
        }
    }

    /**
     * Stops the kernel in order, once.
     */
    protected synchronized void shutdown()
    {
        if (m_stopped.getCount() == 0)
            return;
        if (m_kernel != null)
            m_kernel.shutdown();
        try {
            if (m_connector != null)
                m_connector.stop();
            if (m_registry != null)
                UnicastRemoteObject.unexportObject(m_registry, true);
        } catch (Exception e) {
            // the JMX connector is going away with the kernel
        }
        m_stopped.countDown();
    }

    private void printUsage()
    {
        String bundle = getResourceBundleBaseName();
        System.out.println(ResourceManager.formatString(CLASS, "usage", getClass().getName(),
                                                        getAcceptsFiles() ? " [files]" : ""));
        for (Argument argument : getArguments()) {
            String key = argument.getDescriptionKey();
            System.out.println("  -" + argument.getName()
                + (argument.takesValue() ? " <" + argument.getExample() + ">" : "")
                + (key == null ? "" : "\t" + ResourceManager.getString(bundle, key, key))
                + (argument.isRequired() ? " " + ResourceManager.getString(CLASS, "required", "") : ""));
        }
    }
}
