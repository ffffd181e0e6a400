/*
 * Reads rows of a product table into ProductInfo objects on top of DBControl. query either runs
 * the caller's SQL or selects every row of the named table, copies seven gamelist columns per row
 * into a new ProductInfo, and closes the cursor and the database in a finally block.
 */
package com.ixleria.moreapp.db;

import android.content.Context;
import android.database.Cursor;

import com.ixleria.moreapp.util.LOG;
import com.ixleria.moreapp.util.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductDBControl extends DBControl {
    public ProductDBControl(Context context) {
        super(context);
    }

    @Override // com.ixleria.moreapp.db.DBControl
    public List<Object> query(String tableName, String sql) {
        // Null is returned for an empty table name or a failure before the cursor opens; a query
        // with no rows returns an empty list.
        List<Object> lst_productInfo = null;
        if (tableName != null && tableName.length() >= 1) {
            if (sql == null || sql.length() < 1) {
                sql = "select * from '" + tableName + "'";
            }
            LOG.d(ProductDBControl.class, "" + sql);
            Cursor cursor = null;
            try {
                try {
                    cursor = this.dbHelper.getWritableDatabase().rawQuery(sql, null);
                    if (cursor != null) {
                        lst_productInfo = new ArrayList<>();
                        // The column names read here come from DBCommon and must exist in the
                        // result; a missing one throws, is caught below, and leaves the rows built
                        // so far as the result.
                        while (cursor.moveToNext()) {
                            ProductInfo info = new ProductInfo();
                            info.setCreatime(cursor.getLong(cursor.getColumnIndex(DBCommon.GAMELIST_COLUMN_CREATIME)));
                            info.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                            info.setHref_url(cursor.getString(cursor.getColumnIndex(DBCommon.GAMELIST_COLUMN_HREF_URL)));
                            info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            info.setOrder_no(cursor.getInt(cursor.getColumnIndex(DBCommon.GAMELIST_COLUMN_ORDER_NO)));
                            info.setPath(cursor.getString(cursor.getColumnIndex(DBCommon.GAMELIST_COLUMN_PATH)));
                            info.setStatus(cursor.getInt(cursor.getColumnIndex(DBCommon.GAMELIST_COLUMN_STATUS)));
                            lst_productInfo.add(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(ProductDBControl.class, "" + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.dbHelper.close();
            }
        }
        return lst_productInfo;
    }
}
