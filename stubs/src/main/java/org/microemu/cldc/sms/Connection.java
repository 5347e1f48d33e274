/*
 * Stand-in for the phone's SMS service, not part of the suite: MicroEmulator's Connector hands
 * every "sms://" URL to this class (org.microemu.cldc.<protocol>.Connection). The SMS network is
 * two folders, see Network and README, "The SMS stand-in".
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import org.microemu.microedition.io.ConnectionImplementation;

/** Opens "sms://NUMBER[:PORT]" as a client connection and "sms://:PORT" as a server connection. */
public class Connection implements ConnectionImplementation
{
    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException
    {
        if (!name.startsWith(Network.SCHEME))
            throw new IllegalArgumentException("not an sms URL: " + name);
        String rest = name.substring(Network.SCHEME.length());
        int colon = rest.indexOf(':');
        if (colon != 0)
        {
            if (rest.length() == 0)
                throw new IllegalArgumentException("no number in " + name);
            return new SmsConnection(name, -1);
        }
        int port;
        try
        {
            port = Integer.parseInt(rest.substring(1));
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("bad port in " + name);
        }
        SmsConnection server = new SmsConnection(null, port);
        Network.register(server);
        return server;
    }
}
