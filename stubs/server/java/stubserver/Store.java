/*
 * Part of the stand-in API server (see StubServer): the in-memory store, seeded from a small data
 * file. Each top-level array of the file is a table of JSON rows; other top-level values are
 * settings.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Store {

    private JSONObject data;

    /** Reads the file named by the setting stubserver.seed (stubs/server/seed.json). */
    public static Store load() throws IOException {
        Store store = new Store();
        store.reset();
        return store;
    }

    /** Drops every change and starts again from the data file. */
    public synchronized void reset() throws IOException {
        String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public synchronized JSONArray table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            data.put(name, rows);
        }
        return rows;
    }

    public synchronized String setting(String name) {
        return data.getString(name);
    }

    public synchronized void setSetting(String name, Object value) {
        data.put(name, value);
    }

    /** The first row of the table whose key has this value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Rows of page pageNum (from 1) of pageSize rows. */
    public static JSONArray page(List<?> rows, int pageNum, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageNum - 1) * pageSize));
        return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
    }

    /** Adds the row with the next free number under idKey, and returns that number. */
    public synchronized long insert(String table, String idKey, JSONObject row) {
        long id = 0;
        for (int i = 0; i < table(table).size(); i++) {
            id = Math.max(id, table(table).getJSONObject(i).getLongValue(idKey));
        }
        row.put(idKey, ++id);
        table(table).add(row);
        return id;
    }
}
