// Stand-in for MMKV (com.tencent:mmkv), the key-value store: the served AAR runs only through its Android native
// library, which the JVM host can't load, and the app calls it by its shrunk member names (a, b, c, ...). This one keeps
// each store's string values in memory and in a properties file under its root directory, so a store opened again
// (same id, same root) gets its values back. Only the members that the app calls are here.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final int PAGE = 4096;

    /** Loads the native library by name (none is loaded here). */
    public interface a_2 {
        void a(String libName);
    }

    private static volatile String rootDir;
    private static volatile MMKVHandler handler;
    private static final Map<String, MMKV> OPEN = new ConcurrentHashMap<>();

    private final String id;
    private final File file;
    private final Properties values = new Properties();
    private long mappedSize;

    private MMKV(String id, File file) {
        this.id = id;
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
        mappedSize = pages(a());
    }

    /** initialize(context): the root directory is files/mmkv; gives it back. */
    public static String a(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    /** initialize(context, libLoader). */
    public static String a(Context context, a_2 loader) {
        return a(context);
    }

    /** registerHandler(handler): MMKV's log lines go to it when it asks for them. */
    public static void a(MMKVHandler h) {
        handler = h;
    }

    private static void log(MMKVLogLevel level, String func, String message) {
        MMKVHandler h = handler;
        if (h != null && h.a()) {
            h.a(level, "MMKV.java", 0, func, message);
        }
    }

    /** getRootDir(): null until initialized. */
    public static String g() {
        return rootDir;
    }

    /** mmkvWithID(id, mode) under the root directory. */
    public static MMKV c(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return b(mmapID, mode, null, rootDir);
    }

    /** mmkvWithID(id, mode, cryptKey, rootPath). */
    public static MMKV b(String mmapID, int mode, String cryptKey, String rootPath) {
        File file = new File(rootPath, mmapID);
        return OPEN.computeIfAbsent(file.getAbsolutePath(), k -> {
            file.getParentFile().mkdirs();
            log(MMKVLogLevel.LevelInfo, "mmkvWithID", "open " + mmapID + " in " + rootPath);
            return new MMKV(mmapID, file);
        });
    }

    public String mmapID() {
        return id;
    }

    /** encode(key, value): stores the value; false if it can't be written. */
    public synchronized boolean b(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    /** decodeString(key, defaultValue). */
    public synchronized String a(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** decodeString(key). */
    public String h(String key) {
        return a(key, null);
    }

    public String getString(String key, String defValue) {
        return a(key, defValue);
    }

    public MMKV putString(String key, String value) {
        b(key, value);
        return this;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.stringPropertyNames().toArray(new String[0]);
    }

    /** removeValueForKey(key). */
    public synchronized void o(String key) {
        values.remove(key);
        save();
    }

    public synchronized void removeValuesForKeys(String[] keys) {
        for (String key : keys) {
            if (key != null) {
                values.remove(key);
            }
        }
        save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    /** actualSize(): the bytes that the stored keys and values take. */
    public synchronized long a() {
        long size = 0;
        for (String key : values.stringPropertyNames()) {
            size += key.getBytes(StandardCharsets.UTF_8).length + values.getProperty(key).getBytes(StandardCharsets.UTF_8).length + 8;
        }
        return size;
    }

    /** totalSize(): the mapped size, in whole pages; it grows with the data and shrinks only on trim(). */
    public synchronized long c() {
        return mappedSize;
    }

    /** The size of the backing file. */
    public synchronized long i() {
        return file.length();
    }

    public synchronized void trim() {
        mappedSize = pages(a());
    }

    private static long pages(long bytes) {
        return Math.max(PAGE, (bytes + PAGE - 1) / PAGE * PAGE);
    }

    private boolean save() {
        mappedSize = Math.max(mappedSize, pages(a()));
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            log(MMKVLogLevel.LevelError, "save", "cannot write " + file + ": " + e);
            return false;
        }
    }
}
