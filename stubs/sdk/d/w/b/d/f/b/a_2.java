// Stand-in for the upload HTTP library that the app names by its shrunk names (d.w.b.d, not served by any registry):
// an upload request (URL, headers, file, timeouts and a progress callback); f_2 is its POST form, h_2 its PUT form.
// d.w.b.d.g.o_2 sends it.
package d.w.b.d.f.b;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class a_2 {
    public final String url;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public File file;
    public long connectTimeout = 10000L;
    public long readTimeout = 10000L;
    public long writeTimeout = 10000L;
    public d.w.b.d.g.a_2 callback;

    protected a_2(String url) {
        this.url = url;
    }

    /** The HTTP method of the request. */
    public abstract String method();

    public void a(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void a(File file) {
        this.file = file;
    }

    public void a(d.w.b.d.g.a_2 callback) {
        this.callback = callback;
    }

    public void b(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void d(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void c(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
