/*
 * Rx filter that accepts a pair of conversation version ids only when both are non-negative. A
 * valid pair is stored on the manager as its top version before the chain goes on.
 */
package app.chat.repository;

import android.util.Pair;

import m.app.util.LogUtils;
import app.log.Logger2;
import rx.functions.Func1;

/**
 * 验证 VersionId 的有效性
 */
public class VersionIdValidator implements Func1<Pair<Long, Long>, Boolean> {
    public final ConversationManager historyManager;

    public VersionIdValidator(ConversationManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override
    public Boolean call(Pair<Long, Long> longLongPair) {
        // Both values must be at least 0. For example, (5, 0) is stored and passes, while (-1, 7)
        // is rejected.
        if (longLongPair.first >= 0 && longLongPair.second >= 0) {
            ConversationManager.setTopVersionId(historyManager, longLongPair);
            LogUtils.logDebug("拉新会话:  lastPageVersionId = " + longLongPair);
            return true;
        }
        // A rejected pair is only logged. The stored top version stays unchanged.
        Logger2.error("NWIMSDK", "[会话] 拉新 VersionId 异常 " +
                "version_id = " + longLongPair.first +
                "top_version_id =" + longLongPair.second);
        return false;
    }
}
