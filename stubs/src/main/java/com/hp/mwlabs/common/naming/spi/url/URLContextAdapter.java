// Stand-in for the missing application server's naming library: what answers the names of a URL scheme.
package com.hp.mwlabs.common.naming.spi.url;

import javax.naming.Name;
import javax.naming.NamingException;

public interface URLContextAdapter
{
    Object lookup(String name) throws NamingException;

    Name parse(String name) throws NamingException;
}
