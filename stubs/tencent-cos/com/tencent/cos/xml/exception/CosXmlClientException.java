// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): the request did not reach
// the storage server or got no answer (no file, no credentials, network error).
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
