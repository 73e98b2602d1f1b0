// Stand-in for the Tencent COS Android SDK (not served by any registry here): the "cloud" is the game's
// server stand-in at BaseConstants.SERVER_URL, which keeps object k of bucket b at cos/b/k and serves it
// back there.
package com.tencent.cos.xml;

import android.content.Context;

import com.brinotia.base.config.BaseConstants;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService {

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
    }

    /** The address of an object (used by the transfer manager). */
    public String objectUrl(String bucket, String key) {
        return BaseConstants.SERVER_URL + "cos/" + bucket + "/" + key;
    }
}
