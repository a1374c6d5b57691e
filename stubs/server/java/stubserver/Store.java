package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's data: named tables of JSON rows, loaded from the seed files (JSON objects whose
 * members are arrays of rows) and changed in memory by the requests. Rows are identified by their
 * "id" member, a string.
 */
public final class Store {

    private final File seed;
    private JsonObject tables;
    private final Map<String, String> tokens = new HashMap<>();
    private long lastId;

    private Store(File seed) {
        this.seed = seed;
    }

    static Store load(File seed) throws IOException {
        Store store = new Store(seed);
        store.reset();
        return store;
    }

    /**
     * Back to the seed data, with no one signed in. The seed is a folder of JSON files, one per part
     * of the app; tables of the same name in several files are joined.
     */
    public synchronized void reset() throws IOException {
        tables = new JsonObject();
        File[] files = seed.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> table : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (tables.has(table.getKey())) {
                    tables.getAsJsonArray(table.getKey()).addAll(table.getValue().getAsJsonArray());
                } else {
                    tables.add(table.getKey(), table.getValue());
                }
            }
        }
        tokens.clear();
        lastId = 1000;
    }

    /** The rows of a table (a new empty table when the seed has none); changes are kept. */
    public synchronized List<JsonObject> table(String name) {
        JsonArray rows = tables.getAsJsonArray(name);
        if (rows == null) {
            rows = new JsonArray();
            tables.add(name, rows);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The first row whose member field has the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    public JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** Adds the row, giving it a new id when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull() || row.get("id").getAsString().isEmpty()) {
            row.addProperty("id", newId());
        }
        table(table);
        tables.getAsJsonArray(table).add(row);
        return row;
    }

    /** Removes the rows whose id is given; returns whether one was there. */
    public synchronized boolean delete(String table, String id) {
        JsonArray rows = tables.getAsJsonArray(table);
        if (rows == null) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has("id") && row.get("id").getAsString().equals(id)) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** A signed-in session: the token that later requests carry as "Authorization: Bearer". */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    /**
     * One page of rows as the app's list screens read it: records, total, size, current, pages.
     * Pages count from 1.
     */
    public static JsonObject page(List<JsonObject> rows, int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        JsonArray records = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            records.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", rows.size());
        page.addProperty("size", pageSize);
        page.addProperty("current", pageNum);
        page.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        return page;
    }

    /** The field as text: "" when the row or the field is missing or null; an array or object as its JSON. */
    public static String text(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** The field as a whole number: 0 when it is missing, empty or not a number. */
    public static int intOf(JsonObject row, String field) {
        try {
            return (int) Double.parseDouble(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
