// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): the storage server
// answered with an error status.
package com.tencent.cos.xml.exception;

/**
 * The SDK's class extends QCloudServiceException and carries a status and error code; this one
 * holds a message only.
 */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
