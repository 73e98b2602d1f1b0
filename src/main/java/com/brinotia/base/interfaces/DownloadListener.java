package com.brinotia.base.interfaces;

/**
 * Progress of a download; onComplete hands over what was downloaded.
 */
public interface DownloadListener<T> {

    void onStart();

    void onProgress(int progress);

    void onComplete(T result);

    void onError(String msg);
}
