// Stand-in for Huawei HMS GRS (com.huawei.hms.framework.network.grs), outside code of which the tree
// holds one class (c/l.java): the query manager that class calls. Only for compiling: it queries
// nothing.
package com.huawei.hms.framework.network.grs.c;

class m {

    Object a(com.huawei.hms.framework.network.grs.c.b.c request, String str) {
        return null;
    }

    void a(Object result, com.huawei.hms.framework.network.grs.b_2 callback) {
    }
}
