// Stand-in for the Tencent COS Android SDK (not served by any registry here): transfer settings (none needed
// by the stand-in).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
