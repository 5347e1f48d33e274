/*
 * Stand-in for the phone's SMS service, not part of the suite: the SMS network of this one
 * machine is two folders (README, "The SMS stand-in").
 *
 * Sending writes the message into the outbox folder (system property sms.outbox, default
 * sms/outbox under the working directory) as a file TIME-N.sms:
 *     to: sms://+15550001:5000
 *     (empty line)
 *     the text, as it is
 * A message for this phone is a file put into the inbox folder (property sms.inbox, default
 * sms/inbox); every name not starting with "." is read, in name order:
 *     port: 5000
 *     from: +15550001
 *     (empty line)
 *     the text (one line break at its end is dropped)
 * It is delivered to the server connection open on that port ("sms://:5000"), with the address
 * sms://+15550001:5000, and the file is deleted. Files for a port with no open server connection
 * wait in the folder. Files are UTF-8.
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;

class Network
{
    static final String SCHEME = "sms://";

    /** Open server connections by port; the last one opened on a port gets its messages. */
    private static final Hashtable servers = new Hashtable();
    private static Thread inboxThread;
    private static long sent;

    static File inbox()
    {
        return new File(System.getProperty("sms.inbox", "sms/inbox")).getAbsoluteFile();
    }

    static File outbox()
    {
        return new File(System.getProperty("sms.outbox", "sms/outbox")).getAbsoluteFile();
    }

    static synchronized void register(SmsConnection c)
    {
        servers.put(new Integer(c.port), c);
        inbox().mkdirs();
        if (inboxThread == null)
        {
            inboxThread = new Thread("SMS inbox")
            {
                public void run()
                {
                    while (true)
                    {
                        try
                        {
                            Thread.sleep(200);
                            readInbox();
                        }
                        catch (Throwable t)
                        {
                            t.printStackTrace();
                        }
                    }
                }
            };
            inboxThread.setDaemon(true);
            inboxThread.start();
        }
    }

    static synchronized void unregister(SmsConnection c)
    {
        Integer port = new Integer(c.port);
        if (servers.get(port) == c)
            servers.remove(port);
    }

    /** Writes the message into the outbox (first under a dot name, then renamed). */
    static void send(String address, String text) throws IOException
    {
        if (address == null || !address.startsWith(SCHEME) || address.length() == SCHEME.length()
                || address.charAt(SCHEME.length()) == ':')
            throw new IllegalArgumentException("no number to send to: " + address);
        File dir = outbox();
        dir.mkdirs();
        String name;
        synchronized (Network.class)
        {
            name = System.currentTimeMillis() + "-" + (++sent) + ".sms";
        }
        File tmp = new File(dir, "." + name);
        OutputStream out = new FileOutputStream(tmp);
        try
        {
            out.write(("to: " + address + "\n\n" + (text == null ? "" : text)).getBytes("UTF-8"));
        }
        finally
        {
            out.close();
        }
        if (!tmp.renameTo(new File(dir, name)))
            throw new IOException("cannot write " + name + " in " + dir);
    }

    /** Delivers each complete inbox file whose port has an open server connection. */
    static void readInbox() throws IOException
    {
        String[] names = inbox().list();
        if (names == null)
            return;
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(inbox(), names[i]);
            if (names[i].startsWith(".") || !f.isFile())
                continue;
            String file = read(f);
            String port = null, from = null;
            int at = 0, end;
            // header lines up to the first empty line
            while ((end = file.indexOf('\n', at)) >= 0)
            {
                String line = file.substring(at, end).trim();
                at = end + 1;
                if (line.length() == 0)
                    break;
                int colon = line.indexOf(':');
                if (colon < 0)
                    continue;
                String key = line.substring(0, colon).trim().toLowerCase();
                if (key.equals("port"))
                    port = line.substring(colon + 1).trim();
                else if (key.equals("from"))
                    from = line.substring(colon + 1).trim();
            }
            if (end < 0 || port == null || from == null)
                continue; // not complete (yet)
            SmsConnection c;
            try
            {
                c = (SmsConnection) servers.get(new Integer(Integer.parseInt(port)));
            }
            catch (NumberFormatException e)
            {
                continue;
            }
            if (c == null)
                continue;
            String text = file.substring(at);
            if (text.endsWith("\r\n"))
                text = text.substring(0, text.length() - 2);
            else if (text.endsWith("\n"))
                text = text.substring(0, text.length() - 1);
            if (!f.delete())
                continue;
            c.deliver(new SmsTextMessage(SCHEME + from + ":" + port, text));
        }
    }

    private static String read(File f) throws IOException
    {
        InputStream in = new FileInputStream(f);
        try
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0)
                b.write(buf, 0, n);
            return new String(b.toByteArray(), "UTF-8");
        }
        finally
        {
            in.close();
        }
    }
}
