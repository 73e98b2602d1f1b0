/*
 * Callback contract for one book download: a start, percentage progress, then either the saved
 * file path with its book, or an error.
 */
package com.brinotia.read.listener;

import com.brinotia.read.model.BookData;

/**
 * 书籍下载进度：onStart、onProgress 可在任意线程，onComplete、onError 在主线程。
 */
public interface BookListener {
    void onStart();

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onComplete(String filePath, BookData book);

    void onError(String msg);
}
