/*
 * Stand-in for the phone's SMS service (javax.wireless.messaging), not part of the suite: the
 * phone supplies this API; here it is compiled with the project (see README, "The SMS stand-in").
 * Only the members the project calls.
 */
package javax.wireless.messaging;

/** Told when a message has arrived on a server connection; it then calls receive() to get it. */
public interface MessageListener
{
    void notifyIncomingMessage(MessageConnection conn);
}
