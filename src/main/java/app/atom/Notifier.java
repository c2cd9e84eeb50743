/*
 * Static notify hooks taking an AtomListener and an id string; all three bodies are empty, so
 * calls do nothing.
 */
package app.atom;

public final class Notifier {
    public static void notifySmid(AtomManager.AtomListener listener, String smid) {

    }
    public static void notifyOther(AtomManager.AtomListener listener, String otherInfo) {

    }
    public static void notifyOaid(AtomManager.AtomListener listener, String oaid) {

    }

}
