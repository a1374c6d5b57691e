// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.qcloud.core): an error on the client's side.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
