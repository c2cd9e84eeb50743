// Stand-in for the upload HTTP library (d.w.b.d, see d.w.b.d.f.b.a_2): one upload task. It takes a tag, a priority,
// the request and its state (0 idle, 2 running, 3 done, 4 failed); d() gives the task, a() sends the file and
// returns the server's response, reporting progress to the request's callback.
package d.w.b.d.g;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class o_2 {
    private static final s CLIENT = new s();

    public String tag;
    public int state;
    public long speed;
    public d.w.b.d.f.b.a_2 request;
    private final s client;

    public o_2() {
        this(CLIENT);
    }

    public o_2(s client) {
        this.client = client;
    }

    public void a(String tag) {
        this.tag = tag;
    }

    /** The state (or priority, which here is the same field's first value). */
    public void a(int state) {
        this.state = state;
    }

    public void a(long speed) {
        this.speed = speed;
    }

    public void a(d.w.b.d.f.b.a_2 request) {
        this.request = request;
    }

    public o_2 d() {
        return this;
    }

    /** Sends the request's file as the body and returns the response. */
    public Response a() throws IOException {
        d.w.b.d.f.b.a_2 req = request;
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return req.file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long done = 0;
                long start = System.currentTimeMillis();
                try (Source source = Okio.source(req.file)) {
                    long read;
                    while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                        sink.flush();
                        done += read;
                        if (req.callback != null) {
                            long ms = Math.max(1, System.currentTimeMillis() - start);
                            req.callback.b(done, total, total == 0 ? 1f : done / (float) total, done * 1000 / ms);
                        }
                    }
                }
            }
        };
        Request.Builder builder = new Request.Builder().url(req.url).method(req.method(), body);
        req.headers.forEach(builder::header);
        return client.client(req).newCall(builder.build()).execute();
    }
}
