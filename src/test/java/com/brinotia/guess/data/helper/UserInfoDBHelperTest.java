package com.brinotia.guess.data.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDBHelperTest {

    @Test
    public void createsTheUserTableWithItsColumns() {
        SQLiteDatabase db = new UserInfoDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + UserInfoDBHelper.TABLE_USERINFO + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        assertEquals(18, columns.size());
        assertTrue(columns.contains(UserInfoDBHelper.KEY_DEVICE_ID));
        assertTrue(columns.contains(UserInfoDBHelper.KEY_UNION_ID));
        assertTrue(columns.contains(UserInfoDBHelper.KEY_TEL_NUMBER));

        ContentValues values = new ContentValues();
        values.put(UserInfoDBHelper.KEY_DEVICE_ID, "device-1");
        values.put(UserInfoDBHelper.KEY_GOLD, 500);
        db.insert(UserInfoDBHelper.TABLE_USERINFO, null, values);
        try (Cursor cursor = db.query(UserInfoDBHelper.TABLE_USERINFO, null, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(500, cursor.getInt(cursor.getColumnIndexOrThrow(UserInfoDBHelper.KEY_GOLD)));
        }
    }
}
