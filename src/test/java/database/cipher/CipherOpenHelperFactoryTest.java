/*
 * Exercises CipherOpenHelperFactory through the androidx SupportSQLiteOpenHelper API. open builds
 * a helper for a named database whose version-1 callback creates a message table. One test writes,
 * closes and reopens with the same passphrase to read the row back. The other checks the factory's
 * passphrase bytes after a database is opened: zeroed with the one-argument constructor, left as
 * given when the four-argument one gets false.
 */
package database.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat database's open helper: what it keeps across opens, and its passphrase rule. */
@RunWith(RobolectricTestRunner.class)
public class CipherOpenHelperFactoryTest {

    private static SupportSQLiteOpenHelper open(CipherOpenHelperFactory factory, String name) {
        // Version 1 with an empty onUpgrade: each database here is only created, never upgraded.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY, content TEXT)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .name(name).callback(callback).build());
    }

    @Test
    public void messagesStayAcrossOpens() {
        SupportSQLiteOpenHelper first = open(new CipherOpenHelperFactory("secret"), "chat-keep.db");
        ContentValues values = new ContentValues();
        values.put("content", "hello");
        // The first row in the fresh table gets id 1, which the second open looks up.
        first.getWritableDatabase().insert("message", SQLiteDatabase.CONFLICT_NONE, values);
        // Closing before reopening means the second helper opens the database anew.
        first.close();

        SupportSQLiteOpenHelper second = open(new CipherOpenHelperFactory("secret"), "chat-keep.db");
        try (Cursor cursor = second.getReadableDatabase().query("SELECT content FROM message WHERE id = ?", new Object[]{1})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("hello", cursor.getString(0));
        }
        second.close();
    }

    @Test
    public void passphraseIsWipedAfterOpeningUnlessAskedToKeepIt() {
        CipherOpenHelperFactory wiping = new CipherOpenHelperFactory("secret");
        // Getting the writable database is what opens it; the check after reads the factory's
        // passphrase field.
        open(wiping, "chat-wipe.db").getWritableDatabase();
        // The passphrase is 6 bytes, so wiped it is 6 zero bytes.
        assertArrayEquals(new byte[6], wiping.passphrase);

        // With false as the third argument the passphrase bytes are left as given.
        CipherOpenHelperFactory keeping = new CipherOpenHelperFactory("secret", null, false, null);
        open(keeping, "chat-keep-key.db").getWritableDatabase();
        assertArrayEquals("secret".getBytes(), keeping.passphrase);
    }
}
