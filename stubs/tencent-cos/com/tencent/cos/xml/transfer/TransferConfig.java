// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): transfer settings (the
// stand-in uploads every file in one request, so there is nothing to set).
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
