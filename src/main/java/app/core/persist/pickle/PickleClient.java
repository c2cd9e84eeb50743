/*
 * Stores each object as one file in a folder and reads it back, with the serializer turning
 * objects into bytes and back. Every method is synchronized on the client, so calls on one
 * instance don't interleave. Storing null deletes the key's file.
 */
package app.core.persist.pickle;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.persist.pickle.impl.PickleDirConfig;
import app.core.persist.pickle.impl.PickleSerializer;

/**
 * Keeps objects in files, one per key, in its folder; a key that was never stored, or whose file
 * can't be read back, gives null.
 */
public class PickleClient {
    private final PickleDirConfig dirConfig;
    private final PickleSerializer serializer;

    PickleClient(PickleDirConfig dirConfig, PickleSerializer serializer) {
        this.dirConfig = dirConfig;
        this.serializer = serializer;
    }

    private File fileOf(String key) {
        // The file name is the key's hash in hex, then "_", then the key with each character other
        // than a letter, digit, '_', '.' or '-' turned into '_'. The hash keeps keys that end up
        // the same, like "a/b" and "a:b", in separate files.
        return new File(dirConfig.dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized boolean put(String key, Object value) {
        if (value == null) {
            remove(key);
            return true;
        }
        File file = fileOf(key);
        File parent = file.getParentFile();
        // The folder is made on the first put. If it can't be made, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(serializer.serialize(value));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Nullable
    public synchronized <T> T get(String key, Class<T> type) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // Reads until the array is full or the stream ends early. A short file leaves
                // zeros at the end.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return serializer.deserialize(data, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        File file = fileOf(key);
        if (file.exists()) {
            file.delete();
        }
    }
}
