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
        JsonObject o = Router.envelope(200, "success");
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }

    /** An error the app shows: HTTP 200 with a code that isn't 200. */
    public static Reply fail(String message) {
        return fail(500, message);
    }

    public static Reply fail(int code, String message) {
        return json(Router.envelope(code, message));
    }

    /** A body that isn't the usual envelope (e.g. the OAuth token reply). */
    public static Reply json(JsonElement body) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error status with the envelope as body. */
    public static Reply http(int status, String message) {
        return new Reply(status, "application/json;charset=UTF-8",
                GSON.toJson(Router.envelope(status, message)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, contentType, body);
    }

    byte[] bytes() {
        return body;
    }
}
