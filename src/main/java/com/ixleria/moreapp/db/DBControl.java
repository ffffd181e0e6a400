/*
 * Provides the write side of the database layer over one DBHelper per instance, leaving query to
 * subclasses that map rows to their own types. Every method opens the writable database, does its
 * work and closes the helper in a finally block, so no connection is held between calls. Errors
 * are caught, logged and turned into a neutral return value rather than thrown. The write methods
 * are synchronized on the instance, so calls through one object run one at a time.
 */
package com.ixleria.moreapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixleria.moreapp.util.LOG;

import java.util.List;

public abstract class DBControl {
    /**
     * Created once in the constructor and shared by these methods and the subclasses' query
     * implementations.
     */
    protected DBHelper dbHelper = null;

    public abstract List<Object> query(String tableName, String sql);

    protected DBControl(Context context) {
        // Opens the named database at version 100; DBHelper creates the tables on first open and
        // drops and recreates them when an older stored version is found.
        this.dbHelper = new DBHelper(context, "donutlovelearning.db", null, 100);
    }

    /**
     * Returns the new row id, or -1 when contentValues is null or the insert fails.
     */
    public synchronized long insert(String tableName, ContentValues contentValues) {
        long result = -1;
        if (contentValues != null) {
            try {
                try {
                    SQLiteDatabase mSQLiteDatabase = this.dbHelper.getWritableDatabase();
                    result = mSQLiteDatabase.insert(tableName, null, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(DBControl.class, "" + e);
                }
            } finally {
                this.dbHelper.close();
            }
        }
        return result;
    }

    public synchronized boolean multiInsert(String tableName, List<ContentValues> lst_contentValues) {
        SQLiteDatabase mSQLiteDatabase = null;
        boolean result = false;
        if (lst_contentValues != null) {
            if (lst_contentValues.size() < 1) {
                result = false;
            } else {
                try {
                    mSQLiteDatabase = this.dbHelper.getWritableDatabase();
                    // All inserts share one transaction: an insert that returns below 1 leaves
                    // early before setTransactionSuccessful, so endTransaction in finally rolls
                    // back every row inserted so far and false is returned.
                    mSQLiteDatabase.beginTransaction();
                    for (int i = 0; i < lst_contentValues.size(); i++) {
                        if (mSQLiteDatabase.insert(tableName, null, lst_contentValues.get(i)) < 1) {
                            return false;
                        }
                    }
                    mSQLiteDatabase.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(DBControl.class, "" + e);
                } finally {
                    if (mSQLiteDatabase != null) {
                        mSQLiteDatabase.endTransaction();
                    }
                    this.dbHelper.close();
                }
            }
        }
        return result;
    }

    /**
     * A null where clause makes SQLite delete every row of the table; the result is the number of
     * rows removed, or 0 on error.
     */
    public synchronized int delete(String tableName, String where) {
        int result = 0;
        try {
            try {
                SQLiteDatabase mSQLiteDatabase = this.dbHelper.getWritableDatabase();
                result = mSQLiteDatabase.delete(tableName, where, null);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.e(DBControl.class, "" + e);
            }
        } finally {
            this.dbHelper.close();
        }
        return result;
    }

    public synchronized int update(String tableName, String where, ContentValues contentValues) {
        int result = 0;
        // An empty where clause is refused, so this never updates every row at once; 0 is returned
        // instead.
        if (contentValues != null && !TextUtils.isEmpty(where)) {
            try {
                try {
                    SQLiteDatabase mSQLiteDatabase = this.dbHelper.getWritableDatabase();
                    result = mSQLiteDatabase.update(tableName, contentValues, where, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(DBControl.class, "" + e);
                }
            } finally {
                this.dbHelper.close();
            }
        }
        return result;
    }

    /**
     * keyWhere names a column that each ContentValues must also carry; for two rows with id 3 and
     * id 7 and keyWhere id, the updates run with id = 3 and id = 7 in one transaction. Any update
     * matching no row rolls back the whole batch and returns false.
     */
    public synchronized boolean multiUpdate(String tableName, String keyWhere, List<ContentValues> lst_contentValues) {
        SQLiteDatabase mSQLiteDatabase = null;
        boolean result = false;
        if (lst_contentValues != null) {
            if (lst_contentValues.size() < 1) {
                result = false;
            } else {
                try {
                    mSQLiteDatabase = this.dbHelper.getWritableDatabase();
                    mSQLiteDatabase.beginTransaction();
                    for (int i = 0; i < lst_contentValues.size(); i++) {
                        // each row is matched on the value it carries for the key column
                        if (mSQLiteDatabase.update(tableName, lst_contentValues.get(i), keyWhere + " = ?",
                                new String[]{String.valueOf(lst_contentValues.get(i).get(keyWhere))}) < 1) {
                            return false;
                        }
                    }
                    mSQLiteDatabase.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(DBControl.class, "" + e);
                } finally {
                    if (mSQLiteDatabase != null) {
                        mSQLiteDatabase.endTransaction();
                    }
                    this.dbHelper.close();
                }
            }
        }
        return result;
    }

    /**
     * Runs one statement that returns no rows; null is ignored and failures are only logged.
     */
    public synchronized void doSql(String sql) {
        if (sql != null) {
            LOG.d(DBControl.class, "" + sql);
            try {
                try {
                    SQLiteDatabase mSQLiteDatabase = this.dbHelper.getWritableDatabase();
                    mSQLiteDatabase.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(DBControl.class, "" + e);
                }
            } finally {
                this.dbHelper.close();
            }
        }
    }
}
