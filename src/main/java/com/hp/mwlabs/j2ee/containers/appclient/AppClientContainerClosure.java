/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.hp.mwlabs.j2ee.containers.appclient;

/**
 * Package-private, so only code in this package can reference it.
 */
class AppClientContainerClosure
{
}
