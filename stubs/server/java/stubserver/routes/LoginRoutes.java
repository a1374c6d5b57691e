/*
 * Handles sign-in against in-memory Store tables: users and smsCodes live in the Store, no text
 * message is ever sent, and the access token comes from Store.issueToken.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

/**
 * Sign-in (SYS /oauth/*): SMS codes, login by password or code, register, reset password, and the
 * signed-in user's info. Phone and password of the login and reset calls arrive encrypted the way
 * the app's AESUtil.encryptCBC encrypts them, with the key of the setting app.aes.key.
 */
public final class LoginRoutes implements Routes {

    static final String DEFAULT_AES_KEY = "0123456789abcdef";
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private final Random random = new Random();

    @Override
    public void register(Router router) {
        Store store = router.store;
        router.get("sys", "/oauth/validata/smsCode", req -> sendCode(store, req));
        router.post("sys", "/oauth/mobile/token/new", req -> {
            JsonObject user = store.find("users", "mobile", decrypt(req.param("mobile")));
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            if (!user.get("password").getAsString().equals(decrypt(req.param("password")))) {
                return Reply.fail("手机号或密码错误");
            }
            return token(store, user);
        });
        router.post("sys", "/oauth/code/token/new", req -> {
            String mobile = decrypt(req.param("mobile"));
            String error = useCode(store, mobile, "login", req.param("code"));
            if (error != null) {
                return Reply.fail(error);
            }
            JsonObject user = store.find("users", "mobile", mobile);
            return user == null ? Reply.fail("该手机号未注册") : token(store, user);
        });
        router.post("sys", "/oauth/reg/token", req -> {
            String mobile = req.param("mobile", "");
            if (store.find("users", "mobile", mobile) != null) {
                return Reply.fail("该手机号已注册");
            }
            String error = useCode(store, mobile, "register", req.param("code"));
            if (error != null) {
                return Reply.fail(error);
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", "14273865509120" + store.newId());
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.param("password", ""));
            user.add("roles", new JsonArray());
            user.addProperty("nickName", mobile);
            user.addProperty("icon", "");
            return token(store, store.insert("users", user));
        });
        router.post("sys", "/oauth/reset/token", req -> {
            String mobile = decrypt(req.param("mobile"));
            JsonObject user = store.find("users", "mobile", mobile);
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            String error = useCode(store, mobile, "resetPassword", req.param("code"));
            if (error != null) {
                return Reply.fail(error);
            }
            user.addProperty("password", decrypt(req.param("password")));
            user.remove("changePwd");
            return Reply.ok("密码重置成功，请重新登录", null);
        });
        router.get("sys", "/oauth/userinfo", req -> Reply.ok(userInfo(store, req.requireUser())));
    }

    /** The code is kept with its phone and purpose; the reply carries it, as a test server's does. */
    private Reply sendCode(Store store, Request req) {
        String mobile = req.param("mobile", "");
        String type = req.param("type", "login");
        boolean known = store.find("users", "mobile", mobile) != null;
        if (!mobile.matches("\\d{8,15}")) {
            return Reply.fail("手机号格式不正确");
        }
        // a new account and a changed phone take a number that no user has yet
        boolean fresh = type.equals("register") || type.equals("changePhone");
        if (fresh && known) {
            return Reply.fail("该手机号已注册");
        }
        if (!fresh && !known) {
            return Reply.fail("该手机号未注册");
        }
        for (JsonObject old : store.where("smsCodes", r -> r.get("mobile").getAsString().equals(mobile))) {
            store.delete("smsCodes", old.get("id").getAsString());
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("type", type);
        row.addProperty("code", code);
        row.addProperty("expires", System.currentTimeMillis() + CODE_LIFETIME_MS);
        store.insert("smsCodes", row);
        return Reply.ok(code);
    }

    /** Checks the code last sent to the phone for the purpose and uses it up; null when it is good. */
    static String useCode(Store store, String mobile, String type, String code) {
        List<JsonObject> sent = store.where("smsCodes", r -> r.get("mobile").getAsString().equals(mobile)
                && r.get("type").getAsString().equals(type));
        if (sent.isEmpty() || !sent.get(0).get("code").getAsString().equals(code)) {
            return "验证码错误";
        }
        store.delete("smsCodes", sent.get(0).get("id").getAsString());
        if (sent.get(0).get("expires").getAsLong() < System.currentTimeMillis()) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    private static Reply token(Store store, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("access_token", store.issueToken(user));
        data.addProperty("token_type", "bearer");
        data.addProperty("expires_in", 43199);
        if (user.has("changePwd") && user.get("changePwd").getAsBoolean()) {
            data.addProperty("isChangePwd", 1);
        }
        return Reply.ok(data);
    }

    /** The user with their staff record, company, team and role names, as /oauth/userinfo gives them. */
    static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject info = new JsonObject();
        JsonObject staff = user.has("staffId") ? store.byId("staff", user.get("staffId").getAsString()) : null;
        if (staff != null) {
            for (String key : staff.keySet()) {
                info.add(key, staff.get(key));
            }
            JsonObject team = store.byId("maintenanceTeams", staff.get("maintenanceTeamId").getAsString());
            info.addProperty("maintenanceTeam", team == null ? "" : team.get("name").getAsString());
        }
        for (String key : user.keySet()) {
            if (!key.equals("password") && !key.equals("roles")) {
                info.add(key, user.get(key));
            }
        }
        info.addProperty("staffId", staff == null ? "" : staff.get("id").getAsString());
        String companyId = user.has("companiesId") ? user.get("companiesId").getAsString() : "";
        JsonObject company = store.byId("companies", companyId);
        info.addProperty("companiesid", companyId);
        info.addProperty("companiesName", company == null ? "" : company.get("name").getAsString());
        List<String> names = new ArrayList<>();
        for (JsonElement role : user.getAsJsonArray("roles")) {
            JsonObject row = store.find("roles", "code", role.getAsString());
            names.add(row == null ? role.getAsString() : row.get("name").getAsString());
        }
        info.addProperty("roleNames", String.join(",", names));
        return info;
    }

    /** AES/CBC/PKCS5Padding, Base64; the key's bytes are also the IV. */
    static String decrypt(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] key = System.getProperty("app.aes.key", DEFAULT_AES_KEY).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Router.HttpError(400, "参数解密失败");
        }
    }
}
