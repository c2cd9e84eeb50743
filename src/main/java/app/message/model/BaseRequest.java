package app.message.model;

/**
 * The base of the IM requests: extra is handed through to the server request unchanged.
 */
public class BaseRequest {
    public Object extra;
}
