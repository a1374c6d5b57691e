// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.qcloud.core): temporary credentials
// with the session token that requests carry.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials extends QCloudLifecycleCredentials {
    private final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        super(secretId, secretKey, startTime, expiredTime);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
