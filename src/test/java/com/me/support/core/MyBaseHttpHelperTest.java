package com.me.support.core;

import static org.junit.Assert.assertEquals;

import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rule of the error text that HttpCallback toasts (a screen's call: PickersTest): the server's
 * msg, a network hint, a general failure text, else the text itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBaseHttpHelperTest {

    @Test
    public void errorTextForTheToast() {
        assertEquals("token已过期", MyBaseHttpHelper.parseError("{\"code\":401,\"msg\":\"token已过期\"}"));
        assertEquals("账号不存在", MyBaseHttpHelper.parseError("账号不存在"));
        String network = RuntimeEnvironment.getApplication().getString(R.string.HttpNetworkError);
        assertEquals(network, MyBaseHttpHelper.parseError("failed to connect to /127.0.0.1 (port 1) after 15000ms"));
        String failed = RuntimeEnvironment.getApplication().getString(R.string.HttpRequestFailed);
        assertEquals(failed, MyBaseHttpHelper.parseError(""));
    }
}
