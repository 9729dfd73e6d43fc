// Stand-in for the missing application server kernel (CSF): a deployment target, to which the kernel deploys archives.
package com.hp.mw.csf;

public interface Target
{
    /**
     * @param deployable pairs of {url, mime type}
     */
    void deploy(String identifier, String[][] deployable);

    void start();
}
