// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.qcloud.core): credentials with a
// lifetime, start and expiry in seconds.
package com.tencent.qcloud.core.auth;

public abstract class QCloudLifecycleCredentials {
    final String secretId;
    final String secretKey;
    final long startTime;
    final long expiredTime;

    QCloudLifecycleCredentials(String secretId, String secretKey, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= startTime && now < expiredTime;
    }
}
