/*
 * Stand-in for the phone's SMS service, not part of the suite: the text message that the
 * stand-in's connections make and deliver (see README, "The SMS stand-in").
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.TextMessage;

class SmsTextMessage implements TextMessage
{
    private String address;
    private String text;

    SmsTextMessage(String address, String text)
    {
        this.address = address;
        this.text = text;
    }

    public String getAddress()
    {
        return address;
    }

    public String getPayloadText()
    {
        return text;
    }

    public void setPayloadText(String data)
    {
        text = data;
    }
}
