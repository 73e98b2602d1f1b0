// Stand-in for the Tencent COS Android SDK (not served by any registry here): one upload, an HTTP PUT of
// the file to the object's address on a worker thread. The listener is called once, on that thread, even
// when it is set after the upload ended: onSuccess with a COSXMLUploadTaskResult, or onFail with a
// CosXmlClientException (missing source file, network error, refused upload) and a null service
// exception. A cancelled task reports nothing.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSXMLUploadTask {

    // One daemon thread runs every upload and every callback, in the order they were asked for.
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cos-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final File source;
    private final String target;
    private final CosXmlRequest request = new CosXmlRequest();
    private volatile CosXmlResultListener listener;
    private volatile boolean cancelled;
    // Touched on the worker thread only.
    private boolean done;
    private boolean delivered;
    private CosXmlClientException failure;

    COSXMLUploadTask(File source, String target) {
        this.source = source;
        this.target = target;
    }

    void start() {
        WORKER.execute(this::put);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.listener = listener;
        WORKER.execute(this::deliver);
    }

    public void cancel() {
        cancelled = true;
    }

    private void put() {
        if (!cancelled) {
            try {
                if (!source.isFile()) {
                    throw new IOException("source file not found: " + source);
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    Files.copy(source.toPath(), out);
                }
                // A refused upload becomes a client exception here; the SDK reports an error reply
                // from the service as a CosXmlServiceException.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("upload refused: " + connection.getResponseCode() + " " + target);
                }
            } catch (IOException e) {
                failure = new CosXmlClientException(e.getMessage(), e);
            }
        }
        done = true;
        deliver();
    }

    private void deliver() {
        CosXmlResultListener current = listener;
        if (!done || delivered || cancelled || current == null) {
            return;
        }
        delivered = true;
        if (failure == null) {
            current.onSuccess(request, new COSXMLUploadTaskResult());
        } else {
            current.onFail(request, failure, null);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
