// Stand-in for MMKV's log level (com.tencent:mmkv; see MMKV.java for why MMKV is a stand-in here).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
