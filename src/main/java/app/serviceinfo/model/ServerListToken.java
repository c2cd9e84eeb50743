/*
 * Type token for ArrayList<ServerModel>; GsonProvider uses its type as the key when registering
 * ServerModelTypeAdapter.
 */
package app.serviceinfo.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type token for server list
 */
public class ServerListToken extends TypeToken<ArrayList<ServerModel>> {
    @SuppressWarnings("unused")
    final GsonProvider gsonProvider;

    public ServerListToken(GsonProvider gsonProvider) {
        this.gsonProvider = gsonProvider;
    }
}
