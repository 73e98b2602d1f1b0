/*
 * Creates the notification_event table in notification_event.db at database version 1. Every
 * column holds strings except state, which is an integer.
 */
package com.brinotia.notification.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the local store of the notifications received, the notification_event table that
 * NotificationEventDAO reads and writes.
 */
public class NotificationEventDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "notification_event.db";

    public NotificationEventDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table notification_event(uuid varchar(255), notificationType varchar(255), notificationTitle varchar(255), "
                + "notifierDeviceId varchar(255), entityId varchar(255), targetId varchar(255), createTime varchar(255), state integer, description text)");
    }

    /**
     * This is empty, and with the version fixed at 1 it is never called. A higher version would
     * leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
