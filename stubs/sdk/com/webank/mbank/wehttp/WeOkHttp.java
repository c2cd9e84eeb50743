// Stand-in for the WeBank SDK's HTTP helper (ships with the face verification SDK, which no registry serves): the
// members the app calls; the settings go onto a served OkHttp client.
package com.webank.mbank.wehttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class WeOkHttp {
    private OkHttpClient client = new OkHttpClient();

    public Config config() {
        return new Config();
    }

    /** A POST to [url]; its body and answer type are given on the request (WeReq.bodyJson / execute). */
    public WeReq<Object> post(String url) {
        return new WeReq<>(client, url);
    }

    public class Config {
        public Config timeout(long connectSeconds, long readSeconds, long writeSeconds) {
            client = client.newBuilder()
                    .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                    .readTimeout(readSeconds, TimeUnit.SECONDS)
                    .writeTimeout(writeSeconds, TimeUnit.SECONDS)
                    .build();
            return this;
        }

        public Config log(WeLog.Level level) {
            return this;
        }
    }
}
