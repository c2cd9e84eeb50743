// Stand-in for the one-click phone login SDK (a carrier sign-in service that no registry serves): its pre-fetch
// (masked number) listener.
package d.m.a.e;

public interface d_2 {
    void a(int code, String result);
}
