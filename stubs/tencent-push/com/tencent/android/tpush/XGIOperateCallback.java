// Stand-in for Tencent push (com.tencent.android.tpush): result of registering or unregistering.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
