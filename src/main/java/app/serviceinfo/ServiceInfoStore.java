package app.serviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.crypto.CacheKeyBuilder;
import app.crypto.TextCodec;
import app.json.JsonUtil;
import app.serviceinfo.config.ServiceInfoConstants;
import app.serviceinfo.model.ServerModel;
import app.serviceinfo.model.ServiceInfoModel;
import app.storage.PrefStores;

/**
 * Class used to read or write {@link ServiceInfoModel} or {@link ServerModel} from/to local.
 */
public class ServiceInfoStore {

    public final String serviceName;
    public static final String DIFF_KEY_SUFFIX = "_diff_key";

    /**
     * Store {@link ServiceInfoModel}
     */
    @NonNull
    public final PrefStores.StringStore store;

    /**
     * Store additional servers info.
     */
    @NonNull
    public final PrefStores.StringStore diffStore;

    public ServiceInfoStore(@NonNull String serviceName) {
        this.serviceName = serviceName;

        Context context = ServiceInfoManager.getInstance().getAppContext();
        String cacheName = ServiceInfoUtils.getCacheName(serviceName);
        String diffKey = cacheName + DIFF_KEY_SUFFIX;

        ContractAssert.checkPreconditionFormat(context != null, "Service info manager need initialize first.");
        ContractAssert.checkPreconditionFormat(!TextUtils.isEmpty(cacheName), "Storage key is empty!");
        ContractAssert.checkPrecondition(
                () -> !TextUtils.isEmpty(readDefaultConfig(serviceName)),
                () -> ServiceInfoManager.getInstance().isDebugEnabled()
                        ? "Assert file has no service info \t  file content is -> "
                                + readDefaultConfig(serviceName)
                        : "Assert file has no service info");

        // Without a context there are no SharedPreferences, so the store is created without them.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
            store = PrefStores.create(preferences, cacheName, readDefaultConfig(serviceName));
            diffStore = PrefStores.create(preferences, diffKey, "");
        } else {
            store = PrefStores.create(cacheName, readDefaultConfig(serviceName));
            diffStore = PrefStores.create(diffKey, "");
        }
    }

    public static ServiceInfoStore create(@NonNull String serviceName) {
        return new ServiceInfoStore(serviceName);
    }

    /**
     * @param serviceName service name
     * @return content of default config file simply read from asset file. It may be an empty
     * string if no asset file is found.
     */
    public static String readDefaultConfig(@NonNull String serviceName) {
        String result = readAssetFile(ServiceInfoUtils.getHashedFileName(serviceName));

        if (TextUtils.isEmpty(result)) {
            // Use host string to find it
            result = readAssetFile(ServiceInfoUtils.getHostFileName(serviceName));
        }

        if (TextUtils.isEmpty(result)) {
            ContractAssert.checkPostconditionFormat(false, "read assert file failed. Content = null");
        }

        return result;
    }

    @NonNull
    public static String readAssetFile(@NonNull String fileName) {
        Context context = ServiceInfoManager.getInstance().getAppContext();
        ContractAssert.checkPreconditionFormat(context != null, "init service info manager first.");
        // Nothing can be read without a context.
        if (context == null) {
            return "";
        }
        AssetManager assetManager = context.getAssets();

        if (assetManager != null) {
            try {
                return readStream(assetManager.open(fileName));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        ContractAssert.checkPostconditionFormat(false, "read assert file failed. Caused by can't get assertManager.");

        return "";
    }

    /**
     * Reads the whole stream as text.
     *
     * @param input Any [InputStream]
     * @return read content
     */
    public static @NonNull
    String readStream(@NonNull InputStream input) {
        final int bufferSize = 1024;
        final char[] buffer = new char[bufferSize];
        final StringBuilder out = new StringBuilder();

        try (BufferedReader in = new BufferedReader(new InputStreamReader(input))) {
            for (int number; (number = in.read(buffer)) != -1; ) {
                out.append(buffer, 0, number);
            }
        } catch (Exception cause) {
            ContractAssert.checkPostconditionFormat(false, "Read Input Stream Error! Caused by "
                    + cause.getClass() + " -> " + cause.getCause());
            cause.printStackTrace();
            return "";
        }

        return out.toString();
    }

    private String decryptIfNeeded(@NonNull String content) {
        return !isJson(content)
                ? CacheKeyBuilder.decrypt(
                        TextCodec.decode(content),
                        ServiceInfoConstants.DEFAULT_KEY,
                        ServiceInfoConstants.DEFAULT_IV)
                : content;
    }


    /**
     * Save a valid model into local file storage.
     *
     * @param model a valid {@link ServiceInfoModel} instance
     * @return true if save OK
     */
    @AnyThread
    public boolean saveModel(ServiceInfoModel model) {
        boolean isOK = ServiceInfoModel.isValid(model);
        ContractAssert.checkPreconditionFormat(isOK, "Invalid model can't be write into main store!!");

        if (isOK) {
            String json = model.toJson();
            if (TextUtils.isEmpty(json)) return false;

            json = encrypt(json);
            store.set(json);
            final String finalJson = json;
            ContractAssert.checkPostconditionCondition(() -> finalJson.equals(store.get()),
                    "Write to disk error, content is modified !!! this is not same with origin data!!!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read a {@link ServiceInfoModel} instance from local storage.
     *
     * @return a new instance parsed from persistent json string. If failed to parse from local
     * file, try to reparse from backup assert file to query it. If still failed, it means there are
     * something unexpected happened, for example :
     * 1) Assert file format is invalid、
     * 2) No assert file.
     * 3) Field read from file is not matched with {@link ServiceInfoModel}
     */
    @Nullable
    @AnyThread
    public ServiceInfoModel getModel() {
        String json = decryptIfNeeded(store.get());
        ServiceInfoModel model = ServiceInfoModel.fromJson(json);

        if (!ServiceInfoModel.isValid(model)) {
            // Fall back to the default assert file.
            json = decryptIfNeeded(readDefaultConfig(serviceName));
            model = ServiceInfoModel.fromJson(json);
        }

        ContractAssert.checkPostconditionFormat(
                !TextUtils.isEmpty(json),
                "Can't find a valid json from sp or assert file!");
        // Report the server counts of both sources when the model is still invalid.
        ContractAssert.checkPostcondition(ServiceInfoModel.isValid(model), () -> {
            String spContent = decryptIfNeeded(store.get());
            String assertContent = decryptIfNeeded(readDefaultConfig(serviceName));

            ServiceInfoModel spModel = ServiceInfoModel.fromJson(spContent);
            ServiceInfoModel assetModel = ServiceInfoModel.fromJson(assertContent);

            int spModelCount = spModel != null
                    && spModel.data != null
                    && spModel.data.servers != null
                    ? spModel.data.servers.size() : 0;

            int assertModelCount = assetModel != null
                    && assetModel.data != null
                    && assetModel.data.servers != null
                    ? assetModel.data.servers.size() : 0;

            return String.format(
                    Locale.US,
                    "Got an invalid service info model !! "
                            + "parse failed or empty data otherwise assert file is not matched "
                            + "with baseUrl ???? check them please !!! " + "\t k-v size from sp: "
                            + "%d;" + "  k-v size from backup file: %d", spModelCount, assertModelCount)
                    + (ServiceInfoManager.getInstance().isDebugEnabled()
                    ? "\n\n sp content -> " + spContent + "\n\n assert file content  d-> "
                    + assertContent
                    : "");
        });

        return model;
    }

    /**
     * Save additional {@link ServerModel}s into storage.
     *
     * @param collection collection of {@link ServerModel} that should be save to local storage
     *                   unless it is empty or null.
     * @return true if saved OK
     */
    @AnyThread
    public boolean saveServers(Set<ServerModel> collection) {
        if (collection == null || collection.isEmpty()) return false;

        // Fully COW
        String json = JsonUtil.toJson(new HashSet<>(collection));

        if (TextUtils.isEmpty(json)) return false;

        json = encrypt(json);
        diffStore.set(json);

        return true;
    }

    /**
     * Read all additional {@link ServerModel}s from local storage.
     */
    @Nullable
    @AnyThread
    public Set<ServerModel> getServers() {
        String diffJson = diffStore.get();

        if (TextUtils.isEmpty(diffJson)) return null;

        diffJson = decryptIfNeeded(diffJson);

        return JsonUtil.fromJson(diffJson,
                TypeToken.getParameterized(HashSet.class, ServerModel.class).getType());
    }

    @NonNull
    public static boolean isJson(String json) {
        try {
            new Gson().fromJson(json, Object.class);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @NonNull
    public static String encrypt(String plainText) {
        try {
            byte[] content = CacheKeyBuilder.encrypt(
                    plainText,
                    ServiceInfoConstants.DEFAULT_KEY,
                    ServiceInfoConstants.DEFAULT_IV
            );

            return TextCodec.encode(content);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
