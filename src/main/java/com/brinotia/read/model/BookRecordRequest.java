/*
 * Carries a record type, a book uuid and a device id; the constructor sets all three, and nothing
 * in this class reads them.
 */
package com.brinotia.read.model;

/**
 * 阅读记录：type 1 开始下载，2 打开阅读。
 */
public class BookRecordRequest {
    private int type;
    private String bookUuid;
    private String deviceId;

    public BookRecordRequest(int type, String bookUuid, String deviceId) {
        this.type = type;
        this.bookUuid = bookUuid;
        this.deviceId = deviceId;
    }
}
