// Stand-in for the missing application server's security service (a plain sign-in stand-in):
// provides the JAAS entry username_password, which checks a name and a password against the
// <user name="..." password="..."/> elements of its configuration.
package com.hp.mw.security;

import com.hp.mw.common.xml.XPathUtils;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mw.csf.Initializable;
import com.hp.mw.csf.Service;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.csf.ServiceException;

import com.sun.security.auth.UserPrincipal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.w3c.dom.Element;
import org.w3c.dom.traversal.NodeIterator;

public class AccessProvider extends Configuration implements Service, Initializable
{
    public static final String LOGIN_ENTRY = "username_password";

    private ServiceContext      m_context;
    private Map<String, String> m_passwords = new HashMap<String, String>();

    public void setServiceContext(ServiceContext context)
    {
        m_context = context;
    }

    public void initializeService() throws ServiceException
    {
        try {
            NodeIterator users = XPathUtils.getNodes(m_context.cloneConfiguration().getDocument(), "user");
            for (Element user; (user = (Element)users.nextNode()) != null; )
                m_passwords.put(user.getAttribute("name"), user.getAttribute("password"));
        } catch (ConfigurationException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    public AppConfigurationEntry[] getAppConfigurationEntry(String name)
    {
        if (!LOGIN_ENTRY.equals(name))
            return null;
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("provider", this);
        return new AppConfigurationEntry[] {new AppConfigurationEntry(PasswordLoginModule.class.getName(),
            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
    }

    boolean isPassword(String name, char[] password)
    {
        String expected = m_passwords.get(name);
        return expected != null && password != null && Arrays.equals(expected.toCharArray(), password);
    }

    /**
     * Asks the callback handler for a name and a password and checks them.
     */
    public static class PasswordLoginModule implements LoginModule
    {
        private Subject         m_subject;
        private CallbackHandler m_handler;
        private AccessProvider  m_provider;
        private UserPrincipal   m_principal;

        public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
        {
            m_subject = subject;
            m_handler = handler;
            m_provider = (AccessProvider)options.get("provider");
        }

        public boolean login() throws LoginException
        {
            NameCallback name = new NameCallback("User Name: ");
            PasswordCallback password = new PasswordCallback("Password: ", false);
            try {
                m_handler.handle(new Callback[] {name, password});
            } catch (Exception e) {
                throw new LoginException(e.toString());
            }
            if (!m_provider.isPassword(name.getName(), password.getPassword()))
                throw new FailedLoginException("wrong name or password for " + name.getName());
            m_principal = new UserPrincipal(name.getName());
            return true;
        }

        public boolean commit()
        {
            m_subject.getPrincipals().add(m_principal);
            return true;
        }

        public boolean abort()
        {
            m_principal = null;
            return true;
        }

        public boolean logout()
        {
            m_subject.getPrincipals().remove(m_principal);
            return true;
        }
    }
}
