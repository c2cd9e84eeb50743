/*
 * Three-way result: success carries a sid and T, failure carries a sid, an int reason and V, and
 * cancel carries nothing.
 */
package user.sdk.model;

/**
 * 回调接口加上取消的功能
 */

public interface CancelableCallback<T, V> {
    void onSuccess(String sid, T t);
    void onFailure(String sid, int reason, V v);
    void onCancel();
}
