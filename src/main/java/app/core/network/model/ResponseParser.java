package app.core.network.model;

import androidx.annotation.RestrictTo;

import androidx.annotation.Nullable;

import app.json.JsonUtil;

import org.json.JSONObject;

/**
 * Parses a raw response into an instance of the given type.
 */
public class ResponseParser<E> {


    /**
     * The type the response is parsed into.
     */
    public Class<E> type;

    /**
     * Each parse replaces this value, so after a parse that returns false it is null.
     */
    public E value;

    public ResponseParser(Class<E> type) {
        this.type = type;
    }

    /*
     * Returns the parsed value, or null if nothing has been parsed
     */
    public E getValue() {
        return this.value;
    }

    @Deprecated
    public boolean parse(final String rawResponse, final JSONObject asJsonObject) {
        return parse(rawResponse);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public Class<E> getTypeClass() {
        return type;
    }

    public boolean parse(final String rawResponse) {
        // Returns false when fromJson gives null.
        this.value = JsonUtil.fromJson(rawResponse, this.type);
        return this.value != null;
    }
}
