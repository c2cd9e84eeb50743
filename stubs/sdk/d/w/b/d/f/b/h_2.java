// Stand-in (see a_2): the PUT upload request.
package d.w.b.d.f.b;

public class h_2 extends a_2 {
    public h_2(String url) {
        super(url);
    }

    @Override
    public String method() {
        return "PUT";
    }
}
