/*
 * Predicate that returns true when the JSONObject captured at construction is non-null. Every
 * emission gets the same answer.
 */
package app.chat.store;

import org.json.JSONObject;

public class NullCheckFunc implements rx.functions.Func1<JSONObject, Boolean> {

    public final ImStorage dataManager;
    public final JSONObject value;

    public NullCheckFunc(ImStorage dataManager, JSONObject value) {
        this.dataManager = dataManager;
        this.value = value;
    }

    @Override
    public Boolean call(JSONObject jsonObject) {
        return value != null;
    }
}
