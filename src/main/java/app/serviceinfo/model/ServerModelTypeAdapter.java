/*
 * Binds the generic list adapter to ServerModel, so each array element is read or written by the
 * shared parser's own ServerModel adapter.
 */
package app.serviceinfo.model;

/**
 * Custom ServerModel type adapter
 */
public class ServerModelTypeAdapter extends ServiceInfoModel.ServiceInfoJsonCodec.ListTypeAdapter<ServerModel> {
    @SuppressWarnings("unused")
    private final GsonProvider gsonProvider;

    public ServerModelTypeAdapter(GsonProvider gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Class<ServerModel> getType() {
        return ServerModel.class;
    }
}
