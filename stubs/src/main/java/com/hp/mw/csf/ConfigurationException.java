// Stand-in for the missing application server kernel (CSF): a configuration that cannot be read or changed.
package com.hp.mw.csf;

public class ConfigurationException extends Exception
{
    public ConfigurationException(String message)
    {
        super(message);
    }
}
