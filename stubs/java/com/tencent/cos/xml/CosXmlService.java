// Stand-in for the Tencent COS Android SDK (not served by any registry here): the "cloud" is a folder on
// this machine. Bucket b lives in LOCAL_ROOT/b, or in <files dir>/cos/b while LOCAL_ROOT is null, and an
// object with key k is the file k inside it.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlService {

    /** Folder that holds the buckets; null means the "cos" folder in the app's files dir. */
    public static volatile File LOCAL_ROOT = null;

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The folder of the given bucket (used by the transfer manager). */
    public File localBucketDir(String bucket) {
        File root = LOCAL_ROOT != null ? LOCAL_ROOT : new File(context.getFilesDir(), "cos");
        return new File(root, bucket);
    }
}
