/*
 * Handler registered with MMKV that answers both recovery queries with OnErrorDiscard and forwards
 * MMKV's native log records to Logger2 at a matching level.
 */
package app.storage;

import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import app.log.Logger2;

/**
 * mmkv的log处理程序
 */
public class MmkvLogHandler implements MMKVHandler {

    /**
     * The mmapID argument is ignored, so every instance gets the same strategy.
     */
    @Override
    public MMKVRecoverStrategic a(String mmapID) {
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    @Override
    public MMKVRecoverStrategic b(String mmapID) {
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void a(MMKVLogLevel mmkvLogLevel, String file, int line, String func, String msg) {
        // A null level is dropped before formatting; levels other than the four handled below fall
        // through the switch and are dropped too.
        if (mmkvLogLevel == null) {
            return;
        }
        String logMsg = String.format("MMKV LOG:  file=%s, line=%s, func=%s, msg=%s", file, line, func, msg);
        switch (mmkvLogLevel) {
            case LevelInfo:
                Logger2.logInfo(logMsg);
                break;
            case LevelDebug:
                Logger2.logDebug(logMsg);
                break;
            case LevelError:
                Logger2.logError(logMsg);
                break;
            case LevelWarning:
                Logger2.logWarning(logMsg);
                break;
        }
    }
}
