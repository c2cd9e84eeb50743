package m.a.x.im.callback;

/**
 * Basic error code callback interface
 */
public interface ErrorCallback {
    /**
     * Called with an error code
     *
     * @param error the error code or status
     */
    void onError(int error);
}
