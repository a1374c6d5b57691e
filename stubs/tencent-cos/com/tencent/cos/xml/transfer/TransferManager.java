// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): starts uploads through a
// CosXmlService (see there for the request sent).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService cosXmlService;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    /**
     * Starts uploading the file at srcPath as object cosPath of the bucket at once; uploadId (for
     * resuming a multipart upload) is not used, as the stand-in sends the file in one request.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask();
        task.start(cosXmlService, bucket, cosPath, srcPath);
        return task;
    }

    public CosXmlService getCosXmlService() {
        return cosXmlService;
    }
}
