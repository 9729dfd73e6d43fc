// Stand-in for the missing application server kernel (CSF): what the kernel shows of the product it runs.
package com.hp.mw.csf;

public interface ProductDescriptor
{
    String getName();
}
