// Stand-in for Tencent push (com.tencent.android.tpush): the outcome of a registration (the stand-in sends no
// such event; the app only logs it).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
