/*
 * One server entry of the service-info data, a url and a key that both default to the empty
 * string, with value equality and copying.
 */
package app.serviceinfo.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * serviceinfo 文件中，data -> server[] 服务单元数据结构
 */
@SuppressWarnings("CloneableClassWithoutClone")
public class ServerModel implements Cloneable {
    @SerializedName("url")
    public String url = "";

    @SerializedName("key")
    public String key = "";

    /**
     * Entries are equal only when both url and key match, null matching only null; an object whose
     * runtime class isn't exactly ServerModel never equals one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || ServerModel.class != o.getClass()) return false;

        ServerModel that = (ServerModel) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        // The hash uses only key, which agrees with equals since equal entries share a key;
        // "ab2"/"k" and "ab21"/"k" hash alike yet are unequal.
        int result = key != null ? key.hashCode() : 0;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ServerModel{" +
                "url='" + url + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

    @NonNull
    @Override
    public ServerModel clone() {
        try {
            return (ServerModel) super.clone();
        } catch (CloneNotSupportedException ex) {
            ServerModel model = new ServerModel();
            model.key = key;
            model.url = url;
            return model;
        }
    }
}
