package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply. The app reads {code, msg or message, data}: code 200 is success, any other code an
 * error whose text is in msg (some calls read message, so both carry it).
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    private final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** code 200 with the data (a JsonElement, a bean, a map, a list, a string, a number or null). */
    public static Reply ok(Object data) {
        return ok("success", data);
    }

    /** code 200 with a message the app shows, and the data. */
    public static Reply ok(String message, Object data) {
        JsonObject o = envelope(200, message);
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }

    /** An error the app shows: HTTP 200 with a code that isn't 200. */
    public static Reply fail(String message) {
        return fail(500, message);
    }

    public static Reply fail(int code, String message) {
        return json(envelope(code, message));
    }

    /** A body that isn't the usual envelope (e.g. the OAuth token reply). */
    public static Reply json(JsonElement body) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error status with the envelope as body. */
    public static Reply http(int status, String message) {
        return new Reply(status, "application/json;charset=UTF-8",
                GSON.toJson(envelope(status, message)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, contentType, body);
    }

    byte[] bytes() {
        return body;
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        o.addProperty("message", message);
        return o;
    }
}
