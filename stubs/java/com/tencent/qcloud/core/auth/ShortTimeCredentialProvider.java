// Stand-in for the Tencent COS Android SDK (not served by any registry here): the server stand-in asks
// for no signature, so the keys are not kept.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
    }
}
