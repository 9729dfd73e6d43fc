package com.hp.mwlabs.j2ee.resources;

import javax.naming.Reference;

/**
 * This interface is used as a descriptor which specifies the availability
 * of the resources of a resource provider.
 *
 */
public interface ResourceProviderDescriptor {

  // constants describing attributes used as keys to describe a resource
  public static final String RESOURCE_NAME = "resource.name";
  public static final String RESOURCE_TYPE = "resource.type";

  /**
   * This allows the Resource Manager service to ask if the Resource Provider
   * can provide access to the requested resource.
   */
  public boolean isResourceSupported (Reference ref);

  /**
   * Get the value of the given attribute of a given resource node element.
   * 
   */
  public String getAttributeValueForResource (String resourceNode,
      String resourceName, String attrName);

}
