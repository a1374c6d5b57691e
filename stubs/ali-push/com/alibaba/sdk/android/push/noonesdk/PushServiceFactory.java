// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.noonesdk): gives the one push
// service of the app.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService(context.getApplicationContext());
        }
    }

    /**
     * Null before init.
     */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
