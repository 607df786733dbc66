/*
 * Part of the stand-in API server (see StubServer): the community boards (templates) and their
 * posts, replies and favourites.
 *
 * Tables (ids are numbers; times are epoch millis):
 *   templates        template_id, template_name, url (cover image), type (1: one of the three fixed
 *                    tiles, 0: an ordinary board), city (ordinary boards), hot (1: in the hot pager)
 *   template_members template_id, member_id: the boards a member has joined
 *   posts            post_id, template_id, member_id (author), title, context (the HTML the app
 *                    sends, images as <img src='http://...'/>), time, sticky, cream, hot (0/1),
 *                    browser (views); a deleted post is a removed row
 *   replies          reply_id, post_id, member_id, context, time
 *   post_links       link_id, member_id, post_id, time: a member's favourite posts
 * A board's post and member counts, a post's reply count, its images and a reply's storey are
 * counted from these rows; authors' names and avatars come from the members table.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bbs {

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*src=['\"]([^'\"]+)['\"]");

    private final StubServer server;
    private final Store store;

    Bbs(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.route("bbs/getFixedTemplate", request -> StubServer.ok("data",
                templates(t -> t.getIntValue("type") == 1, request.param("MemberId"))));
        server.route("bbs/getOrdinaryTemplate", request -> {
            String memberId = request.param("MemberId", "0");
            String city = request.param("city", "温州市");
            JSONObject data = new JSONObject();
            data.put("join", templates(t -> joined(t, memberId), memberId));
            data.put("hot", templates(t -> t.getIntValue("type") == 0 && city.equals(t.getString("city"))
                    && t.getIntValue("hot") == 1, memberId));
            data.put("all", templates(t -> t.getIntValue("type") == 0 && city.equals(t.getString("city")), memberId));
            return StubServer.ok("data", data);
        });
        server.route("bbs/bbsTemplateDetail", request -> {
            JSONObject template = store.find("templates", "template_id", request.param("templateId"));
            if (template == null) {
                return StubServer.fail("板块不存在");
            }
            return StubServer.ok("data", template(template, request.param("MemberId")));
        });
        server.route("bbs/postList", request -> {
            String templateId = request.param("templateId");
            String type = request.param("type", "all");
            List<JSONObject> posts = posts(p -> p.getString("template_id").equals(templateId)
                    && (type.equals("all") || p.getIntValue(type) == 1));
            return StubServer.ok("data", page(posts, request));
        });
        server.route("bbs/hotPost", request -> StubServer.ok("data", page(posts(p -> p.getIntValue("hot") == 1), request)));
        server.route("bbs/sendPost", request -> {
            JSONObject post = new JSONObject();
            post.put("template_id", Long.parseLong(request.param("templateId")));
            post.put("member_id", Long.parseLong(request.param("MemberId")));
            post.put("title", request.param("postTitle"));
            post.put("context", request.param("postContext"));
            post.put("time", System.currentTimeMillis());
            post.put("sticky", 0);
            post.put("cream", 0);
            post.put("hot", 0);
            post.put("browser", 0);
            store.insert("posts", "post_id", post);
            return StubServer.ok();
        });
        server.route("bbs/getPost", request -> {
            JSONObject post = store.find("posts", "post_id", request.param("postId"));
            if (post == null) {
                return StubServer.ok("message", "已删除");
            }
            post.put("browser", post.getIntValue("browser") + 1);
            JSONObject data = post(post);
            data.put("cream", post.getString("cream"));
            data.put("hot", post.getString("hot"));
            data.put("sticky", post.getString("sticky"));
            data.put("browser", post.getString("browser"));
            JSONObject template = store.find("templates", "template_id", post.get("template_id"));
            data.put("template_name", template == null ? "" : template.getString("template_name"));
            JSONObject answer = StubServer.ok("data", data);
            answer.put("message", "加载帖子成功");
            return answer;
        });
        server.route("bbs/postAnswer", request -> {
            List<JSONObject> replies = replies(request.param("postId"));
            int pageNum = request.intParam("pageNum", 1), pageSize = request.intParam("pageSize", 10);
            int totalPage = (replies.size() + pageSize - 1) / pageSize;
            JSONArray list = new JSONArray();
            for (Object row : Store.page(replies, pageNum, pageSize)) {
                JSONObject reply = (JSONObject) row;
                JSONObject item = new JSONObject();
                item.put("nick_name", member(reply.get("member_id")).getString("nick_name"));
                item.put("head_img", member(reply.get("member_id")).getString("head_img"));
                item.put("member_id", reply.getString("member_id"));
                item.put("post_id", reply.getString("post_id"));
                item.put("context", reply.getString("context"));
                item.put("time", reply.getLongValue("time"));
                item.put("storey", (replies.indexOf(reply) + 1) + "楼");
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("pageNumber", String.valueOf(pageNum));
            data.put("pageSize", String.valueOf(pageSize));
            data.put("totalRow", String.valueOf(replies.size()));
            data.put("totalPage", String.valueOf(totalPage));
            data.put("firstPage", pageNum == 1);
            data.put("lastPage", pageNum >= totalPage);
            data.put("list", list);
            JSONObject answer = StubServer.ok("data", data);
            answer.put("message", "加载帖子评论分页列表成功!");
            return answer;
        });
        server.route("bbs/replyPost", request -> {
            if (store.find("posts", "post_id", request.param("postId")) == null) {
                return StubServer.fail("已删除");
            }
            JSONObject reply = new JSONObject();
            reply.put("post_id", Long.parseLong(request.param("postId")));
            reply.put("member_id", Long.parseLong(request.param("MemberId")));
            reply.put("context", request.param("postContext"));
            reply.put("time", System.currentTimeMillis());
            store.insert("replies", "reply_id", reply);
            return StubServer.ok();
        });
        server.route("bbs/getMemberPostLink", request -> StubServer.ok("collection",
                link(request.param("MemberId"), request.param("postId")) != null));
        server.route("bbs/updateMemberPostLink", request -> {
            JSONObject link = link(request.param("MemberId"), request.param("postId"));
            boolean collection = Boolean.parseBoolean(request.param("collection"));
            if (collection && link == null) {
                link = new JSONObject();
                link.put("member_id", Long.parseLong(request.param("MemberId")));
                link.put("post_id", Long.parseLong(request.param("postId")));
                link.put("time", System.currentTimeMillis());
                store.insert("post_links", "link_id", link);
            } else if (!collection && link != null) {
                store.table("post_links").remove(link);
            }
            return StubServer.ok("collection", collection);
        });
    }

    private boolean joined(JSONObject template, String memberId) {
        return !Questions.rows(store, "template_members", "template_id", template.get("template_id"),
                "member_id", memberId).isEmpty();
    }

    private JSONArray templates(Predicate<JSONObject> filter, String memberId) {
        JSONArray answer = new JSONArray();
        for (Object row : store.table("templates")) {
            if (filter.test((JSONObject) row)) {
                answer.add(template((JSONObject) row, memberId));
            }
        }
        return answer;
    }

    /** A board as TemplateBean reads it, with its counts and whether the member joined it. */
    private JSONObject template(JSONObject template, String memberId) {
        String id = template.getString("template_id");
        JSONObject answer = new JSONObject();
        answer.put("template_id", id);
        answer.put("template_name", template.getString("template_name"));
        answer.put("url", template.getString("url"));
        answer.put("type", template.getIntValue("type"));
        answer.put("count_post", String.valueOf(posts(p -> p.getString("template_id").equals(id)).size()));
        answer.put("count_member", String.valueOf(Questions.rows(store, "template_members", "template_id", id).size()));
        answer.put("join_status", joined(template, memberId) ? 1 : 0);
        return answer;
    }

    /** The posts that pass the filter, newest first. */
    private List<JSONObject> posts(Predicate<JSONObject> filter) {
        List<JSONObject> posts = new ArrayList<>();
        for (Object row : store.table("posts")) {
            if (filter.test((JSONObject) row)) {
                posts.add((JSONObject) row);
            }
        }
        posts.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("time")).reversed());
        return posts;
    }

    /** The page the request asks for, each post as PostListBean.DataBean reads it. */
    private JSONArray page(List<JSONObject> posts, StubServer.Request request) {
        JSONArray answer = new JSONArray();
        for (Object row : Store.page(posts, request.intParam("pageNum", 1), request.intParam("pageSize", 10))) {
            answer.add(post((JSONObject) row));
        }
        return answer;
    }

    private JSONObject post(JSONObject post) {
        JSONObject member = member(post.get("member_id"));
        JSONObject answer = new JSONObject();
        answer.put("nick_name", member.getString("nick_name"));
        answer.put("user_name", member.getString("user_name"));
        answer.put("phone_num", member.getString("phone"));
        answer.put("head_img", member.getString("head_img"));
        answer.put("post_id", post.getString("post_id"));
        answer.put("template_id", post.getString("template_id"));
        answer.put("title", post.getString("title"));
        answer.put("context", post.getString("context"));
        answer.put("time", post.getLongValue("time"));
        answer.put("comment_num", String.valueOf(replies(post.getString("post_id")).size()));
        List<String> imgs = new ArrayList<>();
        for (Matcher m = IMG_SRC.matcher(post.getString("context")); m.find(); ) {
            imgs.add(m.group(1));
        }
        answer.put("imgs", String.join(",", imgs));
        return answer;
    }

    /** The members row, or an empty one. */
    private JSONObject member(Object memberId) {
        JSONObject member = server.accounts.member(memberId);
        return member == null ? new JSONObject() : member;
    }

    /** The post's replies, oldest first: the first is storey 1. */
    private List<JSONObject> replies(String postId) {
        List<JSONObject> replies = Questions.rows(store, "replies", "post_id", postId);
        replies.sort(Comparator.comparingLong(r -> r.getLongValue("time")));
        return replies;
    }

    private JSONObject link(String memberId, String postId) {
        List<JSONObject> links = Questions.rows(store, "post_links", "member_id", memberId, "post_id", postId);
        return links.isEmpty() ? null : links.get(0);
    }
}
