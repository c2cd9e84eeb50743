package net.melsatia;

import net.gardanex.ErrorInfo;

/**
 * 回调接口定义
 */
public interface ResultCallback<T> extends CallbackBase {
    /**
     * 成功时被调用
     * @param result 结果数据
     */
    void onSuccess(final T result);

    /**
     * 失败时被调用
     * @param error 错误信息
     */
    void onFailure(final ErrorInfo error);
}
