package com.me.support.core;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.AESUtil;
import com.obdetix.service.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The rules the HTTP calls rest on: where they go, what error text is shown, how logins are sealed. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseHttpHelperTest {

    @Before
    public void start() {
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void urlsPointAtTheConfiguredServer() {
        String server = System.getProperty("app.server", "http://127.0.0.1:18080");
        AppConfig.setBaseServerType(true);
        assertEquals(server + "/pms-api", AppConfig.PMS_API_URL);
        assertEquals(server + "/sys-api/sys/hikvision/ys/token", AppConfig.GET_EZSDK_TOKEN_URL);
    }

    @Test
    public void errorTextForTheToast() {
        assertEquals("token已过期", MyBaseHttpHelper.parseError("{\"code\":401,\"msg\":\"token已过期\"}"));
        assertEquals("账号不存在", MyBaseHttpHelper.parseError("账号不存在"));
        String network = RuntimeEnvironment.getApplication().getString(R.string.HttpNetworkError);
        assertEquals(network, MyBaseHttpHelper.parseError("failed to connect to /127.0.0.1 (port 1) after 15000ms"));
        String failed = RuntimeEnvironment.getApplication().getString(R.string.HttpRequestFailed);
        assertEquals(failed, MyBaseHttpHelper.parseError(""));
    }

    @Test
    public void loginFieldsDecryptWithTheSharedKey() throws Exception {
        byte[] key = System.getProperty("app.aes.key", "0123456789abcdef").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] plain = cipher.doFinal(Base64.decode(AESUtil.encryptCBC("13800000000"), Base64.NO_WRAP));
        assertEquals("13800000000", new String(plain, StandardCharsets.UTF_8));
    }
}
