// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): one request on an object
// of a bucket.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    final String method;
    final String bucket;
    final String key;

    public CosXmlRequest(String method, String bucket, String key) {
        this.method = method;
        this.bucket = bucket;
        this.key = key;
    }

    public String getMethod() {
        return method;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }
}
