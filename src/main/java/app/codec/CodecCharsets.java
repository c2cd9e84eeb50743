package app.codec;

import java.nio.charset.Charset;

/**
 * The charset text is turned into bytes with when none is given.
 */
public final class CodecCharsets {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private CodecCharsets() {
    }
}
