// Stand-in for the missing application server kernel (CSF): the started services of a kernel, found by type.
package com.hp.mw.csf;

public interface ServiceRegistry
{
    /**
     * @return the first started service of that type, or null
     */
    Object lookup(Class type);
}
