// Stand-in for the missing application server kernel (CSF): a product descriptor whose name is a message of a bundle.
package com.hp.mw.csf;

import com.hp.mw.common.util.ResourceManager;

public class ProductDescriptorSupport implements ProductDescriptor
{
    private String m_name;

    public ProductDescriptorSupport(String bundle, String key)
    {
        m_name = ResourceManager.getString(bundle, key, key);
    }

    public String getName()
    {
        return m_name;
    }
}
