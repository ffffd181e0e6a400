/*
 * Reads rows of an ad table into ADSinfo objects, building on the shared helper and write methods
 * of DBControl. query runs either the caller's SQL or a select of every row of the named table,
 * copies six named columns of each row into a new ADSinfo, and closes both the cursor and the
 * database before returning.
 */
package com.ixleria.moreapp.db;

import android.content.Context;
import android.database.Cursor;

import com.ixleria.moreapp.util.ADSinfo;
import com.ixleria.moreapp.util.LOG;

import java.util.ArrayList;
import java.util.List;

public class ADSDBControl extends DBControl {
    public ADSDBControl(Context context) {
        super(context);
    }

    @Override // com.ixleria.moreapp.db.DBControl
    public List<Object> query(String tableName, String sql) {
        // Stays null when the table name is empty or the query fails before a cursor exists; a
        // result with no rows gives an empty list instead.
        List<Object> lst_ADSinfo = null;
        if (tableName != null && tableName.length() >= 1) {
            if (sql == null || sql.length() < 1) {
                sql = "select * from '" + tableName + "'";
            }
            LOG.d(ADSDBControl.class, "" + sql);
            Cursor cursor = null;
            try {
                try {
                    cursor = this.dbHelper.getWritableDatabase().rawQuery(sql, null);
                    if (cursor != null) {
                        lst_ADSinfo = new ArrayList<>();
                        // A column missing from the result makes its read throw; the exception is
                        // caught below and the rows built so far are returned.
                        while (cursor.moveToNext()) {
                            ADSinfo adSinfo = new ADSinfo();
                            adSinfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                            adSinfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                            adSinfo.setHrefUrl(cursor.getString(cursor.getColumnIndex("hrefurl")));
                            adSinfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                            adSinfo.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                            adSinfo.setTime_stamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));
                            lst_ADSinfo.add(adSinfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(ADSDBControl.class, "" + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.dbHelper.close();
            }
        }
        return lst_ADSinfo;
    }
}
