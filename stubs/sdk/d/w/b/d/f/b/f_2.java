// Stand-in (see a_2): the POST upload request.
package d.w.b.d.f.b;

public class f_2 extends a_2 {
    public f_2(String url) {
        super(url);
    }

    @Override
    public String method() {
        return "POST";
    }
}
