/*
 * Stand-in for the phone's SMS service (javax.wireless.messaging), not part of the suite: the
 * phone supplies this API; here it is compiled with the project (see README, "The SMS stand-in").
 * Only the members the project calls.
 */
package javax.wireless.messaging;

/** A message with its address: the receiver's for one to send, the sender's for one received. */
public interface Message
{
    /** "sms://NUMBER:PORT"; null when not set. */
    String getAddress();
}
