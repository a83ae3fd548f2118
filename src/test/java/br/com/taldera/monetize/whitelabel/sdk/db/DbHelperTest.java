/*
 * Checks that DbHelper builds the same schema on a fresh install as on an upgrade from version 3,
 * and that the upgrade keeps existing rows. The test builds an in-memory database through onCreate
 * and records its tables and columns. It then writes the version-3 schema and one content row into
 * the database file, and lets getWritableDatabase bring it to the current version. The columns
 * helper reads both schemas into sorted maps, so a single equals compares every table and column.
 */
package br.com.taldera.monetize.whitelabel.sdk.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /** The schema an install of version 3 made. */
    private static final String[] VERSION_3 = {
            "CREATE TABLE content (_id INTEGER PRIMARY KEY, externalId TEXT, templateTypeId INTEGER, title TEXT,"
                    + " elements TEXT, tags TEXT, serviceAlias TEXT, collectionOrder INTEGER, contentOrder INTEGER,"
                    + " offset INTEGER, favorite NUMERIC, viewed NUMERIC, publish integer, status integer)",
            "CREATE TABLE favorite (_id INTEGER PRIMARY KEY, externalId TEXT, active NUMERIC)",
            "CREATE TABLE tag (_id INTEGER PRIMARY KEY, tagName TEXT)",
            "CREATE TABLE content_tag (_id INTEGER PRIMARY KEY, contentId INTEGER, tagId INTEGER)",
            "CREATE TABLE freemium (_id INTEGER PRIMARY KEY, externalId TEXT)",
            "CREATE TABLE schedule (_id INTEGER PRIMARY KEY, externalId TEXT, interactionType INTEGER, action NUMERIC, value TEXT)",
            "CREATE TABLE analytics (_id INTEGER PRIMARY KEY, json TEXT, hitType INTEGER)",
            "CREATE TABLE question (_id INTEGER PRIMARY KEY, contentId INTEGER, questionId TEXT, answer TEXT)",
            "INSERT INTO content (externalId, title) VALUES ('c1', 'Kept')"};

    @Test
    public void freshAndUpgradedDatabasesHaveTheSameTables() {
        Context context = RuntimeEnvironment.getApplication();
        // create(null) gives an in-memory database, so onCreate runs on an empty schema without
        // touching the file that the upgrade half uses.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new DbHelper(context).onCreate(fresh);
        Map<String, Set<String>> columns = columns(fresh);
        fresh.close();
        // The fresh schema has eleven tables, three more than version 3: collection, coupon and
        // lotto_info. The TreeSet makes the comparison ignore order.
        assertEquals(new TreeSet<>(Arrays.asList("analytics", "collection", "content", "content_tag", "coupon", "favorite",
                "freemium", "lotto_info", "question", "schedule", "tag")), columns.keySet());

        // Written under DbHelper's own database name, so the DbHelper opened below finds this file
        // at version 3 instead of an empty one.
        SQLiteDatabase old = context.openOrCreateDatabase(DbHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (String sql : VERSION_3) {
            old.execSQL(sql);
        }
        // setVersion stores the number that getWritableDatabase compares with DATABASE_VERSION.
        // Closing releases the file before the helper opens it.
        old.setVersion(3);
        old.close();
        SQLiteDatabase upgraded = new DbHelper(context).getWritableDatabase();
        assertEquals(DbHelper.DATABASE_VERSION, upgraded.getVersion());
        // Equal maps mean the upgrade left every table with exactly the columns a fresh install
        // has, none missing and none extra.
        assertEquals(columns, columns(upgraded));
        try (Cursor c = upgraded.rawQuery("SELECT title FROM content WHERE externalId = ?", new String[]{"c1"})) {
            // The row inserted under version 3 must still be there, so the upgrade has to keep the
            // content table's data.
            c.moveToFirst();
            assertEquals("Kept", c.getString(0));
        }
        upgraded.close();
    }

    /** Each table's column names. */
    private static Map<String, Set<String>> columns(SQLiteDatabase db) {
        Map<String, Set<String>> tables = new TreeMap<>();
        // android_metadata is the locale table that Android adds to the databases it opens, so it
        // is left out of both schemas.
        try (Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'", null)) {
            while (t.moveToNext()) {
                Set<String> names = new TreeSet<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null)) {
                    while (c.moveToNext()) {
                        names.add(c.getString(c.getColumnIndexOrThrow("name")));
                    }
                }
                tables.put(t.getString(0), names);
            }
        }
        return tables;
    }
}
