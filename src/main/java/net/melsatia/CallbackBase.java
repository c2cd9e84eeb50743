package net.melsatia;

/**
 * 回调接口的基类
 */
public interface CallbackBase {
}
