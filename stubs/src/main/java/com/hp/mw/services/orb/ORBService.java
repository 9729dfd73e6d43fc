// Stand-in for the missing application server's ORB service: a service whose ORB is
// glassfish's, started with the service and destroyed when it stops.
package com.hp.mw.services.orb;

import com.hp.mw.csf.Animatable;
import com.hp.mw.csf.Service;
import com.hp.mw.csf.ServiceContext;

import org.omg.CORBA.ORB;

public class ORBService implements Service, Animatable
{
    private ORB m_orb;

    public void setServiceContext(ServiceContext context)
    {
    }

    public void startService()
    {
        m_orb = ORB.init(new String[0], null);
    }

    public void stopService()
    {
        m_orb.destroy();
    }

    public ORB getORBReference()
    {
        return m_orb;
    }
}
