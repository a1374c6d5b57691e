// Stand-in for Huawei HMS GRS (com.huawei.hms.framework.network.grs), outside code of which the tree
// holds one class (c/l.java): the callback type that class names. Empty: only for compiling.
package com.huawei.hms.framework.network.grs;

public interface b_2 {
}
