// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils: opens an SQLite file with Android's SQLiteDatabase.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One open SQLite database file. On open, a file whose stored version differs from the asked one
 * goes to the upgrade listener (a new file, version 0, just takes the version); then the asked
 * version is stored.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the file dbDir/dbName. */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
                                 DbUpgradeListener dbUpgradeListener) {
        File dir = new File(dbDir);
        dir.mkdirs();
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** Runs a query; the caller reads and closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Drops every table in the database. */
    public void dropDb() throws DbException {
        try {
            List<String> tables = new ArrayList<String>();
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name <> ?",
                    new String[]{"table", "sqlite_sequence"});
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                // A table name cannot be a parameter; it is quoted as an identifier.
                database.execSQL("DROP TABLE \"" + table.replace("\"", "\"\"") + "\"");
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void close() {
        database.close();
    }
}
