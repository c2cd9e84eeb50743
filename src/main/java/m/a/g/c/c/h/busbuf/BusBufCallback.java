package m.a.g.c.c.h.busbuf;

import b.b.L;

import org.json.JSONObject;

/**
 * For one parse call, onObject may fire several times, and onError fires only if onObject never
 * did.
 */
public interface BusBufCallback {
    void onObject(@L JSONObject object);
    void onError(@L String error);
}
