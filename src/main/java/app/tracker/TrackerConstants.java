/*
 * Shared constants for the tracker: log tag, event names and types, batching and cache-size
 * defaults, and a group of deprecated state and error codes.
 */
package app.tracker;

import androidx.annotation.RestrictTo;

public class TrackerConstants {
    public static final String TAG = "IKTracker";
    public static final String EMPTY_NAME = "";

    /**
     * TrackerManager places this value between a path name and an event name when both are
     * present.
     */
    public static final String EMPTY_VALUE = "";
    public static final String EVENT_VISIT = "visit";
    public static final String EVENT_CLICK = "click";

    public static final String TYPE_BASIC = "basic";
    public static final String TYPE_QUALITY = "quality";
    public static final String TYPE_ACTION = "action";
    public static final String TYPE_BATCH = "batch";
    public static final String TYPE_OTHER = "other";

    public static final int DEFAULT_BATCH_SIZE = 20;

    @RestrictTo(RestrictTo.Scope.LIBRARY) public static final long SIZE_KB = 1024L;
    @RestrictTo(RestrictTo.Scope.LIBRARY) public static final long SIZE_MB = 1024 * SIZE_KB;
    /**
     * Default cache cap: 4 × 1024 × 1024 = 4,194,304 bytes.
     * TrackerFieldResolver.getDefaultMaxBytes returns it.
     */
    public static final long MAX_CACHE_BYTES = 4 * SIZE_MB;

    /**
     * Alias of EMPTY_VALUE. TrackerManager.init logs it at info level when init is repeated and at
     * warning level when init completes.
     */
    @Deprecated public static final String DEPRECATED_EMPTY = TrackerConstants.EMPTY_VALUE;
    @Deprecated public static final int STATE_INIT = 0;
    @Deprecated public static final int STATE_READY = 1;
    @Deprecated public static final int STATE_SENDING = 2;
    @Deprecated public static final int STATE_SENT = 3;
    @Deprecated public static final int STATE_FAILED = 4;
    @Deprecated public static final int STATE_RETRY = 5;
    @Deprecated public static final int STATE_DONE = 6;
    @Deprecated public static final int STATE_CLOSED = 7;

    @Deprecated public static final int ERROR_CODE_BAD_REQUEST = 400;
}
