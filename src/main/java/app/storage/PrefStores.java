/*
 * Wraps single SharedPreferences keys in small typed handles for int, long, boolean, String,
 * String-set and float values. Each store holds a preferences object, a key and a default. get
 * reads with that default, set compares against the current value and skips the write when they
 * are equal, and set and remove commit through apply. Factory methods either take an explicit
 * SharedPreferences or use preferencesSupplier, which builds the shared "PreferenceStore" file
 * through PreferencesSupplier.
 */
package app.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

import java.util.Objects;
import java.util.function.Supplier;
import tech.fenmeria.base.utils.guava.Suppliers;

/**
 * {@link SharedPreferences}工具
 */
public class PrefStores {

    /**
     * Used by every factory that takes no SharedPreferences argument, so all such stores share
     * whatever this supplier returns.
     */
    public static final Supplier<SharedPreferences> preferencesSupplier =
            Suppliers.a(new PreferencesSupplier());

    /**
     * Same as stringStore with the same arguments.
     */
    public static StringStore create(SharedPreferences pref, String key, String defaultValue) {
        return new StringStore(pref, key, defaultValue);
    }

    public static StringStore create(String key, String defaultValue) {
        return create(preferencesSupplier.get(), key, defaultValue);
    }

    /**
     * Handle for one int key that caches no value, so every get reads the preferences again and
     * sees writes made through other handles on the same key.
     */
    public static class IntStore {
        public final SharedPreferences preferences;
        public final String key;
        public final int defaultValue;

        public IntStore(SharedPreferences pref, String key, int defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Reads, then writes, so concurrent increments on one key need outside locking; stored 5
         * with increment(3) stores 8, and Integer.MAX_VALUE plus 1 wraps to Integer.MIN_VALUE.
         */
        public void increment(int diff) {
            set(get() + diff);
        }

        public void set(int value) {
            // Skips the write when equal, so setting the default on an absent key leaves the key
            // absent; apply updates memory at once and writes to disk asynchronously.
            if (value == get()) {
                return;
            }
            preferences.edit().putInt(key, value).apply();
        }

        public int get() {
            return preferences.getInt(key, defaultValue);
        }

        public void remove() {
            // After removal, get returns defaultValue again.
            preferences.edit().remove(key).apply();
        }

        @Override
        public String toString() {
            return "IntStore{" +
                    "defaultValue=" + defaultValue +
                    ", pref=" + preferences +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    public static class LongStore {
        public final SharedPreferences preferences;
        public final String key;
        public final long defaultValue;

        public LongStore(SharedPreferences pref, String key, long defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * diff is an int widened to long, so one call moves the value by at most the int range;
         * long overflow wraps the same way.
         */
        public void increment(int diff) {
            set(get() + diff);
        }

        public void set(long value) {
            if (value == get()) {
                return;
            }
            preferences.edit().putLong(key, value).apply();
        }

        public long get() {
            return preferences.getLong(key, defaultValue);
        }

        public void remove() {
            preferences.edit().remove(key).apply();
        }

        @Override
        public String toString() {
            return "LongStore{" +
                    "defaultValue=" + defaultValue +
                    ", pref=" + preferences +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    public static class BooleanStore {
        public final SharedPreferences preferences;
        public final String key;
        public final boolean defaultValue;

        public BooleanStore(SharedPreferences pref, String key, boolean defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void set(boolean value) {
            if (value == get()) {
                return;
            }
            preferences.edit().putBoolean(key, value).apply();
        }

        /**
         * Flips the current value, using defaultValue when the key is absent; for example, an
         * absent key with default false stores true.
         */
        public void toggle() {
            set(!get());
        }

        public boolean get() {
            return preferences.getBoolean(key, defaultValue);
        }

        public void remove() {
            preferences.edit().remove(key).apply();
        }

        @Override
        public String toString() {
            return "BooleanStore{" +
                    "defaultValue=" + defaultValue +
                    ", pref=" + preferences +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    public static class StringStore {
        public final SharedPreferences preferences;
        public final String key;
        public final String defaultValue;

        public StringStore(SharedPreferences pref, String key, String defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void set(String value) {
            // TextUtils.equals treats two nulls as equal, so set(null) on an absent key with a
            // null default does nothing; otherwise putString with null removes the key, and get
            // then yields defaultValue.
            if (TextUtils.equals(value, get())) {
                return;
            }
            preferences.edit().putString(key, value).apply();
        }

        public String get() {
            return preferences.getString(key, defaultValue);
        }

        public void remove() {
            preferences.edit().remove(key).apply();
        }

        @Override
        public String toString() {
            return "StringStore{" +
                    "defaultValue='" + defaultValue + '\'' +
                    ", pref=" + preferences +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    public static class StringSetStore {
        public final SharedPreferences preferences;
        public final String key;
        public final Set<String> defaultValue;

        public StringSetStore(SharedPreferences pref, String key, Set<String> defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void set(Set<String> value) {
            // Objects.equals compares set contents, so an equal set in another instance or another
            // order skips the write.
            if (Objects.equals(value, get())) {
                return;
            }
            preferences.edit().putStringSet(key, value).apply();
        }

        public Set<String> get() {
            // Modify a copy rather than the returned set before passing it to set.
            return preferences.getStringSet(key, defaultValue);
        }

        public void remove() {
            preferences.edit().remove(key).apply();
        }

        @Override
        public String toString() {
            return "StringSetStore{" +
                    "defaultValue=" + defaultValue +
                    ", pref=" + preferences +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    public static class FloatStore {
        public final SharedPreferences preferences;
        public final String key;
        public final float defaultValue;

        public FloatStore(SharedPreferences pref, String key, float defaultValue) {
            this.key = key;
            this.preferences = pref;
            this.defaultValue = defaultValue;
        }

        public void set(float value) {
            // Uses ==, so NaN never equals the stored value and always writes, while 0.0f and
            // -0.0f count as equal and switching between them is skipped.
            if (value == get()) {
                return;
            }
            preferences.edit().putFloat(key, value).apply();
        }

        public float get() {
            return preferences.getFloat(key, defaultValue);
        }

        public void remove() {
            preferences.edit().remove(key).apply();
        }

        @Override
        public String toString() {
            return "FloatStore{" +
                    "key='" + key + '\'' +
                    ", preferences=" + preferences +
                    ", defaultValue=" + defaultValue +
                    '}';
        }
    }

    /**
     * Factories taking an explicit SharedPreferences; each call builds a new handle, so two
     * handles on the same key share storage but not instances.
     */
    public static IntStore intStore(SharedPreferences pref, String key, int defaultValue) {
        return new IntStore(pref, key, defaultValue);
    }

    public static LongStore longStore(SharedPreferences pref, String key, long defaultValue) {
        return new LongStore(pref, key, defaultValue);
    }

    public static BooleanStore booleanStore(SharedPreferences pref, String key, boolean defaultValue) {
        return new BooleanStore(pref, key, defaultValue);
    }

    public static StringStore stringStore(SharedPreferences pref, String key, String defaultValue) {
        return new StringStore(pref, key, defaultValue);
    }

    public static StringSetStore stringSetStore(SharedPreferences pref, String key, Set<String> defaultValue) {
        return new StringSetStore(pref, key, defaultValue);
    }

    public static FloatStore floatStore(SharedPreferences pref, String key, float defaultValue) {
        return new FloatStore(pref, key, defaultValue);
    }

    /**
     * Key-only factories call preferencesSupplier.get() when the store is built, and the store
     * keeps that instance from then on.
     */
    public static IntStore intStore(String key, int defaultValue) {
        return new IntStore(preferencesSupplier.get(), key, defaultValue);
    }

    public static LongStore longStore(String key, long defaultValue) {
        return new LongStore(preferencesSupplier.get(), key, defaultValue);
    }

    public static BooleanStore booleanStore(String key, boolean defaultValue) {
        return new BooleanStore(preferencesSupplier.get(), key, defaultValue);
    }

    public static StringStore stringStore(String key, String defaultValue) {
        return new StringStore(preferencesSupplier.get(), key, defaultValue);
    }

    public static StringSetStore stringSetStore(String key, Set<String> defaultValue) {
        return new StringSetStore(preferencesSupplier.get(), key, defaultValue);
    }

    public static FloatStore floatStore(String key, float defaultValue) {
        return new FloatStore(preferencesSupplier.get(), key, defaultValue);
    }
}
