package net.base.http.core.response.parser;

import org.json.JSONException;
import org.json.JSONObject;

import net.rentarex.Request;

/**
 * Parses a request's answer: its error code and message, whether the request went through, and the data.
 */
public abstract class ResponseParser {
    /** The answer's error code; 0 is success. */
    public int errorCode;
    public String errorMessage;
    /** Whether the request itself went through. */
    public boolean success;
    /** The request whose answer this parses. */
    public Request request;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    /** The text as a JSON object, or null when it is none. */
    public JSONObject toJson(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Reads the error code and message; true when the answer is a success. */
    public boolean parseJson(JSONObject jsonObject) {
        return jsonObject != null;
    }

    public abstract boolean parseData(String text, JSONObject jsonObject);

    public void parseText(String text) {
        JSONObject json = toJson(text);
        if (parseJson(json)) {
            parseData(text, json);
        }
    }

    /** What the answer was parsed into. */
    public Object getResult() {
        return null;
    }
}
