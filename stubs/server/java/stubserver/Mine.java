/*
 * Part of the stand-in API server (see StubServer): the Mine tab. The profile (personInfo with the
 * Authorization header, personInfoMobile, changePersonInfoOne, addPic) lives in the members table;
 * the lists are read from the other areas' tables (see Bbs and Questions):
 *   my posts              posts whose member_id is the member's (bbs/getMemberPost, Authorization);
 *                         deleting one removes its row (bbs/deleteMemberPost)
 *   my questions          questions whose member_id is the member's (question/memberQuestionList)
 *   my favourites         post_links / question_collections rows of the member, newest first
 *   my comments           (getCommentList; the app's row reads "<nick> replied to you in <title>")
 *                         what others wrote to the member: replies to their posts (type post, id the
 *                         post's), answers to their questions (type answer) and comments on their
 *                         answers (type comment; both with the question's id)
 *   my likes              (evaluate/myEvaluatePraisePage, Authorization; the row reads "<nick> liked
 *                         your comment" and PraiseBean carries question_id, create_time and
 *                         praise_time) answer_praises rows on the member's answers, by others
 * Lists are newest first; the app sends MemberId, which the server trusts where no token is sent.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Mine {

    /** changePersonInfoOne's type -> the members column */
    private static final Map<String, String> FIELDS = new HashMap<>();

    static {
        FIELDS.put("nickName", "nick_name");
        FIELDS.put("realName", "real_name");
        FIELDS.put("userName", "user_name");
        FIELDS.put("birthday", "birthday");
        FIELDS.put("sex", "sex");
        FIELDS.put("place", "place");
    }

    private final StubServer server;
    private final Store store;

    Mine(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.route("personInfo", request -> {
            JSONObject member = server.accounts.member(server.accounts.memberOf(request));
            JSONObject answer = StubServer.ok("message", "获取会员数据成功！");
            answer.put("nick_name", member.getString("nick_name"));
            answer.put("total_score", member.getString("total_score"));
            answer.put("url", avatar(member));
            return answer;
        });
        server.route("personInfoMobile", request -> {
            JSONObject member = member(request);
            JSONObject data = new JSONObject();
            for (String column : FIELDS.values()) {
                data.put(column, member.getString(column));
            }
            data.put("imgs", avatar(member));
            return StubServer.ok("data", data);
        });
        server.route("changePersonInfoOne", request -> {
            JSONObject member = member(request);
            String column = FIELDS.get(request.param("type", ""));
            if (column == null || request.param("content", "").trim().isEmpty()) {
                return StubServer.fail("参数错误");
            }
            member.put(column, request.param("content"));
            return StubServer.ok();
        });
        server.route("addPic", request -> {
            member(request).put("head_img", request.param("imgs", ""));
            return StubServer.ok();
        });
        server.route("bbs/getMemberPost", request -> {
            List<JSONObject> posts = Questions.rows(store, "posts", "member_id", server.accounts.memberOf(request));
            return StubServer.ok("data", page(request, posts, "time", this::post));
        });
        server.route("bbs/deleteMemberPost", request -> {
            long memberId = server.accounts.memberOf(request);
            List<JSONObject> posts = Questions.rows(store, "posts", "member_id", memberId,
                    "post_id", request.param("postId"));
            if (posts.isEmpty()) {
                return StubServer.fail("帖子不存在");
            }
            store.table("posts").remove(posts.get(0));
            return StubServer.ok();
        });
        server.route("question/memberQuestionList", request -> StubServer.ok("data", page(request,
                Questions.rows(store, "questions", "member_id", request.param("MemberId")), "time",
                row -> Questions.questionBean(server, row))));
        server.route("bbs/getMemberPostLinkList", request -> StubServer.ok("data", page(request,
                Questions.rows(store, "post_links", "member_id", request.param("MemberId")), "time", link -> {
                    JSONObject post = store.find("posts", "post_id", link.get("post_id"));
                    return post == null ? null : post(post);
                })));
        server.route("question/getQuestionCollectionList", request -> StubServer.ok("data", page(request,
                Questions.rows(store, "question_collections", "member_id", request.param("MemberId")), "time", link -> {
                    JSONObject question = store.find("questions", "question_id", link.get("question_id"));
                    return question == null ? null : Questions.questionBean(server, question);
                })));
        server.route("getCommentList", request -> {
            String memberId = request.param("MemberId", "0");
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject post : Questions.rows(store, "posts", "member_id", memberId)) {
                for (JSONObject reply : Questions.rows(store, "replies", "post_id", post.get("post_id"))) {
                    comments.add(comment(reply, "post", post, "context", "time"));
                }
            }
            for (JSONObject question : Questions.rows(store, "questions", "member_id", memberId)) {
                for (JSONObject answer : Questions.rows(store, "answers", "question_id", question.get("question_id"))) {
                    comments.add(comment(answer, "answer", question, "context", "create_time"));
                }
            }
            for (JSONObject answer : Questions.rows(store, "answers", "member_id", memberId)) {
                JSONObject question = store.find("questions", "question_id", answer.get("question_id"));
                for (JSONObject comment : Questions.rows(store, "answer_comments", "answer_id", answer.get("answer_id"))) {
                    comments.add(comment(comment, "comment", question, "content", "time"));
                }
            }
            // what the member wrote in their own posts and questions is not to them
            comments.removeIf(comment -> comment.remove("member_id").equals(memberId));
            JSONObject data = new JSONObject();
            data.put("list", page(request, comments, "time", comment -> comment));
            return StubServer.ok("data", data);
        });
        server.route("evaluate/myEvaluatePraisePage", request -> {
            long memberId = server.accounts.memberOf(request);
            List<JSONObject> praises = new ArrayList<>();
            for (JSONObject answer : Questions.rows(store, "answers", "member_id", memberId)) {
                for (JSONObject praise : Questions.rows(store, "answer_praises", "answer_id", answer.get("answer_id"))) {
                    if (praise.getLongValue("member_id") != memberId) {
                        JSONObject bean = new JSONObject();
                        bean.put("nick_name", server.accounts.member(praise.get("member_id")).getString("nick_name"));
                        bean.put("create_time", answer.getLongValue("create_time"));
                        bean.put("praise_time", praise.getLongValue("time"));
                        bean.put("context", answer.getString("context"));
                        bean.put("question_id", answer.getString("question_id"));
                        praises.add(bean);
                    }
                }
            }
            praises.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("praise_time")).reversed());
            JSONObject page = new JSONObject();
            page.put("list", Store.page(praises, request.intParam("pageNumber", 1), request.intParam("pageSize", 6)));
            return StubServer.ok("page", page);
        });
    }

    /** The members row of the request's MemberId. */
    private JSONObject member(StubServer.Request request) throws StubServer.Reply {
        JSONObject member = server.accounts.member(request.param("MemberId", "0"));
        if (member == null) {
            throw new StubServer.Reply(StubServer.fail("会员不存在"));
        }
        return member;
    }

    /** The avatar's address; addPic stores it as the app sends it, without a scheme. */
    private static String avatar(JSONObject member) {
        String url = member.getString("head_img");
        return url == null || url.isEmpty() || url.contains("://") ? url : "http://" + url;
    }

    /** A post as MemberPostBean.DataBean reads it. */
    private JSONObject post(JSONObject post) {
        JSONObject bean = new JSONObject();
        bean.put("post_id", post.getString("post_id"));
        bean.put("title", post.getString("title"));
        bean.put("time", post.getLongValue("time"));
        bean.put("browser", post.getString("browser"));
        bean.put("comment_num", String.valueOf(Questions.rows(store, "replies", "post_id", post.get("post_id")).size()));
        return bean;
    }

    /** A reply, answer or comment as CommentBean reads it, with its author's member_id. */
    private JSONObject comment(JSONObject row, String type, JSONObject about, String textKey, String timeKey) {
        JSONObject bean = new JSONObject();
        bean.put("member_id", row.getString("member_id"));
        bean.put("nick_name", server.accounts.member(row.get("member_id")).getString("nick_name"));
        bean.put("time", row.getLongValue(timeKey));
        bean.put("context", row.getString(textKey));
        bean.put("title", about.getString("title"));
        bean.put("id", about.getString(type.equals("post") ? "post_id" : "question_id"));
        bean.put("type", type);
        return bean;
    }

    /** The request's page (pageNum, pageSize) of the rows, newest first, each as bean gives it (null: left out). */
    private static JSONArray page(StubServer.Request request, List<JSONObject> rows, String timeKey,
                                  Function<JSONObject, JSONObject> bean) {
        List<JSONObject> beans = new ArrayList<>();
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(timeKey)).reversed());
        for (JSONObject row : rows) {
            JSONObject item = bean.apply(row);
            if (item != null) {
                beans.add(item);
            }
        }
        return Store.page(beans, request.intParam("pageNum", 1), request.intParam("pageSize", 10));
    }
}
