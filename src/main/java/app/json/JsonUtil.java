package app.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's JSON helper over one shared Gson. Parsing a malformed text gives null, not an exception.
 */
public final class JsonUtil {

    private static final Gson GSON = newGsonBuilder().create();

    private JsonUtil() {
    }

    /** A builder with the app's settings, for callers that add their own type adapters. */
    public static GsonBuilder newGsonBuilder() {
        return new GsonBuilder().disableHtmlEscaping();
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson gson() {
        return GSON;
    }

    public static Gson get() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    /** A Gson of its own, for a caller that keeps one. */
    public static Gson createGson() {
        return newGsonBuilder().create();
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The JSON array [json] as a list of [type]; empty for a malformed or empty text. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        return parseList(json, type);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** True when [text] is a JSON object. */
    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
