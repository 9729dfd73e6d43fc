// Stand-in for the missing application server's common library (com.hp.mw.common.util.Argument).
package com.hp.mw.common.util;

/**
 * The definition of one command-line argument: -name, or -name value.
 */
public class Argument
{
    private String  m_name;
    private boolean m_required;
    private int     m_maxValues;
    private String  m_descriptionKey;
    private String  m_example;

    public Argument(String name, boolean required)
    {
        this(name, required, 0, 0, null, null);
    }

    public Argument(String name, boolean required, int minValues, int maxValues,
                    String descriptionKey, String example)
    {
        m_name = name;
        m_required = required;
        m_maxValues = maxValues;
        m_descriptionKey = descriptionKey;
        m_example = example;
    }

    public String getName()
    {
        return m_name;
    }

    public boolean isRequired()
    {
        return m_required;
    }

    public boolean takesValue()
    {
        return m_maxValues > 0;
    }

    public String getDescriptionKey()
    {
        return m_descriptionKey;
    }

    public String getExample()
    {
        return m_example;
    }
}
