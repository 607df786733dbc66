/*
 * Part of the stand-in API server (see StubServer): headlines, system notices and the messages of
 * the secretary (米房小秘书).
 *
 * Tables (times are epoch millis):
 *   headlines      news_id, top_status (4 hotspot, 5 local, 6 viewpoint, 7 others), title, author,
 *                  create_time, urls (three image addresses without scheme, joined by ","), views
 *   notices        id, title, context (percent-encoded UTF-8, kept as the app receives it), time,
 *                  push_time
 *   secretary_news news_id, batch_num (yyyyMMddHHmm...: the send it went out in), status (1: sent
 *                  alone, 2: one of the batch of its batch_num), title, summary, context (HTML),
 *                  url (image address without scheme), create_time, views
 * Lists are newest first, 10 to a page. The topId a link hands the app puts that headline first;
 * the app sends noticeId and newsId with page 1 only, so they leave the order as is and the pages
 * don't overlap. Reading a secretary message counts a view.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class News {

    private static final int PAGE_SIZE = 10;

    private final Store store;

    News(StubServer server) {
        this.store = server.store;
        server.route("news/topRecord", request -> {
            String status = request.param("topStatus");
            List<JSONObject> rows = rows("headlines", r -> r.getString("top_status").equals(status),
                    Comparator.comparing(r -> -r.getLongValue("create_time")));
            return StubServer.ok("data", page(first(rows, r -> r.getString("news_id").equals(request.param("topId"))), request));
        });
        server.route("news/lastNews", request -> {
            JSONObject answer = StubServer.ok();
            answer.put("notificationTitle", title(notices()));
            answer.put("newsTitle", title(secretaryNews()));
            return answer;
        });
        server.route("news/getNotifiRecords", request -> {
            List<JSONObject> rows = notices();
            JSONObject records = new JSONObject();
            records.put("list", Store.page(rows, request.intParam("pageNum", 1), PAGE_SIZE));
            return StubServer.ok("records", records);
        });
        server.route("news/newsRecord", request -> {
            // a message sent alone is an entry itself; a batch is one entry holding its messages
            Map<String, List<JSONObject>> sends = new LinkedHashMap<>();
            for (JSONObject row : secretaryNews()) {
                String key = row.getIntValue("status") == 1 ? "news" + row.getString("news_id") : row.getString("batch_num");
                sends.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
            }
            List<JSONObject> entries = new ArrayList<>();
            for (List<JSONObject> send : sends.values()) {
                JSONObject entry = send.get(0);
                if (entry.getIntValue("status") != 1) {
                    entry = new JSONObject();
                    entry.put("status", send.get(0).getIntValue("status"));
                    entry.put("batch_num", send.get(0).getString("batch_num"));
                    entry.put("batch_list", send);
                }
                entries.add(entry);
            }
            return StubServer.ok("data", page(entries, request));
        });
        server.route("news/newsDetail", request -> {
            JSONObject row = store.find("secretary_news", "news_id", request.param("newsId"));
            if (row == null) {
                return StubServer.fail("消息不存在");
            }
            row.put("views", row.getLongValue("views") + 1);
            return StubServer.ok("data", row);
        });
    }

    private List<JSONObject> notices() {
        return rows("notices", r -> true, Comparator.comparing(r -> -r.getLongValue("time")));
    }

    /** Newest send first; a batch's messages in their order. */
    private List<JSONObject> secretaryNews() {
        return rows("secretary_news", r -> true, Comparator.comparing((JSONObject r) -> r.getString("batch_num"))
                .reversed().thenComparing(r -> r.getLongValue("news_id")));
    }

    private List<JSONObject> rows(String table, Predicate<JSONObject> filter, Comparator<JSONObject> order) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : store.table(table)) {
            if (filter.test((JSONObject) row)) {
                rows.add((JSONObject) row);
            }
        }
        rows.sort(order);
        return rows;
    }

    /** The rows with the one the app points at (if any) moved to the front. */
    private static List<JSONObject> first(List<JSONObject> rows, Predicate<JSONObject> pointed) {
        rows.sort(Comparator.comparing(r -> !pointed.test(r)));
        return rows;
    }

    private static String title(List<JSONObject> rows) {
        return rows.isEmpty() ? "" : rows.get(0).getString("title");
    }

    /** Page pageNum of the rows, as data{list, lastPage}. */
    private static JSONObject page(List<JSONObject> rows, StubServer.Request request) {
        int pageNum = request.intParam("pageNum", 1);
        JSONObject data = new JSONObject();
        data.put("list", Store.page(rows, pageNum, PAGE_SIZE));
        data.put("lastPage", pageNum * PAGE_SIZE >= rows.size());
        return data;
    }
}
