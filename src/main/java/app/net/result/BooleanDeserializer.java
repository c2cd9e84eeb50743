/*
 * Gson deserializer that reads a JSON value as a Boolean and accepts JSON booleans, numbers and
 * strings. If the Robust patch proxy reports a loaded patch, its result is returned in place of
 * this body. Otherwise booleans pass through, numbers are true only when positive, and strings are
 * true only when they spell "true" in any case. Every other input gives false, never null.
 */
package app.net.result;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 9453, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (jsonElement.isJsonPrimitive()) {
            JsonPrimitive prim = jsonElement.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            } else if (prim.isNumber()) {
                // The number is read as an int, so 1 or 7 give true, while 0 and -2 give false;
                // 0.9 truncates to 0 and also gives false.
                return prim.getAsInt() > 0;
            } else if (prim.isString()) {
                // The comparison ignores case, so "TRUE" and "True" give true, while "1", "yes"
                // and "" give false.
                String str = prim.getAsString();
                // 再兼容字符形式 "true" / "false"
                return "true".equalsIgnoreCase(str);
            }
        }
        // Arrays, objects and JSON null reaching here all map to false.
        return false;
    }
}
