/*
 * Stand-in for the phone's SMS service (javax.wireless.messaging), not part of the suite: the
 * phone supplies this API; here it is compiled with the project (see README, "The SMS stand-in").
 * Only the members the project calls.
 */
package javax.wireless.messaging;

/** A message whose payload is text. */
public interface TextMessage extends Message
{
    String getPayloadText();

    void setPayloadText(String data);
}
