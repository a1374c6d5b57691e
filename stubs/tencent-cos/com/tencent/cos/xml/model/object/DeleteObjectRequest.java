// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): deletion of one object.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class DeleteObjectRequest extends CosXmlRequest {
    public DeleteObjectRequest(String bucket, String key) {
        super("DELETE", bucket, key);
    }
}
