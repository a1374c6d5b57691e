// Stand-in for Tencent push (com.tencent.android.tpush): a click on a notification the service showed (the stand-in sends no
// such event; the app only logs it).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
