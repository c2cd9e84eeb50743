// Stand-in for MMKV's answer to a damaged file (com.tencent:mmkv; see MMKV.java for why MMKV is a stand-in here).
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
