/*
 * Default protocol handler, registered through the ServiceProvider annotation under the
 * ProtocolHandler interface and identified by the name "h1". It ignores the ProtocolResult and
 * lets the interceptor chain proceed with the original request unchanged, so requests handled by
 * it take OkHttp's normal path.
 */
package app.http.protocol.impl;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.http.protocol.ProtocolHandler;
import app.protocol.interceptor.ProtocolResult;

import framework.service.loader.annotation.ServiceProvider;

import okhttp3.Interceptor;
import okhttp3.Response;

@ServiceProvider(ProtocolHandler.class)
public class Http1Protocol implements ProtocolHandler {

    public static final String H1_NAME = "h1";

    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain,
                              @NonNull ProtocolResult result) throws IOException {
        return chain.proceed(chain.request());
    }

    @NonNull
    @Override
    public String getName() {
        return H1_NAME;
    }
}
