// Stand-in for the Tencent COS Android SDK (not served by any registry here): the request a result belongs to.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
