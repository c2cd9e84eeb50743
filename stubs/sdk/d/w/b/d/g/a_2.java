// Stand-in for the upload HTTP library (d.w.b.d, see d.w.b.d.f.b.a_2): a request's callback; b(...) hears the
// upload's progress as the file's bytes are written.
package d.w.b.d.g;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a_2 {
    public void b(long currentBytes, long totalBytes, float progress, long networkSpeed) {
    }

    public abstract Object a(Response response) throws Exception;

    public abstract void a(Object result, Call call, Response response);
}
