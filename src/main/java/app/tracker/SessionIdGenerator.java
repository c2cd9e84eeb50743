/*
 * Builds session IDs for SessionManager from the config's cv value and a fresh random UUID,
 * hashing each twice with HashUtils and joining a 16-character slice of each into one 32-character
 * ID.
 */
package app.tracker;

import java.util.UUID;

import app.util.HashUtils;
import app.storage.SessionManager;

public class SessionIdGenerator implements SessionManager.SessionGenerator {
    public final TrackerConfig config;
    public final TrackerManager tracker;

    public SessionIdGenerator(TrackerManager iktracker, TrackerConfig config) {
        this.tracker = iktracker;
        this.config = config;
    }

    @Override
    public String generateId() {
        byte[] cvBytes = HashUtils.hashBytes(config.getCv().getBytes()).getBytes();
        byte[] uuidBytes = HashUtils.hashBytes(UUID.randomUUID().toString().getBytes()).getBytes();
        String cvStr = HashUtils.hashBytes(cvBytes);
        String uuidStr = HashUtils.hashBytes(uuidBytes);

        // Characters 8 to 23 of each hash string are taken, so both hash strings must be at least
        // 24 characters long or substring throws.
        return cvStr.substring(8, 24) + uuidStr.substring(8, 24);
    }
}
