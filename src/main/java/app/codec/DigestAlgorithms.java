/*
 * Holds the standard MessageDigest names for SHA-1, SHA-256, SHA-384 and SHA-512, plus an
 * empty-string constant, with no behavior of its own.
 */
package app.codec;

import com.meituan.robust.ChangeQuickRedirect;

public class DigestAlgorithms {
    public static final String EMPTY_STRING = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SHA_1 = "SHA-1";
    public static final String SHA_256 = "SHA-256";
    public static final String SHA_384 = "SHA-384";
    public static final String SHA_512 = "SHA-512";
}
