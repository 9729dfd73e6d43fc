// Stand-in for the missing application server's JMX library: an MBean over any object, whose
// public getters are its read-only attributes and whose public methods are its operations.
package com.hp.mw.jmx.modelmbean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;

public class ExtendedModelMBean implements DynamicMBean
{
    private Object m_resource;

    public ExtendedModelMBean(Object resource)
    {
        m_resource = resource;
    }

    public Object getAttribute(String name) throws AttributeNotFoundException, MBeanException, ReflectionException
    {
        if (find("get" + name, new String[0]) == null)
            throw new AttributeNotFoundException(name);
        return invoke("get" + name, new Object[0], new String[0]);
    }

    public AttributeList getAttributes(String[] names)
    {
        AttributeList list = new AttributeList();
        for (String name : names)
            try {
                list.add(new Attribute(name, getAttribute(name)));
            } catch (Exception e) {
                // an attribute that cannot be read is left out
            }
        return list;
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException
    {
        throw new AttributeNotFoundException(attribute.getName());
    }

    public AttributeList setAttributes(AttributeList attributes)
    {
        return new AttributeList();
    }

    public Object invoke(String name, Object[] params, String[] signature) throws MBeanException, ReflectionException
    {
        Method method = find(name, signature == null ? new String[0] : signature);
        if (method == null)
            throw new ReflectionException(new NoSuchMethodException(name));
        try {
            return method.invoke(m_resource, params);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException)e.getCause();
            throw new MBeanException(e.getCause() instanceof Exception ? (Exception)e.getCause() : e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    public MBeanInfo getMBeanInfo()
    {
        List<MBeanAttributeInfo> attributes = new ArrayList<MBeanAttributeInfo>();
        List<MBeanOperationInfo> operations = new ArrayList<MBeanOperationInfo>();
        for (Method method : m_resource.getClass().getMethods()) {
            if (method.getDeclaringClass() == Object.class)
                continue;
            operations.add(new MBeanOperationInfo(method.getName(), method));
            if (method.getName().startsWith("get") && method.getParameterCount() == 0)
                attributes.add(new MBeanAttributeInfo(method.getName().substring(3),
                    method.getReturnType().getName(), method.getName(), true, false, false));
        }
        return new MBeanInfo(m_resource.getClass().getName(), null,
                             attributes.toArray(new MBeanAttributeInfo[0]), null,
                             operations.toArray(new MBeanOperationInfo[0]), null);
    }

    private Method find(String name, String[] signature)
    {
        for (Method method : m_resource.getClass().getMethods()) {
            Class[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length != signature.length)
                continue;
            boolean match = true;
            for (int i = 0; i < types.length; i++)
                match &= types[i].getName().equals(signature[i]);
            if (match)
                return method;
        }
        return null;
    }
}
