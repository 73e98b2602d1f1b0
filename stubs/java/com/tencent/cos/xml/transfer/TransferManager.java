// Stand-in for the Tencent COS Android SDK (not served by any registry here): starts uploads to the
// service's address of an object.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Puts srcPath to the object cosPath of bucket on a worker thread; uploadId is not used. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(new File(srcPath), service.objectUrl(bucket, cosPath));
        task.start();
        return task;
    }
}
