// Stand-in for the Tencent COS Android SDK (not served by any registry here): the result of a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
