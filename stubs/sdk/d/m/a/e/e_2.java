// Stand-in for the one-click phone login SDK (a carrier sign-in service that no registry serves): its init listener.
package d.m.a.e;

public interface e_2 {
    void a(int code, String result);
}
