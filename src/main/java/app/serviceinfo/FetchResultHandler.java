/*
 * Receives the result of a fetch and applies it to one ServiceInfoCache, then tells the optional
 * listener. When the server reports no change, the cache is left alone and success is reported at
 * once. For new data, the entries are merged into the key table, the reverse table is rebuilt from
 * the merged result, and the model is written to storage. The stored model's JSON is then compared
 * with the received model's JSON. A null listener is allowed and simply gets no notification.
 */
package app.serviceinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.serviceinfo.model.ServiceInfoModel;
import app.refresh.TokenRequester;

import app.log.Logger2;

public class FetchResultHandler implements ServiceInfoFetcher.FetchCallback {

    public final ServiceInfoCache cache;
    public final TokenRequester.TokenListener listener;

    public FetchResultHandler(final ServiceInfoCache cache, final TokenRequester.TokenListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onFetched(@NonNull ServiceInfoModel model, boolean isNewData) {
        // The fetcher passes false when the returned md5 equals the local md5, so there is nothing
        // to merge or store.
        if (!isNewData) {
            Logger2.e(ContractAssert.TAG, "Service info update successfully, no new data.");
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        // Serialized before merging, so the later postcondition compares storage against exactly
        // what the server sent.
        final String expectedString = model.toJson();
        ContractAssert.checkPreconditionFormat(!TextUtils.isEmpty(expectedString),
                "Empty service info data from server");


        // 更新基本数据
        ServiceInfoCache.mergeModel(cache, model);
        // Must follow mergeModel, because the reverse table is rebuilt wholesale from keyToUrlMap
        // and would otherwise miss the new entries.
        ServiceInfoCache.reloadInverseMap(cache);
        ServiceInfoCache.flushModel(cache, model);

        // 检查更新结果
        ContractAssert.checkPostconditionCondition(() -> {
            // Read back from storage after flushModel, so this checks the persisted state rather
            // than the in-memory table.
            final ServiceInfoModel latestModel = ServiceInfoCache.getStorage(cache).getModel();
            final String actualString = latestModel == null ? "" : latestModel.toJson();

            return expectedString.equals(actualString);
        }, "Empty service info data from server");

        // The size reported is the merged table, which also holds keys that came only from earlier
        // data.
        Logger2.e(ContractAssert.TAG, "Service info update successfully! current k-v size is " + ServiceInfoCache.getKeyToUrlMap(cache).size());
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(@NonNull String msg) {
        Logger2.i(ContractAssert.TAG, "Service info update failed.");

        if (listener != null) {
            listener.onError(msg);
        }
    }
}
