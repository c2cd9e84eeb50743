// Stand-in for Huawei's push SDK, which no registry serves: a push as its service hands it over, with its data.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
