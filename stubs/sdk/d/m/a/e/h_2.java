// Stand-in for the one-click phone login SDK (a carrier sign-in service that no registry serves): its login
// authorisation listener.
package d.m.a.e;

public interface h_2 {
    void a(int code, String result);
}
