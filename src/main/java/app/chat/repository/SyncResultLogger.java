/*
 * Predicate on the list of targets to sync. When the list has elements, it logs them at debug
 * level and returns true; otherwise it warns that there is nothing to sync and returns false.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Func1;

import m.a.x.f.message.TargetInfo;
import m.app.util.LogUtils;
import app.log.Logger2;

/**
 * 确定同步结果日志
 */
public class SyncResultLogger implements Func1<List<TargetInfo>, Boolean> {
    public final ConversationManager manager;

    public SyncResultLogger(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(List<TargetInfo> targetInfos) {
        // A null list is treated the same as an empty one.
        if (targetInfos != null && targetInfos.size() > 0) {
            LogUtils.logDebug("从服务同步以下会话信息: " + targetInfos);
            return true;
        } else {
            Logger2.warn("NWIMSDK", "[会话] 没有可同步的回话");
            return false;
        }

    }
}
