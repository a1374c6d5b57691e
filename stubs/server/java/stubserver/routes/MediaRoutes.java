package stubserver.routes;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.Routes;
import stubserver.Store;

/**
 * Pictures and uploads, places, app update.
 *
 * Object storage: FILE /tencent/cos/sts hands out temporary credentials (a session token signed by
 * this server, valid 30 minutes); the COS stand-in of the app then sends PUT and DELETE
 * /file-api/cos/{bucket}/{key...} with that token as header x-cos-security-token, and the objects
 * are kept in "cosObjects" (id bucket/key, bytes in Base64). /tencent/cos/url and /aliyun/oss/url
 * sign a temporary URL for a key (GET /file-api/cos/{bucket}/{key...}?sign=..., 10 minutes,
 * "cosUrlSigns"); /file-api/cos-open/{key...} is the bucket's public domain (OssHelper.getOpenDomain),
 * which serves without a signature.
 *
 * App versions: SYS /sys/app/version/release gives the newest build ("appReleases"),
 * /sys/app/version/hotFix the newest hot fix of a build ("hotFixes": version, size = the fix's
 * number, fileKey of its dex among the objects), with its download URL on this server.
 *
 * Places: /amap-api/v3/place/around is the stand-in of the map cloud's place search that the app's
 * PoiSearch stand-in asks: the rows of "places" whose name or address holds the keywords, within
 * radius metres of location (lng,lat), nearest first, paged (page from 1, offset rows);
 * /amap-api/v3/geocode/regeo is the reverse geocoding that the app's location stand-in asks: the
 * address of the nearest place within radius (default 1000) metres of location.
 */
public final class MediaRoutes implements Routes {

    private static final int MAX_KEY_SEGMENTS = 8;
    /** This server's key for the session tokens it signs. */
    private static final byte[] KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    @Override
    public void register(Router router) {
        Store store = router.store;

        router.get("file", "/tencent/cos/sts", req -> {
            JsonObject user = req.requireUser();
            long now = System.currentTimeMillis() / 1000;
            String token = sessionToken(user.get("id").getAsString(), now + 1800);
            JsonObject credentials = new JsonObject();
            credentials.addProperty("tmpSecretId", "tmp" + token.substring(token.length() - 12));
            credentials.addProperty("tmpSecretKey", token.substring(token.length() - 32, token.length() - 12));
            credentials.addProperty("sessionToken", token);
            JsonObject data = new JsonObject();
            data.add("credentials", credentials);
            data.addProperty("startTime", now);
            data.addProperty("expiredTime", now + 1800);
            return Reply.ok(data);
        });
        Router.Handler tempUrl = req -> {
            req.requireUser();
            String key = req.param("objectName", "");
            if (key.isEmpty()) {
                return Reply.fail("objectName不能为空");
            }
            JsonObject object = object(store, key);
            String bucket = object == null ? "YOUR_BUCKET" : object.get("bucket").getAsString();
            JsonObject sign = new JsonObject();
            sign.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            sign.addProperty("objectId", bucket + "/" + key);
            sign.addProperty("expires", System.currentTimeMillis() + 10 * 60 * 1000);
            store.insert("cosUrlSigns", sign);
            StringBuilder url = new StringBuilder(base(req)).append("/file-api/cos/").append(bucket);
            for (String segment : key.split("/")) {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
            return Reply.ok(url.append("?sign=").append(sign.get("id").getAsString()).toString());
        };
        router.get("file", "/tencent/cos/url", tempUrl);
        router.get("file", "/aliyun/oss/url", tempUrl);

        StringBuilder pattern = new StringBuilder("/cos/{bucket}");
        StringBuilder open = new StringBuilder("/cos-open");
        for (int i = 0; i < MAX_KEY_SEGMENTS; i++) {
            pattern.append("/{k").append(i).append('}');
            open.append("/{k").append(i).append('}');
            router.put("file", pattern.toString(), req -> {
                checkToken(req);
                JsonObject row = new JsonObject();
                row.addProperty("id", req.var("bucket") + "/" + key(req));
                row.addProperty("bucket", req.var("bucket"));
                row.addProperty("key", key(req));
                row.addProperty("size", req.raw.length);
                row.addProperty("data", Base64.getEncoder().encodeToString(req.raw));
                store.delete("cosObjects", row.get("id").getAsString());
                store.insert("cosObjects", row);
                return Reply.ok(null);
            });
            router.delete("file", pattern.toString(), req -> {
                checkToken(req);
                store.delete("cosObjects", req.var("bucket") + "/" + key(req));
                return Reply.ok(null);
            });
            router.get("file", pattern.toString(), req -> {
                String id = req.var("bucket") + "/" + key(req);
                JsonObject sign = store.byId("cosUrlSigns", req.param("sign", ""));
                if (sign == null || !sign.get("objectId").getAsString().equals(id)
                        || sign.get("expires").getAsLong() < System.currentTimeMillis()) {
                    return Reply.http(403, "AccessDenied");
                }
                return bytes(store.byId("cosObjects", id));
            });
            router.get("file", open.toString(), req -> bytes(object(store, key(req))));
        }

        router.get("sys", "/sys/app/version/release", req -> {
            req.requireUser();
            List<JsonObject> releases = store.table("appReleases");
            if (releases.isEmpty()) {
                return Reply.ok(null);
            }
            JsonObject latest = releases.get(releases.size() - 1).deepCopy();
            latest.addProperty("url", base(req) + "/file-api/cos-open/" + latest.get("fileKey").getAsString());
            return Reply.ok(latest);
        });
        router.get("sys", "/sys/app/version/hotFix", req -> {
            req.requireUser();
            List<JsonObject> fixes = store.table("hotFixes");
            if (fixes.isEmpty()) {
                return Reply.ok(null);
            }
            JsonObject latest = fixes.get(fixes.size() - 1).deepCopy();
            latest.addProperty("url", base(req) + "/file-api/cos-open/" + latest.get("fileKey").getAsString());
            return Reply.ok(latest);
        });

        router.get("amap", "/v3/geocode/regeo", req -> regeo(store, req));
        // Any key parameter is ignored here, unlike the AMap web service, which rejects a request
        // that lacks a valid key and answers with status "0".
        router.get("amap", "/v3/place/around", req -> {
            String keywords = req.param("keywords", "");
            String[] center = req.param("location", "").split(",");
            int radius = req.intParam("radius", 3000);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject place : store.table("places")) {
                JsonObject row = place.deepCopy();
                if (!keywords.isEmpty() && !row.get("name").getAsString().contains(keywords)
                        && !row.get("address").getAsString().contains(keywords)) {
                    continue;
                }
                if (center.length == 2) {
                    String[] at = row.get("location").getAsString().split(",");
                    long d = Math.round(MaintenanceRoutes.distance(Double.parseDouble(center[1]), Double.parseDouble(center[0]),
                            Double.parseDouble(at[1]), Double.parseDouble(at[0])));
                    if (d > radius) {
                        continue;
                    }
                    row.addProperty("distance", d);
                }
                found.add(row);
            }
            found.sort((a, b) -> Long.compare(a.has("distance") ? a.get("distance").getAsLong() : 0,
                    b.has("distance") ? b.get("distance").getAsLong() : 0));
            JsonObject page = Store.page(found, req.intParam("page", 1), req.intParam("offset", 20));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "1");
            reply.addProperty("info", "OK");
            // The count is sent as a number, while the AMap web service sends it, like its other
            // values, as a string.
            reply.addProperty("count", found.size());
            reply.add("pois", page.getAsJsonArray("records"));
            return Reply.json(reply);
        });
    }

    private static Reply regeo(Store store, Request req) {
        String[] at = req.param("location", "0,0").split(",");
        double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
        JsonObject nearest = null;
        double best = req.intParam("radius", 1000);
        for (JsonObject place : store.table("places")) {
            String[] p = place.get("location").getAsString().split(",");
            double d = MaintenanceRoutes.distance(lat, lng, Double.parseDouble(p[1]), Double.parseDouble(p[0]));
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        JsonObject part = new JsonObject();
        JsonObject regeocode = new JsonObject();
        if (nearest != null) {
            part.addProperty("country", "中国");
            part.addProperty("province", nearest.get("pname").getAsString());
            part.addProperty("city", nearest.get("cityname").getAsString());
            part.addProperty("district", nearest.get("adname").getAsString());
            part.addProperty("street", nearest.get("address").getAsString());
            regeocode.addProperty("formatted_address", nearest.get("pname").getAsString() + nearest.get("cityname").getAsString()
                    + nearest.get("adname").getAsString() + nearest.get("address").getAsString());
            JsonObject aoi = new JsonObject();
            aoi.addProperty("name", nearest.get("name").getAsString());
            com.google.gson.JsonArray aois = new com.google.gson.JsonArray();
            aois.add(aoi);
            regeocode.add("aois", aois);
        } else {
            regeocode.addProperty("formatted_address", "");
        }
        regeocode.add("addressComponent", part);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("info", "OK");
        reply.add("regeocode", regeocode);
        return Reply.json(reply);
    }

    /**
     * A session token: user and expiry (seconds), signed with this server's key, so that it holds
     * for its 30 minutes whatever happens to the store meanwhile.
     */
    private static String sessionToken(String userId, long expiredTime) {
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString((userId + ":" + expiredTime).getBytes(StandardCharsets.UTF_8));
        return payload + "." + sign(payload);
    }

    private static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PUT or DELETE must carry the session token of credentials that haven't expired. */
    private static void checkToken(Request req) {
        // Only the session token is checked here. Tencent COS also requires an Authorization
        // signature made with the temporary secret key, and rejects a request without one.
        String token = req.header("x-cos-security-token") == null ? "" : req.header("x-cos-security-token");
        int dot = token.indexOf('.');
        boolean valid = false;
        if (dot > 0 && sign(token.substring(0, dot)).equals(token.substring(dot + 1))) {
            String payload = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
            valid = Long.parseLong(payload.substring(payload.lastIndexOf(':') + 1)) >= System.currentTimeMillis() / 1000;
        }
        if (!valid) {
            throw new Router.HttpError(403, "InvalidAccessKeyId: 临时密钥无效或已过期");
        }
    }

    /** The object key: the path segments after the bucket (or after cos-open). */
    private static String key(Request req) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; req.var("k" + i) != null; i++) {
            key.append(i == 0 ? "" : "/").append(req.var("k" + i));
        }
        return key.toString();
    }

    /** The stored object with the key, in any bucket. */
    private static JsonObject object(Store store, String key) {
        for (JsonObject row : store.table("cosObjects")) {
            if (row.get("key").getAsString().equals(key)) {
                return row;
            }
        }
        return null;
    }

    private static Reply bytes(JsonObject object) {
        if (object == null) {
            return Reply.http(404, "NoSuchKey");
        }
        String key = object.get("key").getAsString().toLowerCase();
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                : key.endsWith(".pdf") ? "application/pdf" : key.endsWith(".mp4") ? "video/mp4"
                : key.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return Reply.bytes(Base64.getDecoder().decode(object.get("data").getAsString()), type);
    }

    /** This server's address as the client reached it. */
    private static String base(Request req) {
        return "http://" + req.header("host");
    }
}
