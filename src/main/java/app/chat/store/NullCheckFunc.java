package app.chat.store;

import org.json.JSONObject;

/**
 * The result depends only on the object captured at construction, not on the argument passed to
 * call.
 */
public class NullCheckFunc implements l.d.A<JSONObject, Boolean> {

    public final DataManager dataManager;
    public final JSONObject value;

    public NullCheckFunc(DataManager dataManager, JSONObject value) {
        this.dataManager = dataManager;
        this.value = value;
    }

    @Override
    public Boolean call(JSONObject jsonObject) {
        return value != null;
    }
}
