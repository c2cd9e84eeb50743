/*
 * Maps the service-info JSON, an error code, a message and a data object with md5 and servers,
 * onto beans and back through one nested codec. The codec takes its Gson from sParserSupplier,
 * built by GsonProvider with a list adapter registered for ArrayList<ServerModel>. Parse syntax
 * errors and any write error are logged and returned as null or an empty string, and isValid
 * decides whether a parsed model is usable.
 */
package app.serviceinfo.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;
import java.util.function.Supplier;

import tech.fenmeria.base.utils.guava.Suppliers;

/**
 * {@link ServiceInfoModel} is used for parsing the cloud service configuration file
 * (json) into a bean object.
 */
public class ServiceInfoModel {
    /*
        A demo of serviceinfo.json file content:

        {
        "dm_error": 0,
        "error_msg": "",
        "data": {
          "md5": "1D70056567D392EE5188691C2EABE648",
          "server": [
            {
              "url": "ab212",
              "key": "ziasw"
            },
            {
              "url": "ab2",
              "key": "oijwq"
            },
            {
              "url": "ab21",
              "key": "zxxw"
            }
          ]
        }
      }
     */
    @SerializedName("dm_error")
    public int dm_error;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("data")
    public ServersModel data;

    @Override
    public String toString() {
        return "ServiceInfoModel{" +
                "dm_error=" + dm_error +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }

    @NonNull
    public String toJson() {
        return ServiceInfoJsonCodec.toJson(this);
    }

    @Nullable
    public static ServiceInfoModel fromJson(@Nullable String json) {
        return ServiceInfoJsonCodec.fromJson(json);
    }

    /**
     * To judge whether a model is valid or not
     */
    public static boolean isValid(@Nullable ServiceInfoModel model) {
        // Valid only when the model exists, dm_error equals FORMAT_LIMIT_NONE (0), data and its
        // server list are non-null and the list has an entry; the demo above, dm_error 0 with
        // three servers, passes, while dm_error 1 or an empty server array fails.
        return model != null
                && model.dm_error == FORMAT_LIMIT_NONE
                && model.data != null
                && model.data.servers != null
                && model.data.servers.size() != 0;
    }

    @NonNull
    public static String getMd5(@Nullable ServiceInfoModel model) {
        // Returns the empty string instead of null when the model, its data or the md5 itself is
        // missing.
        return model != null && model.data != null
                ? model.data.md5 != null ? model.data.md5 : ""
                : "";
    }

    static class ServiceInfoJsonCodec {
        /**
         * Single parser source for reading, writing and ListTypeAdapter, so the list adapter
         * GsonProvider registers is present wherever this codec works.
         */
        public static final Supplier<Gson> sParserSupplier =
                Suppliers.b(Suppliers.a(new GsonProvider()));

        @Nullable
        public static ServiceInfoModel fromJson(@Nullable String json) {
            // Null or empty input yields null before the parser is touched.
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            ServiceInfoModel model;

            try {
                // Only JsonSyntaxException is caught, logged with the raw input and turned into
                // null; any other runtime exception from the parser reaches the caller.
                model = sParserSupplier.get().fromJson(json, ServiceInfoModel.class);
            } catch (JsonSyntaxException cause) {
                Logger2.error(
                        "ServiceInfo",
                        "Parse json failed!  Caused by "
                                + JsonSyntaxException.class
                                + " -> " + cause.getCause() + "\n"
                                + "json content is -> " + json + "\n"
                );

                cause.printStackTrace();

                model = null;
            }

            return model;
        }

        @NonNull
        public static String toJson(@Nullable ServiceInfoModel model) {
            // A null model serializes to the empty string, as does any failure below, so callers
            // must treat an empty result as failure.
            if (model == null) {
                return "";
            }

            try {
                return sParserSupplier.get().toJson(model);
            } catch (Exception cause) {
                Logger2.error(
                        "ServiceInfo",
                        "ServiceInfo model convert to json failed! "
                                + "Caused by " + cause.getClass() + " -> "
                                + cause.getCause() + " \n"
                                + "json content is -> " + model.toString() + "\n"
                );

                cause.printStackTrace();

                return "";
            }
        }

        /**
         * A customized type adapter, we can use it to deserialize a json object which is a simple
         * json array into an object which is a list of some type.
         *
         * @param <T> generic type of list Element
         */
        abstract static class ListTypeAdapter<T> extends TypeAdapter<List<T>> {

            /**
             * Fetches the parser's adapter for the element class from getType on each call, so
             * every element gets Gson's standard handling for that class.
             */
            private TypeAdapter<T> getAdapter() {
                return sParserSupplier.get().getAdapter(getType());
            }

            public abstract Class<T> getType();

            @Override
            public void write(JsonWriter out, List<T> list) throws IOException {
                if (list == null) {
                    return;
                }

                out.beginArray();

                for (T t : list) {
                    getAdapter().write(out, t);
                }

                out.endArray();
            }

            @Override
            public List<T> read(JsonReader in) throws IOException {
                List<T> arrayList = new ArrayList<>();

                // A JSON null in place of the array is consumed and read as a null list, not an
                // empty one, so null and [] stay distinct.
                if (in.peek() == JsonToken.NULL) {
                    //        如果数组为 null 则跳过
                    in.nextNull();

                    return null;
                }

                in.beginArray();

                // Elements are read until the array ends; an array of three objects yields three
                // entries in input order.
                while (in.hasNext()) {
                    arrayList.add(getAdapter().read(in));
                }

                in.endArray();

                return arrayList;
            }
        }
    }

    /**
     * {@link ServiceInfoModel#dm_error} value of a valid model.
     */
    private static final int FORMAT_LIMIT_NONE = 0;
}
