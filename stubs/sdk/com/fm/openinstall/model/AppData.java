// Stand-in for the OpenInstall SDK (see com.fm.openinstall.OpenInstall): the install's channel and its parameters (JSON).
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
