// Stand-in for the Tencent COS Android SDK (not served by any registry here): starts uploads into the
// service's local bucket folder.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {

    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /** Copies srcPath to the object cosPath of bucket on a worker thread; uploadId is not used. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        File bucketDir = service.localBucketDir(bucket);
        COSXMLUploadTask task = new COSXMLUploadTask(new File(srcPath), bucketDir, new File(bucketDir, cosPath));
        task.start();
        return task;
    }
}
