package app.tracker;

import java.util.UUID;

import app.storage.HashUtils;
import app.storage.SessionManager;
import app.sdk.tracker.data.Hasher;

public class SessionIdGenerator implements SessionManager.SessionGenerator {
    public final TrackerConfig config;
    public final TrackerManager tracker;

    public SessionIdGenerator(TrackerManager iktracker, TrackerConfig config) {
        this.tracker = iktracker;
        this.config = config;
    }

    @Override
    public String generateId() {
        byte[] cvBytes = Hasher.hash(config.getCv().getBytes()).getBytes();
        byte[] uuidBytes = Hasher.hash(UUID.randomUUID().toString().getBytes()).getBytes();
        String cvStr = HashUtils.digest(cvBytes);
        String uuidStr = HashUtils.digest(uuidBytes);

        return cvStr.substring(8, 24) + uuidStr.substring(8, 24);
    }
}
