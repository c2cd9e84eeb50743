// Stand-in for the native binary-diff patcher (a JNI library, not served): there is no native code here, so a diff
// can't be applied; the hot-fix runtime's callers treat that as a failed extraction.
package com.quavatro.ingkee.calreza;

public class CalreZa {
    /** Writes to newPath the file that the diff at patchPath makes of oldPath. */
    public static void doPatchNative(String oldPath, String newPath, String patchPath) {
        throw new UnsupportedOperationException("no native diff patcher on this host: " + patchPath);
    }
}
