// Stand-in for the JDK's CosNaming context factory, which the JDK dropped: glassfish's does the work.
package com.sun.jndi.cosnaming;

public class CNCtxFactory extends org.glassfish.jndi.cosnaming.CNCtxFactory
{
}
