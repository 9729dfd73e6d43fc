// Stand-in for the missing application server's common library (com.hp.mw.common.util.ArgumentProcessor).
package com.hp.mw.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a command line of -name value pairs and -flag switches against the
 * argument definitions; any other word is a file.
 */
public class ArgumentProcessor
{
    private Map<String, String> m_values = new HashMap<String, String>();
    private List<String>        m_files = new ArrayList<String>();

    public ArgumentProcessor(Argument[] definitions, String[] args)
    {
        Map<String, Argument> byName = new HashMap<String, Argument>();
        for (Argument definition : definitions)
            byName.put(definition.getName(), definition);
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-") && args[i].length() > 1) {
                String name = args[i].substring(1);
                Argument definition = byName.get(name);
                if (definition != null && definition.takesValue() && i + 1 < args.length)
                    m_values.put(name, args[++i]);
                else
                    m_values.put(name, "true");
            } else {
                m_files.add(args[i]);
            }
        }
    }

    public boolean hasArgumentValue(String name)
    {
        return m_values.containsKey(name);
    }

    public String getArgumentValue(String name)
    {
        return m_values.get(name);
    }

    public List<String> getFiles()
    {
        return m_files;
    }
}
