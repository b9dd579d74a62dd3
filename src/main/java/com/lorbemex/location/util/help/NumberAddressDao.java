/*
 * Cuts the number to a prefix, opens the copied SQLite file read-only, and fills a bean from the
 * first matching row; every failure ends in the same empty bean.
 */
package com.lorbemex.location.util.help;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbemex.location.MyApplication;
import com.lorbemex.location.bean.ZLNumberAddressBean;

/**
 * Looks up a number's home area by its first seven digits in phone.db, which AssetsDBHelp copies
 * from the assets into the app's databases.
 */
public class NumberAddressDao {

    /**
     * packageName is the caller's own package, whose databases hold phone.db. Never returns null:
     * an unknown prefix (or a missing database) gives a bean with all fields null.
     */
    public static ZLNumberAddressBean getLocation(String phone, String packageName) {
        ZLNumberAddressBean bean = new ZLNumberAddressBean();
        // For example, "13812345678" gives "1381234". A number of 7 or fewer characters is used
        // whole, and a null number throws here, outside the try.
        String prefix = phone.length() > 7 ? phone.substring(0, 7) : phone;
        String path = MyApplication.appContext.getDatabasePath("phone.db").getPath();
        // try-with-resources closes the cursor and then the database, including when the query
        // fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT province, city, area_code, carrier FROM phone WHERE prefix = ?",
                     new String[]{prefix})) {
            if (cursor.moveToFirst()) {
                // Columns follow the order of the SELECT, so area_code goes to setArea and carrier
                // to setType; any further rows are ignored.
                bean.setProvince(cursor.getString(0))
                        .setCity(cursor.getString(1))
                        .setArea(cursor.getString(2))
                        .setType(cursor.getString(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
