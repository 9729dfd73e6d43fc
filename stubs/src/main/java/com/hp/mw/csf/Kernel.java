// Stand-in for the missing application server kernel (CSF): reads a deployment file, starts its
// services in order and stops them in reverse, and deploys archives to its targets.
package com.hp.mw.csf;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.common.net.URLUtils;
import com.hp.mw.common.util.ArgumentProcessor;
import com.hp.mw.common.util.logging.Logger;
import com.hp.mw.security.AccessProvider;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Kernel implements ServiceRegistry
{
    public static final String CLASS = Kernel.class.getName();

    public static final String MIME_TYPE_ZIP = "application/zip";
    public static final String MIME_TYPE_DIR = "application/x-java-directory";

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

    private String        m_embeddorName;
    private MBeanServer   m_agent = MBeanServerFactory.newMBeanServer();
    private Logger        m_logger = new Logger(CLASS);
    private Document      m_deployment;
    private List<Context> m_services = new ArrayList<Context>();
    private AccessManager m_accessManager = new AccessManager() {
        public void register(AccessProvider provider)
        {
            javax.security.auth.login.Configuration.setConfiguration(provider);
        }
    };

    public Kernel(String embeddorName)
    {
        m_embeddorName = embeddorName;
    }

    /**
     * The JMX domain of the MBeans of this kernel's services.
     */
    public String getEmbeddorName()
    {
        return m_embeddorName;
    }

    public ServiceRegistry getServiceRegistry()
    {
        return this;
    }

    public MBeanServer getAgent()
    {
        return m_agent;
    }

    public Object lookup(Class type)
    {
        for (Context service : m_services)
            if (type.isInstance(service.m_object))
                return service.m_object;
        return null;
    }

    public List<String> getServiceNames()
    {
        List<String> names = new ArrayList<String>();
        for (Context service : m_services)
            names.add(service.m_name);
        return names;
    }

    /**
     * Reads the deployment file, with each ${name} replaced by the value of that
     * command-line argument, and starts its services in order.
     */
    public void startServices(URL deployment, ArgumentProcessor arguments) throws ApplicationException
    {
        try {
            m_deployment = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(deployment.openStream());
        } catch (Exception e) {
            throw new ApplicationException(e, CLASS, 1, deployment);
        }
        replaceVariables(m_deployment.getDocumentElement(), arguments);
        for (Element element : children("service")) {
            Context context = new Context(element);
            try {
                Object service = Class.forName(element.getAttribute("class")).getConstructor().newInstance();
                context.m_object = service;
                ((Service)service).setServiceContext(context);
                if (service instanceof Initializable)
                    ((Initializable)service).initializeService();
                if (service instanceof Animatable)
                    ((Animatable)service).startService();
            } catch (Exception e) {
                throw new ApplicationException(e, CLASS, 2, context.m_name);
            }
            m_services.add(context);
            m_logger.info("serviceStarted", context.m_name);
        }
    }

    /**
     * Creates each target, deploys to it its deploy value and the files, and starts it.
     */
    public void startTargets(List<String> files) throws ApplicationException
    {
        for (Element element : children("target")) {
            Context context = new Context(element);
            String className = element.getAttribute("class");
            Target target;
            try {
                target = (Target)Class.forName(className).getConstructor(Logger.class, ServiceContext.class)
                    .newInstance(new Logger(className), context);
            } catch (Exception e) {
                throw new ApplicationException(e, CLASS, 3, context.m_name);
            }
            context.m_object = target;
            List<String> deployables = new ArrayList<String>(files);
            String deploy = element.getAttribute("deploy");
            if (deploy.length() > 0 && !VARIABLE.matcher(deploy).find())
                deployables.add(0, deploy);
            for (String deployable : deployables) {
                String url = deployable.indexOf(':') > 1 ? deployable : URLUtils.getFileURL(deployable);
                try {
                    boolean dir = new File(new URL(url).getFile()).isDirectory();
                    target.deploy(null, new String[][] {{url, dir ? MIME_TYPE_DIR : MIME_TYPE_ZIP}});
                } catch (Exception e) {
                    m_logger.error("deployFailed", url, context.m_name, e);
                }
            }
            try {
                target.start();
            } catch (RuntimeException e) {
                m_logger.error("startFailed", context.m_name, e);
            }
        }
    }

    /**
     * Stops the services in reverse order.
     */
    public void shutdown()
    {
        for (int i = m_services.size() - 1; i >= 0; i--) {
            Context context = m_services.remove(i);
            try {
                if (context.m_object instanceof Animatable)
                    ((Animatable)context.m_object).stopService();
                if (context.m_object instanceof Destroyable)
                    ((Destroyable)context.m_object).destroyService();
                m_logger.info("serviceStopped", context.m_name);
            } catch (Exception e) {
                m_logger.error("stopFailed", context.m_name, e);
            }
        }
    }

    private List<Element> children(String tagName)
    {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = m_deployment.getDocumentElement().getElementsByTagName(tagName);
        for (int i = 0; i < nodes.getLength(); i++)
            elements.add((Element)nodes.item(i));
        return elements;
    }

    private static void replaceVariables(Element element, ArgumentProcessor arguments)
    {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr)attributes.item(i);
            Matcher m = VARIABLE.matcher(attr.getValue());
            StringBuffer value = new StringBuffer();
            while (m.find())
                m.appendReplacement(value, Matcher.quoteReplacement(arguments.hasArgumentValue(m.group(1))
                    ? arguments.getArgumentValue(m.group(1)) : m.group()));
            m.appendTail(value);
            attr.setValue(value.toString());
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
            if (child instanceof Element)
                replaceVariables((Element)child, arguments);
    }

    /**
     * The context of one service or target: its name and its own configuration.
     */
    private class Context implements ServiceContext
    {
        private String       m_name;
        private Document     m_config;
        private Object       m_object;

        Context(Element element)
        {
            m_name = element.getAttribute("name");
            try {
                m_config = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            m_config.appendChild(m_config.importNode(element, true));
        }

        public String getFullName()
        {
            return m_name;
        }

        public Kernel getKernel()
        {
            return Kernel.this;
        }

        public MBeanServer getAgent()
        {
            return m_agent;
        }

        public synchronized Configuration cloneConfiguration()
        {
            return new Configuration((Document)m_config.cloneNode(true));
        }

        public synchronized void modifyConfiguration(ConfigurationModifier modifier) throws ConfigurationException
        {
            modifier.modifyConfiguration(new Configuration(m_config));
        }

        public Object acquireService(Class type, long timeout, Object requestor) throws ServiceException
        {
            Object service = lookup(type);
            if (service == null)
                throw new ServiceException("no started service of type " + type.getName());
            return service;
        }

        public void releaseService(Object service)
        {
        }

        public AccessManager getAccessManager()
        {
            return m_accessManager;
        }

        public Object getContextProxy()
        {
            return m_object;
        }

        public Object getContextProxy(Object object)
        {
            return object;
        }
    }
}
