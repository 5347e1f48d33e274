/*
 * Stand-in for the phone's SMS service (javax.wireless.messaging), not part of the suite: the
 * phone supplies this API; here it is compiled with the project (see README, "The SMS stand-in").
 * Only the members the project calls.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * A connection opened by Connector.open("sms://NUMBER:PORT") (client: sends to that address)
 * or Connector.open("sms://:PORT") (server: also receives the messages sent to PORT).
 */
public interface MessageConnection extends javax.microedition.io.Connection
{
    /** The type of a text message, for newMessage. */
    String TEXT_MESSAGE = "text";

    /** A new message of the type; its address is the connection's (null on a server connection). */
    Message newMessage(String type);

    void send(Message msg) throws IOException, InterruptedIOException;

    /** Waits for the next message sent to this server connection's port. */
    Message receive() throws IOException, InterruptedIOException;
}
