package app.connection;

import androidx.annotation.Nullable;

/**
 * The long link's backup addresses (the time config's single_backup_uri), kept from one config refresh until the
 * client's caches are cleared.
 */
public final class SubscribeSettings {

    @Nullable
    public static volatile String[] backupUris;

    public static void update(@Nullable String[] uris) {
        backupUris = uris;
    }

    public static void clear() {
        backupUris = null;
    }
}
