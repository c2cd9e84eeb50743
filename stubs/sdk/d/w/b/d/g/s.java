// Stand-in for the upload HTTP library (d.w.b.d, see d.w.b.d.f.b.a_2): the client that uploads run on.
package d.w.b.d.g;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class s {
    private final OkHttpClient client = new OkHttpClient();

    /** A client with the request's timeouts. */
    OkHttpClient client(d.w.b.d.f.b.a_2 request) {
        return client.newBuilder()
                .connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(request.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(request.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
