/*
 * Holds the data object of the service-info JSON: an md5 string and the server list read from the
 * "server" key.
 */
package app.serviceinfo.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The second level of the ServiceInfoModel. The object can be found through the data field of
 * ServiceInfoModel.
 */
@SuppressWarnings("CloneableClassWithoutClone")
public class ServersModel implements Cloneable {
    @SerializedName("md5")
    public String md5 = "";
    @SerializedName("server")
    public List<ServerModel> servers = new ArrayList<>();

    @NonNull
    @Override
    public String toString() {
        return "ServersModel{" +
                "md5='" + md5 + '\'' +
                ", servers=" + servers +
                '}';
    }

    @NonNull
    @Override
    public ServersModel clone() {
        // Deep copy: md5 is shared as an immutable string and each server entry is cloned into the
        // copy's own list; a null source list leaves the copy with its fresh empty list.
        ServersModel model = new ServersModel();
        model.md5 = this.md5;
        if (servers != null) {
            if (model.servers == null) {
                model.servers = new ArrayList<>();
            }
            for (ServerModel serverModel : this.servers) {
                model.servers.add(serverModel.clone());
            }
        }
        return model;
    }
}
