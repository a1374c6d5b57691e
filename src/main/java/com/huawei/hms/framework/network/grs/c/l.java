/*
 * When run, calls d.a(a, b) and passes its result together with the callback c to d.a, on whatever
 * thread executes this Runnable.
 */
package com.huawei.hms.framework.network.grs.c;

class l implements Runnable {

    final m d;
    final com.huawei.hms.framework.network.grs.c.b.c a;
    final String b;
    final com.huawei.hms.framework.network.grs.b_2 c;

    l(m grsQueryManager, com.huawei.hms.framework.network.grs.c.b.c grsRequest, String str, com.huawei.hms.framework.network.grs.b_2 callback) {
        d = grsQueryManager;
        a = grsRequest;
        b = str;
        c = callback;
    }

    @Override
    public void run() {
        d.a(d.a(a, b), c);
    }
}
