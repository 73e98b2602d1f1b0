// Stand-in for the Tencent COS Android SDK (not served by any registry here): the type of a credential source.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
