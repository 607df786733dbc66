/*
 * Part of the stand-in API server (see StubServer): questions and answers (question/*): the three
 * lists, asking, ignoring, favourites, answers with their praises and comments, and labels. The
 * app sends only MemberId on these paths (no Authorization), which the server trusts as the real
 * one did; writes need it to name a member.
 *
 * Tables (times are epoch millis):
 *   questions             question_id, member_id (asker, see members), title, context (text and
 *                         image HTML joined by "\r\n"), label (label names joined by "|"), score
 *                         (text, "0"), recommend (true: in the recommended list), time
 *   answers               answer_id, question_id, member_id (author), context, img (full URL of
 *                         the picture, "http://<image domain><key>", or ""), create_time
 *   answer_comments       comment_id, answer_id, member_id (author), content, time
 *   labels                label_id, label_name
 *   member_labels         member_id, label_id: a member's preferred labels
 *   question_collections  member_id, question_id, time: favourite questions
 *   answer_praises        member_id, answer_id, time: praised answers
 *   ignored_questions     member_id, question_id, time: questions a member ignores
 * Counts are not stored: a question's answer_num is its rows in answers and its love_num its rows
 * in question_collections (questionBean gives the keys of the app's QuestionBean); an answer's
 * praise_num and comment_num are its rows in answer_praises and answer_comments. Lists are newest
 * first, but for the hot one (most answers, then most favourites); the recommended list of a member
 * with labels holds the questions that share one, else the recommend ones. questionBean and rows
 * are public for the other question endpoints (the Mine tab).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class Questions {

    private final StubServer server;

    public Questions(StubServer server) {
        this.server = server;
        server.route("question/recommendQuestionList", request -> list(request, q -> q.getBooleanValue("recommend")));
        server.route("question/questionListByMemberLabel", request -> {
            List<String> names = new ArrayList<>();
            for (JSONObject row : rows(server.store, "member_labels", "member_id", request.param("MemberId"))) {
                names.add(server.store.find("labels", "label_id", row.get("label_id")).getString("label_name"));
            }
            return list(request, names.isEmpty() ? q -> q.getBooleanValue("recommend")
                    : q -> !Collections.disjoint(Arrays.asList(q.getString("label").split("\\|")), names));
        });
        server.route("question/questionList", request -> list(request, q -> true));
        server.route("question/HotQuestionList", request -> {
            List<JSONObject> beans = beans(q -> true);
            beans.sort(Comparator.comparingInt((JSONObject q) -> q.getIntValue("answer_num"))
                    .thenComparingInt(q -> q.getIntValue("love_num")).reversed());
            return StubServer.ok("data", page(request, beans, 10));
        });
        server.route("question/ignoreQuestion", request -> {
            toggle("ignored_questions", memberId(request), "question_id", question(request).get("question_id"), true);
            return StubServer.ok();
        });
        server.route("question/addQuestion", request -> {
            JSONObject row = new JSONObject();
            row.put("member_id", memberId(request));
            row.put("title", request.param("title", ""));
            row.put("context", request.param("context", ""));
            row.put("label", request.param("label", ""));
            row.put("score", request.param("score", "0"));
            row.put("recommend", false);
            row.put("time", System.currentTimeMillis());
            server.store.insert("questions", "question_id", row);
            return StubServer.ok("message", "发布成功");
        });
        server.route("question/getQuestion", request -> StubServer.ok("data", questionBean(server, question(request))));
        server.route("question/getQuestionCollection", request -> StubServer.ok("collection",
                !rows(server.store, "question_collections", "member_id", request.param("MemberId"),
                        "question_id", request.param("questionId")).isEmpty()));
        server.route("question/questionCollection", request -> {
            toggle("question_collections", memberId(request), "question_id", question(request).get("question_id"),
                    "true".equals(request.param("status")));
            return StubServer.ok();
        });
        server.route("question/answerList", request -> {
            List<JSONObject> answers = rows(server.store, "answers", "question_id", question(request).get("question_id"));
            JSONArray data = new JSONArray();
            for (Object row : page(request, newest(answers, "create_time"), 10)) {
                data.add(answerBean((JSONObject) row, request.param("MemberId")));
            }
            return StubServer.ok("data", data);
        });
        server.route("question/changeNiceAnswer", request -> {
            toggle("answer_praises", memberId(request), "answer_id", answer(request).get("answer_id"),
                    "true".equals(request.param("praise_status")));
            return StubServer.ok();
        });
        server.route("question/addAnswer", request -> {
            long memberId = memberId(request);
            Object questionId = question(request).get("question_id");
            if (request.param("context", "").trim().isEmpty()) {
                return StubServer.fail("回答内容不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("question_id", questionId);
            row.put("member_id", memberId);
            row.put("context", request.param("context"));
            row.put("img", request.param("img", ""));
            row.put("create_time", System.currentTimeMillis());
            server.store.insert("answers", "answer_id", row);
            return StubServer.ok("message", "回答成功");
        });
        server.route("question/commentList", request -> {
            JSONArray list = new JSONArray();
            for (Object row : page(request, comments(answer(request).get("answer_id")), 20)) {
                JSONObject comment = new JSONObject();
                comment.put("nick_name", nickName(((JSONObject) row).get("member_id")));
                comment.put("content", ((JSONObject) row).getString("content"));
                list.add(comment);
            }
            return StubServer.ok("data", new JSONObject().fluentPut("list", list));
        });
        server.route("question/addComment", request -> {
            long memberId = memberId(request);
            Object answerId = answer(request).get("answer_id");
            if (request.param("content", "").trim().isEmpty()) {
                return StubServer.fail("评论不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("answer_id", answerId);
            row.put("member_id", memberId);
            row.put("content", request.param("content"));
            row.put("time", System.currentTimeMillis());
            server.store.insert("answer_comments", "comment_id", row);
            return StubServer.ok();
        });
        server.route("question/getLabelListByMember", request -> {
            List<JSONObject> labels = new ArrayList<>();
            for (JSONObject row : rows(server.store, "member_labels", "member_id", request.param("MemberId"))) {
                labels.add(server.store.find("labels", "label_id", row.get("label_id")));
            }
            return StubServer.ok("data", page(request, labels, 10));
        });
        server.route("question/getLabelListByName", request -> {
            List<JSONObject> labels = new ArrayList<>();
            for (Object row : server.store.table("labels")) {
                if (((JSONObject) row).getString("label_name").contains(request.param("labelName", ""))) {
                    labels.add((JSONObject) row);
                }
            }
            return StubServer.ok("data", page(request, labels, 10));
        });
        server.route("question/addLabelByMember", request -> {
            long memberId = memberId(request);
            List<String> ids = "0".equals(request.param("labelId", "0")) ? new ArrayList<>()
                    : Arrays.asList(request.param("labelId").split("\\|"));
            for (String id : ids) {
                if (server.store.find("labels", "label_id", id) == null) {
                    return StubServer.fail("标签不存在");
                }
            }
            server.store.table("member_labels").removeAll(rows(server.store, "member_labels", "member_id", memberId));
            for (String id : ids) {
                JSONObject row = new JSONObject();
                row.put("member_id", memberId);
                row.put("label_id", Long.parseLong(id));
                server.store.table("member_labels").add(row);
            }
            return StubServer.ok();
        });
    }

    /** A questions row with the keys of the app's QuestionBean. */
    public static JSONObject questionBean(StubServer server, JSONObject question) {
        Object questionId = question.get("question_id");
        JSONObject bean = new JSONObject();
        for (String key : new String[]{"question_id", "title", "label", "score", "time", "context"}) {
            bean.put(key, question.get(key));
        }
        bean.put("nick_name", server.accounts.member(question.get("member_id")).getString("nick_name"));
        bean.put("answer_num", String.valueOf(rows(server.store, "answers", "question_id", questionId).size()));
        bean.put("love_num", rows(server.store, "question_collections", "question_id", questionId).size());
        return bean;
    }

    /** The page of the questions that pass the filter and that the MemberId (if any) doesn't ignore. */
    private JSONObject list(StubServer.Request request, Predicate<JSONObject> filter) {
        String memberId = request.param("MemberId", "0");
        List<JSONObject> beans = beans(q -> filter.test(q) && rows(server.store, "ignored_questions",
                "member_id", memberId, "question_id", q.get("question_id")).isEmpty());
        return StubServer.ok("data", page(request, newest(beans, "time"), 10));
    }

    /** The request's page (pageNum, pageSize) of the rows. */
    private static JSONArray page(StubServer.Request request, List<?> rows, int pageSize) {
        return Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", pageSize));
    }

    private List<JSONObject> beans(Predicate<JSONObject> filter) {
        List<JSONObject> beans = new ArrayList<>();
        for (Object row : server.store.table("questions")) {
            if (filter.test((JSONObject) row)) {
                beans.add(questionBean(server, (JSONObject) row));
            }
        }
        return beans;
    }

    /** An answers row with the keys of the app's QuestionReplyBean; praise_status is the member's. */
    private JSONObject answerBean(JSONObject answer, String memberId) {
        Object answerId = answer.get("answer_id");
        JSONObject author = server.accounts.member(answer.get("member_id"));
        JSONObject bean = new JSONObject();
        for (String key : new String[]{"answer_id", "context", "create_time", "member_id", "img"}) {
            bean.put(key, answer.get(key));
        }
        bean.put("nick_name", author.getString("nick_name"));
        bean.put("head_img", author.getString("head_img"));
        bean.put("praise_num", rows(server.store, "answer_praises", "answer_id", answerId).size());
        bean.put("praise_status",
                rows(server.store, "answer_praises", "answer_id", answerId, "member_id", memberId).isEmpty() ? 0 : 1);
        List<JSONObject> comments = comments(answerId);
        bean.put("comment_num", String.valueOf(comments.size()));
        for (int i = 0; i < 2 && i < comments.size(); i++) {
            bean.put("comment" + (i + 1) + "_nickname", nickName(comments.get(i).get("member_id")));
            bean.put("comment" + (i + 1) + "_content", comments.get(i).getString("content"));
        }
        return bean;
    }

    private List<JSONObject> comments(Object answerId) {
        return newest(rows(server.store, "answer_comments", "answer_id", answerId), "time");
    }

    private String nickName(Object memberId) {
        return server.accounts.member(memberId).getString("nick_name");
    }

    /** The rows whose keys have these values (compared as text): key1, value1, key2, value2 ... */
    public static List<JSONObject> rows(Store store, String table, Object... keysAndValues) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            next:
            for (Object o : store.table(table)) {
                JSONObject row = (JSONObject) o;
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    if (!String.valueOf(keysAndValues[i + 1]).equals(row.getString((String) keysAndValues[i]))) {
                        continue next;
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<JSONObject> newest(List<JSONObject> rows, String timeKey) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(timeKey)).reversed());
        return rows;
    }

    /** Adds (on) or removes (off) the member's row that names this key's value. */
    private void toggle(String table, long memberId, String key, Object value, boolean on) {
        List<JSONObject> existing = rows(server.store, table, "member_id", memberId, key, value);
        if (on && existing.isEmpty()) {
            JSONObject row = new JSONObject();
            row.put("member_id", memberId);
            row.put(key, value);
            row.put("time", System.currentTimeMillis());
            server.store.table(table).add(row);
        } else if (!on) {
            server.store.table(table).removeAll(existing);
        }
    }

    /** The MemberId of a write, which must name a member. */
    private long memberId(StubServer.Request request) throws StubServer.Reply {
        JSONObject member = server.accounts.member(request.param("MemberId", "0"));
        if (member == null) {
            throw new StubServer.Reply(StubServer.fail("请先登录"));
        }
        return member.getLongValue("member_id");
    }

    private JSONObject question(StubServer.Request request) throws StubServer.Reply {
        JSONObject question = server.store.find("questions", "question_id", request.param("questionId"));
        if (question == null) {
            throw new StubServer.Reply(StubServer.fail("该问答已不存在"));
        }
        return question;
    }

    private JSONObject answer(StubServer.Request request) throws StubServer.Reply {
        JSONObject answer = server.store.find("answers", "answer_id", request.param("answerId"));
        if (answer == null) {
            throw new StubServer.Reply(StubServer.fail("该回答已不存在"));
        }
        return answer;
    }
}
