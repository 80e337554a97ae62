/*
 * Pairs a callback key with its JSON payload for Unity.
 */
package com.sdk.bean;

public class MessageInfo {

    public String method;
    public String data;

    public MessageInfo(String method, String data) {
        this.method = method;
        this.data = data;
    }
}
