/*
 * Creates and upgrades the schema of the database opened by DBControl, using the table DDL in
 * DBCommon.
 */
package com.ixleria.moreapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixleria.moreapp.util.LOG;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        try {
            // A failure here is logged rather than rethrown, so the database can open without one
            // or both tables.
            database.execSQL(DBCommon.CREATE_TABLE_GAMEADSLIST);
            database.execSQL(DBCommon.CREATE_TABLE_GAMELIST);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.d(DBHelper.class, "creat table Exception:" + e);
        }
        LOG.d(DBHelper.class, "SQLiteDatabase onCreate");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Upgrading drops both tables before recreating them, so every stored row is lost on a
            // version change.
            db.execSQL("DROP TABLE IF EXISTS gameadslist");
            db.execSQL("DROP TABLE IF EXISTS gamelist");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LOG.d(DBHelper.class, "SQLiteDatabase onUpgrade");
    }

    /**
     * Removes the whole database file by name through the Context, returning whether it was
     * deleted.
     */
    public boolean deleteDatabase(Context context, String name) {
        return context.deleteDatabase(name);
    }
}
