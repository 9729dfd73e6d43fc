// Stand-in for the missing application server kernel (CSF): the kernel's security manager, with which access providers register.
package com.hp.mw.csf;

import com.hp.mw.security.AccessProvider;

public interface AccessManager
{
    void register(AccessProvider provider);
}
