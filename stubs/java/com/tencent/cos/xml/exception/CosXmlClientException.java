// Stand-in for the Tencent COS Android SDK (not served by any registry here): a failure on this side
// (missing source file, network error, refused upload).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
