/*
 * Pluggable transport strategy. Each implementation is identified by a name and takes over an
 * interceptor chain, given a ProtocolResult, to produce the Response.
 */
package app.http.protocol;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.protocol.interceptor.ProtocolResult;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface ProtocolHandler {

    @NonNull
    Response intercept(@NonNull Interceptor.Chain chain,
                       @NonNull ProtocolResult result) throws IOException;

    @NonNull
    String getName();
}
