/*
 * Holds one book's uuid, its display fields (title, author, cover) and the two parts of its text
 * address; every field has only a getter, so nothing here changes them.
 */
package com.brinotia.read.model;

/**
 * 书籍：host 与 contentUrl 拼成书的文本地址（服务端加密下发）。
 */
public class BookData {
    private String uuid;
    private String title;
    private String author;
    private String cover;
    private String host;
    private String contentUrl;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getHost() {
        return host;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
