/*
 * Stores notification events in the local notification_event table and serves them back through
 * one shared instance. Each method opens the database through the DatabaseManager, runs one
 * statement or one transaction, and calls closeDatabase before it returns. The state column
 * carries read status: saving sets it to 1 or raises it by one, the read methods reset it to 0,
 * and the unread count and the "state>0" filters rely on that rule. Rows are listed newest first
 * by createTime, PAGE_SIZE at a time, and a later page is fetched by passing the createTime of the
 * previous page's last row.
 */
package com.brinotia.notification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.GameApplication;
import com.brinotia.base.db.DBUtils;
import com.brinotia.base.db.DatabaseManager;
import com.brinotia.base.util.StringUtil;
import com.brinotia.notification.model.NotificationEvent;

import java.util.ArrayList;
import java.util.List;

public class NotificationEventDAO {

    private NotificationEventDBHelper helper;
    /**
     * All database access goes through this manager; the helper is only handed to it at
     * construction.
     */
    private DatabaseManager manager;
    private static NotificationEventDAO instance;

    /**
     * Row limit for one page in findNotificationEvents, appended straight into the SQL text.
     */
    public static final int PAGE_SIZE = 50;

    private NotificationEventDAO(Context context){
        // The context argument is not used here; the helper is built on
        // GameApplication.getContext() instead.
        helper = new NotificationEventDBHelper(GameApplication.getContext());
        manager = new DatabaseManager(helper);
    }

    /**
     * Double-checked creation under the class lock: only the first call constructs the instance,
     * and later calls return it whatever context they pass.
     */
    public static NotificationEventDAO getInstance(Context context){
        if(instance == null){
            synchronized (NotificationEventDAO.class){
                if(instance == null){
                    instance = new NotificationEventDAO(context);
                }
            }
        }
        return instance;
    }

    /**
     * 删除所有通知消息
     */
    public synchronized void deleteAll(){
        SQLiteDatabase db = manager.getWritableDatabase();
        // A null where-clause removes every row, so the unread count also drops to 0.
        db.delete("notification_event",null,null);
        manager.closeDatabase();
    }

    /**
     * 删除单条消息
     */
    public synchronized void deleteNotificationEvent(String uuid){
        SQLiteDatabase db = manager.getWritableDatabase();
        db.delete("notification_event", "uuid=?" , new String[]{uuid});
        manager.closeDatabase();
    }

    /**
     * 获取本地最大的搜索时间
     */
    public String findMaxSearchTime(){
        SQLiteDatabase db = manager.getWritableDatabase();
        // Only the newest row by createTime is read; null is returned when the table is empty.
        String sql = "SELECT * FROM notification_event ORDER BY createTime DESC LIMIT 1";
        Cursor cursor = db.rawQuery(sql,null);
        String createTime = null;
        if(cursor.moveToNext()){
            createTime = DBUtils.getString(cursor,"createTime");
        }
        cursor.close();
        manager.closeDatabase();
        return createTime;
    }

    /**
     * 读取所有通知
     */
    public synchronized void readAllNotificationEvent(){
        SQLiteDatabase db = manager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state",0);
        // Only unread rows (state>0) are touched, and each is set to 0 however many times it was
        // received.
        db.update("notification_event",values,"state>0",null);
        manager.closeDatabase();
    }

    /**
     * 读取单条通知
     */
    public synchronized void readNotificationEvent(String uuid){
        SQLiteDatabase db = manager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state",0);
        db.update("notification_event",values,"uuid=?",new String[]{uuid});
        manager.closeDatabase();
    }

    /**
     * 获取未读消息数量
     */
    public int findUnreadNotificationEventsAmount() {
        int amount = 0;
        SQLiteDatabase db = manager.getWritableDatabase();
        Cursor cursor = null;
        // Counts rows, not the sum of state: a row saved three times has state 3 but adds only 1
        // to the amount.
        String sql = "SELECT * FROM notification_event WHERE state>0";
        cursor = db.rawQuery(sql,null);
        amount = cursor.getCount();
        cursor.close();
        manager.closeDatabase();
        return amount;
    }

    /**
     * 从publishTime之前开始,查找50条通知记录
     */
    public List<NotificationEvent> findNotificationEvents(String publishTime) {
        SQLiteDatabase db = manager.getWritableDatabase();
        List<NotificationEvent> events = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT * FROM notification_event";
        String[] selectionArgs = null;
        // Without a publishTime the newest page is returned; with one, only rows strictly older
        // than it. Passing the createTime of the last item of the previous page yields the next
        // page.
        if (!StringUtil.isEmpty(publishTime)) {
            sql = sql +
                    " WHERE createTime<?";
            selectionArgs = new String[]{publishTime};
        }
        // With PAGE_SIZE 50 the query ends in "ORDER BY createTime DESC LIMIT 50"; a result with
        // fewer than 50 items means no older rows remain.
        sql += " ORDER BY createTime DESC LIMIT " + PAGE_SIZE;
        cursor = db.rawQuery(sql,selectionArgs);
        while (cursor.moveToNext()){
            events.add(fetchNotificationEvent(cursor));
        }
        cursor.close();
        manager.closeDatabase();
        return events;
    }

    /**
     * 将收到的消息保存进本地
     * 保存的策略为:
     * 按entityId(为空时按uuid)查找已有记录,
     * 已存在则覆盖并state+1,不存在则新建一条,state为1
     */
    public void saveNotificationList(List<NotificationEvent> events){
        // A null or empty list returns before the database is opened.
        if(events == null || events.size() <= 0){
            return;
        }
        SQLiteDatabase db = manager.getWritableDatabase();

        // All lookups and writes for the batch share one transaction and are committed together by
        // setTransactionSuccessful.
        db.beginTransaction();
        for(NotificationEvent event : events){
            String[] valueArgs = {
                    event.getUuid()
            };
            String selection = "uuid=?";
            // 优先根据entityId 查询
            if(!StringUtil.isEmpty(event.getEntityId())){
                valueArgs = new String[]{event.getEntityId()};
                selection = "entityId=?";
            }
            Cursor cursor = db.query("notification_event",
                    null,
                    selection,
                    valueArgs,
                    null,
                    null,
                    null);
            NotificationEvent oldEvent = null;
            // If several rows match, only the first one returned is used.
            if(cursor.moveToNext()){
                oldEvent = fetchNotificationEvent(cursor);
            }
            cursor.close();
            if(oldEvent != null){
                // 已经存在
                ContentValues values = generateNotificationEvent(event);
                values.put("state",oldEvent.getState()+1);
                // The update is keyed on the old row's uuid, but the values carry the incoming
                // uuid, so the row takes the new uuid. Example: an existing row with state 2 is
                // overwritten and stored with state 3.
                db.update("notification_event",values,"uuid=?",new String[]{oldEvent.getUuid()});
            }else{
                ContentValues values = generateNotificationEvent(event);
                values.put("state",1);
                db.insert("notification_event", null, values);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        manager.closeDatabase();
    }

    /**
     * Maps every stored column from the model; saveNotificationList replaces its state value in
     * both branches before writing.
     */
    private ContentValues generateNotificationEvent(NotificationEvent notificationEvent){
        ContentValues values = new ContentValues();
        values.put("uuid",notificationEvent.getUuid());
        values.put("notificationType",notificationEvent.getNotificationType());
        values.put("notificationTitle",notificationEvent.getNotificationTitle());
        values.put("notifierDeviceId",notificationEvent.getNotifierDeviceId());
        values.put("entityId",notificationEvent.getEntityId());
        values.put("targetId",notificationEvent.getTargetId());
        values.put("createTime",notificationEvent.getCreateTime());
        values.put("state",notificationEvent.getState());
        values.put("description",notificationEvent.getDescription());
        return values;
    }

    /**
     * Reads the row at the cursor's current position; deviceId is not read here and stays null on
     * the result.
     */
    private NotificationEvent fetchNotificationEvent(Cursor cursor){
        String uuid = DBUtils.getString(cursor, "uuid");
        String notificationType = DBUtils.getString(cursor, "notificationType");
        String notificationTitle = DBUtils.getString(cursor, "notificationTitle");
        String notifierDeviceId = DBUtils.getString(cursor, "notifierDeviceId");
        String entityId = DBUtils.getString(cursor, "entityId");
        String targetId = DBUtils.getString(cursor, "targetId");
        String createTime = DBUtils.getString(cursor, "createTime");
        String description = DBUtils.getString(cursor, "description");
        int state = DBUtils.getInt(cursor, "state");

        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.setUuid(uuid);
        notificationEvent.setNotificationType(notificationType);
        notificationEvent.setNotificationTitle(notificationTitle);
        notificationEvent.setNotifierDeviceId(notifierDeviceId);
        notificationEvent.setEntityId(entityId);
        notificationEvent.setTargetId(targetId);
        notificationEvent.setCreateTime(createTime);
        notificationEvent.setDescription(description);
        notificationEvent.setState(state);

        return notificationEvent;
    }
}
