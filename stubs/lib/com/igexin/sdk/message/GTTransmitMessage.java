// Stand-in for the GeTui push SDK (a push service cannot be had here): only the members this app calls.
package com.igexin.sdk.message;

/**
 * A pass-through ("transmit") message and its payload bytes.
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
