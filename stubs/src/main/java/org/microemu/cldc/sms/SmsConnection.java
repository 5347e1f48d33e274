/*
 * Stand-in for the phone's SMS service, not part of the suite: a message connection of the
 * stand-in (see Network and README, "The SMS stand-in").
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** A client connection (address set, port -1) sends; a server connection (port set) also receives. */
class SmsConnection implements MessageConnection
{
    private final String address;
    final int port;
    private final Vector queue = new Vector();
    private boolean closed;

    SmsConnection(String address, int port)
    {
        this.address = address;
        this.port = port;
    }

    public Message newMessage(String type)
    {
        if (!TEXT_MESSAGE.equals(type))
            throw new IllegalArgumentException("only text messages: " + type);
        return new SmsTextMessage(address, null);
    }

    public void send(Message msg) throws IOException
    {
        checkOpen();
        if (!(msg instanceof TextMessage))
            throw new IllegalArgumentException("not a text message");
        Network.send(msg.getAddress(), ((TextMessage) msg).getPayloadText());
    }

    public Message receive() throws IOException
    {
        if (port < 0)
            throw new IOException("receive on a client connection");
        synchronized (this)
        {
            while (queue.isEmpty())
            {
                if (closed)
                    throw new InterruptedIOException("connection closed");
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    throw new InterruptedIOException("interrupted");
                }
            }
            Message m = (Message) queue.elementAt(0);
            queue.removeElementAt(0);
            return m;
        }
    }

    public void close()
    {
        synchronized (this)
        {
            closed = true;
            notifyAll();
        }
        if (port >= 0)
            Network.unregister(this);
    }

    /** Called by Network's inbox thread for a message sent to this connection's port. */
    synchronized void deliver(Message m)
    {
        queue.addElement(m);
        notifyAll();
    }

    private synchronized void checkOpen() throws IOException
    {
        if (closed)
            throw new IOException("connection closed");
    }
}
