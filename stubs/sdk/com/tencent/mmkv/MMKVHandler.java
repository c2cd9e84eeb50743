// Stand-in for MMKV's handler (com.tencent:mmkv; see MMKV.java for why MMKV is a stand-in here), under the shrunk
// member names that the app implements: a/b for a CRC check or length failure, a() whether MMKV's log goes to it,
// a(level, file, line, func, msg) for each log line. This stand-in has no file damage to report; it sends its log.
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic a(String mmapID);

    MMKVRecoverStrategic b(String mmapID);

    boolean a();

    void a(MMKVLogLevel level, String file, int line, String func, String message);
}
