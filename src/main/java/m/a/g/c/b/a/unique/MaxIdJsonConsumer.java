/*
 * Adapts UniqueHelper.putMaxId to a Consumer, so an Optional id can be written as max-id into a
 * given JSON object; the value must be a Long.
 */
package m.a.g.c.b.a.unique;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class MaxIdJsonConsumer implements Consumer {
    private final JSONObject json;

    public MaxIdJsonConsumer(JSONObject json) {
        this.json = json;
    }

    @Override
    public final void accept(Object value) {
        UniqueHelper.putMaxId(this.json, (Long) value);
    }
}
