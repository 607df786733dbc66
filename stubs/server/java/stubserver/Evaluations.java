/*
 * Part of the stand-in API server (see StubServer): reviews of rooms (properties) and their
 * "有用" likes.
 *
 * Tables:
 *   evaluations        one row per review: evaluate_id, room_id, member_id (author, see members),
 *                      equipment, env, traffic (scores 1..5), context (text), url (JSON-array string
 *                      of image URLs, as the app reads it: ["http://127.0.0.1:8090/img/k.jpg", ...]),
 *                      time (epoch millis)
 *   evaluation_praises one row per like: member_id, evaluate_id
 * A review's total_evaluate is the mean of its three scores; the room's scores are the means over
 * its reviews; prise_count is the number of its rows in evaluation_praises.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Evaluations {

    private final StubServer server;

    public Evaluations(StubServer server) {
        this.server = server;
        server.route("evaluate/roomEvaluateScore", request -> {
            List<JSONObject> rows = ofRoom(request.param("roomId"));
            JSONObject answer = StubServer.ok("evaluateCount", rows.size());
            double total = 0;
            for (String key : new String[]{"equipment", "env", "traffic"}) {
                double sum = 0;
                for (JSONObject row : rows) {
                    sum += row.getDoubleValue(key);
                }
                double mean = rows.isEmpty() ? 0 : sum / rows.size();
                answer.put(key, round(mean));
                total += mean / 3;
            }
            answer.put("total", round(total));
            return answer;
        });
        server.route("evaluate/roomEvaluatePage", request -> {
            String token = request.header("Authorization");
            long memberId = token == null || token.isEmpty() ? 0 : server.accounts.memberOf(request);
            List<JSONObject> rows = ofRoom(request.param("roomId"));
            rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("time")).reversed());
            int pageNumber = request.intParam("pageNumber", 1), pageSize = request.intParam("pageSize", 10);
            JSONArray list = new JSONArray();
            for (Object o : Store.page(rows, pageNumber, pageSize)) {
                list.add(item((JSONObject) o, memberId));
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("lastPage", pageNumber * pageSize >= rows.size());
            return StubServer.ok("page", page);
        });
        server.route("evaluate/roomEvaluatePrise", request -> {
            long memberId = server.accounts.memberOf(request);
            long evaluateId = Long.parseLong(request.param("evaluateId", "0"));
            if (server.store.find("evaluations", "evaluate_id", evaluateId) == null) {
                return StubServer.fail("评价不存在");
            }
            synchronized (server.store) {
                JSONObject praise = praise(memberId, evaluateId);
                if (praise == null) {
                    praise = new JSONObject();
                    praise.put("member_id", memberId);
                    praise.put("evaluate_id", evaluateId);
                    server.store.table("evaluation_praises").add(praise);
                } else {
                    server.store.table("evaluation_praises").remove(praise);
                }
                return StubServer.ok("priseCount", priseCount(evaluateId));
            }
        });
        server.route("evaluate/addEvaluate", request -> {
            JSONObject row = new JSONObject();
            row.put("member_id", server.accounts.memberOf(request));
            row.put("room_id", request.intParam("roomId", 0));
            for (String key : new String[]{"equipment", "env", "traffic"}) {
                row.put(key, request.intParam(key, 0));
            }
            row.put("context", request.param("context"));
            String images = request.param("images", "");
            row.put("url", JSON.toJSONString(images.isEmpty() ? new ArrayList<>() : Arrays.asList(images.split(";"))));
            row.put("time", System.currentTimeMillis());
            server.store.insert("evaluations", "evaluate_id", row);
            return StubServer.ok();
        });
    }

    private List<JSONObject> ofRoom(String roomId) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (int i = 0; i < server.store.table("evaluations").size(); i++) {
                JSONObject row = server.store.table("evaluations").getJSONObject(i);
                if (row.getString("room_id").equals(roomId)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private JSONObject praise(long memberId, long evaluateId) {
        synchronized (server.store) {
            for (Object o : server.store.table("evaluation_praises")) {
                JSONObject row = (JSONObject) o;
                if (row.getLongValue("member_id") == memberId && row.getLongValue("evaluate_id") == evaluateId) {
                    return row;
                }
            }
        }
        return null;
    }

    private int priseCount(long evaluateId) {
        int count = 0;
        synchronized (server.store) {
            for (Object o : server.store.table("evaluation_praises")) {
                count += ((JSONObject) o).getLongValue("evaluate_id") == evaluateId ? 1 : 0;
            }
        }
        return count;
    }

    /** A review as the app's Evaluate bean reads it, for the member asking (0: nobody). */
    private JSONObject item(JSONObject row, long memberId) {
        JSONObject item = new JSONObject();
        JSONObject author = server.accounts.member(row.get("member_id"));
        item.put("evaluate_id", row.getLongValue("evaluate_id"));
        item.put("room_id", row.getLongValue("room_id"));
        item.put("member_id", row.getLongValue("member_id"));
        item.put("nick_name", author == null ? "" : author.getString("nick_name"));
        item.put("headUrl", author == null ? "" : author.getString("head_img"));
        item.put("context", row.getString("context"));
        item.put("time", row.getLongValue("time"));
        item.put("equipment_evaluate", row.getString("equipment"));
        item.put("env_evaluate", row.getString("env"));
        item.put("traffic_evaluate", row.getString("traffic"));
        item.put("total_evaluate", String.valueOf(round((row.getDoubleValue("equipment")
                + row.getDoubleValue("env") + row.getDoubleValue("traffic")) / 3)));
        item.put("url", row.getString("url"));
        item.put("isPrise", praise(memberId, row.getLongValue("evaluate_id")) == null ? 0 : 1);
        item.put("prise_count", priseCount(row.getLongValue("evaluate_id")));
        return item;
    }

    /** One decimal, as the scores are shown. */
    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
