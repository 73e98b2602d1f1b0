// Stand-in for the Tencent COS Android SDK (not served by any registry here): a failure reported by the
// service; the local bucket never reports one.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
