package com.dalrevex.sdk.pst.bean;

/**
 * A shown channel in the "show_pid" log.
 */
public class ChannelPid {

    public String pid;

    public String spw;

    public ChannelPid(String pid, String spw) {
        this.pid = pid;
        this.spw = spw;
    }
}
