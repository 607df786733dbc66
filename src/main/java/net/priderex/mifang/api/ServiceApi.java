/*
 * Builds the parameter map for each remote call, attaches signing data, and returns the Observable
 * of JSON that the shared ApiService produces. Every method follows the same path. It fills a
 * fresh HashMap with string values and may read the stored token or city from AppContext
 * preferences. It then either passes the map through SignUtils.signParams, or adds appkey and
 * timestamp and computes a separate signature with SignUtils.generateSignature. The only shared
 * state is the static service, which setService must install before any request method runs.
 */
package net.priderex.mifang.api;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.SignUtils;

import rx.Observable;

public class ServiceApi {

    /**
     * Shared by every request method and null until setService runs, so calling any request method
     * first throws a NullPointerException when it dereferences this field.
     */
    private static ApiService service;

    /**
     * The map starts empty, so the request's parameters are whatever signParams returns for an
     * empty map.
     */
    public static Observable<JSONObject> getQiniuUpToken() {
        HashMap<String, String> mapData = new HashMap<>();
        return service.getQiniuUpToken(SignUtils.signParams(mapData));
    }

    // Requests with appkey and timestamp send the signature of all parameters alongside them.
    public static Observable<JSONObject> getRoomEvaluateScore(int roomId) {
        // roomId is put into the signed map as its decimal string and also passed as an int
        // argument, so both carry the same value: for roomId 42 the map holds "42" and the service
        // gets 42.
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("roomId", String.valueOf(roomId));
        mapData.put("appkey", "YOUR_APP_KEY");
        // The timestamp is read once and reused for the signed map and the service argument, so
        // the value sent is the value signed; reading it twice could give two different values.
        String timeStamp = SignUtils.currentTimestamp();
        mapData.put("timestamp", timeStamp);
        return service.getRoomEvaluateScore(roomId,
                "YOUR_APP_KEY",
                timeStamp,
                SignUtils.generateSignature(mapData));
    }

    /**
     * Page values are stringified with no range check, so zero or negative numbers reach the
     * service unchanged.
     */
    public static Observable<JSONObject> getHotQuestionList(int pageNum, int pageSize) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        return service.getHotQuestionList(SignUtils.signParams(mapData));
    }

    /**
     * The signed map uses the key pageNumber rather than pageNum. The int arguments given to the
     * service must equal the strings put here, or they will not match the signature.
     */
    public static Observable<JSONObject> getRoomEvaluatePage(int roomId, int pageNum, int pageSize) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("roomId", String.valueOf(roomId));
        mapData.put("pageNumber", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("appkey", "YOUR_APP_KEY");
        String timeStamp = SignUtils.currentTimestamp();
        mapData.put("timestamp", timeStamp);
        // The stored login token falls back to an empty string when none is saved. It travels as a
        // separate service argument and is not one of the signed map entries.
        String token = AppContext.getPrefString("token", "");
        return service.getRoomEvaluatePage(token, roomId, pageNum, pageSize,
                "YOUR_APP_KEY",
                timeStamp,
                SignUtils.generateSignature(mapData));
    }

    /**
     * The three ratings are stored as decimal strings, so a rating of 4 becomes "4". context is
     * put without any check.
     */
    public static Observable<JSONObject> addEvaluate(int roomId, int equipment, int env, int traffic, String context, String images) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("roomId", String.valueOf(roomId));
        mapData.put("equipment", String.valueOf(equipment));
        mapData.put("env", String.valueOf(env));
        mapData.put("traffic", String.valueOf(traffic));
        mapData.put("context", context);
        // images is optional. When CommonUtils.isEmpty reports it empty, the key is left out of
        // the map instead of being sent blank, so the signed parameter set depends on whether it
        // is present.
        if (!CommonUtils.isEmpty(images)) {
            mapData.put("images", images);
        }
        String token = AppContext.getPrefString("token", "");
        return service.addEvaluate(token, SignUtils.signParams(mapData));
    }

    /**
     * memberId is stored under the key MemberId, written with a capital M like the other
     * member-scoped calls.
     */
    public static Observable<JSONObject> getHotPost(int pageNum, int pageSize, String memberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", memberId);
        return service.getHotPost(SignUtils.signParams(mapData));
    }

    /**
     * pageIndex goes out under the key pageNum and order under the key type, so the wire names
     * differ from the parameter names.
     */
    public static Observable<JSONObject> getPostList(int pageIndex, int pageSize, String templateId, String order) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageIndex));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("templateId", templateId);
        mapData.put("type", order);
        return service.getPostList(SignUtils.signParams(mapData));
    }

    /**
     * evaluateId is a long and is converted with String.valueOf, so ids beyond the int range keep
     * all their digits.
     */
    public static Observable<JSONObject> praiseRoomEvaluate(long evaluateId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("evaluateId", String.valueOf(evaluateId));
        String token = AppContext.getPrefString("token", "");
        return service.praiseRoomEvaluate(token, SignUtils.signParams(mapData));
    }

    /**
     * The stored token is sent as its own argument, and only MemberId goes into the signed map.
     */
    public static Observable<JSONObject> logout(String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        String token = AppContext.getPrefString("token", "");
        return service.logout(token, SignUtils.signParams(mapData));
    }

    /**
     * Same pattern as logout: the stored token is passed separately and postId plus MemberId are
     * signed.
     */
    public static Observable<JSONObject> deleteMemberPost(String postId, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("postId", postId);
        mapData.put("MemberId", MemberId);
        String token = AppContext.getPrefString("token", "");
        return service.deleteMemberPost(token, SignUtils.signParams(mapData));
    }

    /**
     * The login map holds the account, a fixed terminalType of "0", the device serial from
     * DeviceUtils and the password as a lowercase MD5 hash from CommonUtils, never the raw text.
     */
    public static Observable<JSONObject> login(String userAccount, String userPassword, String deviceToken) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("userAccount", userAccount);
        // A null or empty deviceToken leaves the key out entirely, so the signed map has four
        // entries instead of five.
        if (!CommonUtils.isEmpty(deviceToken)) {
            mapData.put("deviceToken", deviceToken);
        }
        mapData.put("terminalType", "0");
        mapData.put("deviceId", DeviceUtils.getDeviceSerial());
        // registerByPhone and resetPassword apply this same hashing, so all three calls send the
        // password in the same form.
        mapData.put("userPassword", CommonUtils.md5Lowercase(userPassword));
        return service.login(SignUtils.signParams(mapData));
    }

    /**
     * templateId is already a String. String.valueOf leaves it unchanged, except that null becomes
     * the text "null" instead of a null map value. The map goes to the service method sendPost.
     */
    public static Observable<JSONObject> createPost(String templateId, String postTitle, String postContext, String memberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("templateId", String.valueOf(templateId));
        mapData.put("postTitle", postTitle);
        mapData.put("postContext", postContext);
        mapData.put("MemberId", memberId);
        return service.sendPost(SignUtils.signParams(mapData));
    }

    /**
     * All five values are already strings and are put unchanged, including null ones.
     */
    public static Observable<JSONObject> addQuestion(String MemberId, String title, String context, String score, String label) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("title", title);
        mapData.put("context", context);
        mapData.put("score", score);
        mapData.put("label", label);
        return service.addQuestion(SignUtils.signParams(mapData));
    }

    /**
     * The boolean is sent as the text "true" or "false" under the key collection. The service
     * method called is updateMemberPostLink.
     */
    public static Observable<JSONObject> setPostCollection(String postId, String MemberId, boolean isCollection) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("postId", postId);
        mapData.put("MemberId", MemberId);
        mapData.put("collection", isCollection ? "true" : "false");
        return service.updateMemberPostLink(SignUtils.signParams(mapData));
    }

    /**
     * Because the field is static, a later call replaces the service for every subsequent request
     * from any caller.
     */
    public static void setService(ApiService service) {
        ServiceApi.service = service;
    }

    /**
     * Like getQiniuUpToken, this signs an empty map.
     */
    public static Observable<JSONObject> getLastNews() {
        HashMap<String, String> mapData = new HashMap<>();
        return service.getLastNews(SignUtils.signParams(mapData));
    }

    /**
     * Follows the appkey and timestamp pattern of getRoomEvaluatePage without a roomId. pageNum is
     * signed under pageNumber and passed again as an int.
     */
    public static Observable<JSONObject> getMyEvaluatePraisePage(int pageNum, int pageSize) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNumber", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("appkey", "YOUR_APP_KEY");
        String timeStamp = SignUtils.currentTimestamp();
        mapData.put("timestamp", timeStamp);
        String token = AppContext.getPrefString("token", "");
        return service.getMyEvaluatePraisePage(token, pageNum, pageSize,
                "YOUR_APP_KEY",
                timeStamp,
                SignUtils.generateSignature(mapData));
    }

    /**
     * Comments for a post are requested through the service method postAnswer, with the post id
     * under postId.
     */
    public static Observable<JSONObject> loadPostComments(int pageNum, int pageSize, String postId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("postId", postId);
        return service.postAnswer(SignUtils.signParams(mapData));
    }

    /**
     * Answer pages are scoped by questionId and MemberId and sent through getAnswerList.
     */
    public static Observable<JSONObject> loadQuestionAnswers(int pageNum, int pageSize, String questionId, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("questionId", questionId);
        mapData.put("MemberId", MemberId);
        return service.getAnswerList(SignUtils.signParams(mapData));
    }

    /**
     * The token to check comes from the caller and is one of the signed map entries. Other methods
     * send the stored token as a separate argument instead.
     */
    public static Observable<JSONObject> checkToken(String token) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("token", token);
        return service.checkToken(SignUtils.signParams(mapData));
    }

    /**
     * Looks up the link between one post and one member through getMemberPostLink.
     */
    public static Observable<JSONObject> getMemberPostLink(String postId, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("postId", postId);
        mapData.put("MemberId", MemberId);
        return service.getMemberPostLink(SignUtils.signParams(mapData));
    }

    /**
     * The password is hashed before it enters the map, and the captcha is sent as given. The
     * service method called is register.
     */
    public static Observable<JSONObject> registerByPhone(String userAccount, String userPassword, String phoneCaptcha) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("userAccount", userAccount);
        mapData.put("userPassword", CommonUtils.md5Lowercase(userPassword));
        mapData.put("phoneCaptcha", phoneCaptcha);
        return service.register(SignUtils.signParams(mapData));
    }

    /**
     * img is optional like images in addEvaluate: the key is left out when CommonUtils.isEmpty
     * reports it empty.
     */
    public static Observable<JSONObject> submitAnswer(String questionId, String MemberId, String context, String img) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("questionId", questionId);
        mapData.put("MemberId", MemberId);
        mapData.put("context", context);
        if (!CommonUtils.isEmpty(img)) {
            mapData.put("img", img);
        }
        return service.addAnswer(SignUtils.signParams(mapData));
    }

    /**
     * The boolean is sent as "true" or "false" under the key status.
     */
    public static Observable<JSONObject> collectQuestion(String questionId, String MemberId, boolean status) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("questionId", questionId);
        mapData.put("MemberId", MemberId);
        mapData.put("status", status ? "true" : "false");
        return service.collectQuestion(SignUtils.signParams(mapData));
    }

    /**
     * Another call with an empty map before signing.
     */
    public static Observable<JSONObject> getFixedTemplate() {
        HashMap<String, String> mapData = new HashMap<>();
        return service.getFixedTemplate(SignUtils.signParams(mapData));
    }

    /**
     * index becomes pageNum. A last of -1 means no anchor record: newsId is left out of the signed
     * map and null is passed to the service. For example, loadNews(1, -1) signs pageNum "1" with
     * appkey and timestamp, while loadNews(2, 57) also signs newsId "57" and passes "57".
     */
    public static Observable<JSONObject> loadNews(int index, int last) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", "" + index);
        if (last != -1) {
            mapData.put("newsId", "" + last);
        }
        mapData.put("appkey", "YOUR_APP_KEY");
        String timeStamp = SignUtils.currentTimestamp();
        mapData.put("timestamp", timeStamp);
        // The signature is computed once before the branch. Whether newsId went into the map must
        // match which branch runs, so both checks of last use the same -1 test.
        String sign = SignUtils.generateSignature(mapData);
        if (last != -1) {
            return service.getNewsRecord(index, "" + last,
                    "YOUR_APP_KEY",
                    timeStamp,
                    sign);
        } else {
            return service.getNewsRecord(index, null,
                    "YOUR_APP_KEY",
                    timeStamp,
                    sign);
        }
    }

    /**
     * The member's own post list; the stored token is sent separately from the signed page and
     * MemberId values.
     */
    public static Observable<JSONObject> getMemberPost(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        String token = AppContext.getPrefString("token", "");
        return service.getMemberPost(token, SignUtils.signParams(mapData));
    }

    /**
     * Same map as getRegisterPhoneCaptcha, but sent through the service method getPhoneCaptcha.
     */
    public static Observable<JSONObject> getPhoneCaptcha(String userAccount) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("userAccount", userAccount);
        return service.getPhoneCaptcha(SignUtils.signParams(mapData));
    }

    /**
     * imgs is put without an emptiness check, so a null or empty value is still a map entry.
     */
    public static Observable<JSONObject> addPic(String MemberId, String imgs) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("imgs", imgs);
        return service.addPic(SignUtils.signParams(mapData));
    }

    /**
     * The new password is hashed like the login password. The request goes through the service
     * method forgetPassword.
     */
    public static Observable<JSONObject> resetPassword(String userAccount, String newPassword, String phoneCaptcha) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("userAccount", userAccount);
        mapData.put("newPassword", CommonUtils.md5Lowercase(newPassword));
        mapData.put("phoneCaptcha", phoneCaptcha);
        return service.forgetPassword(SignUtils.signParams(mapData));
    }

    /**
     * The praise flag is sent as "true" or "false" under the key praise_status, and the service
     * method is changeNiceAnswer.
     */
    public static Observable<JSONObject> setAnswerPraise(String MemberId, String answerId, boolean isPraise) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("answerId", answerId);
        mapData.put("praise_status", isPraise ? "true" : "false");
        return service.changeNiceAnswer(SignUtils.signParams(mapData));
    }

    /**
     * Mirrors loadNews with noticeId as the anchor key and getNotifiRecords as the service method.
     * A last of -1 again omits the key and passes null.
     */
    public static Observable<JSONObject> loadNotices(int index, int last) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", "" + index);
        if (last != -1) {
            mapData.put("noticeId", "" + last);
        }
        mapData.put("appkey", "YOUR_APP_KEY");
        String timeStamp = SignUtils.currentTimestamp();
        mapData.put("timestamp", timeStamp);
        String sign = SignUtils.generateSignature(mapData);
        // The branch must follow the same -1 test as the map insertion above, so that the sent
        // noticeId agrees with the signed one.
        if (last != -1) {
            return service.getNotifiRecords(index, "" + last,
                    "YOUR_APP_KEY",
                    timeStamp,
                    sign);
        } else {
            return service.getNotifiRecords(index, null,
                    "YOUR_APP_KEY",
                    timeStamp,
                    sign);
        }
    }

    /**
     * Paged list of post links for one member, sent through getMemberPostLinkList.
     */
    public static Observable<JSONObject> getMemberPostLinkList(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getMemberPostLinkList(SignUtils.signParams(mapData));
    }

    /**
     * Same single userAccount entry as getPhoneCaptcha, routed to getRegisterPhoneCaptcha.
     */
    public static Observable<JSONObject> getRegisterPhoneCaptcha(String userAccount) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("userAccount", userAccount);
        return service.getRegisterPhoneCaptcha(SignUtils.signParams(mapData));
    }

    /**
     * Sends questionId and MemberId to ignoreQuestion.
     */
    public static Observable<JSONObject> ignoreQuestion(String questionId, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("questionId", questionId);
        mapData.put("MemberId", MemberId);
        return service.ignoreQuestion(SignUtils.signParams(mapData));
    }

    /**
     * The reply text goes under postContext, the same key createPost uses for its body.
     */
    public static Observable<JSONObject> replyPost(String postId, String postContext, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("postId", postId);
        mapData.put("postContext", postContext);
        mapData.put("MemberId", MemberId);
        return service.replyPost(SignUtils.signParams(mapData));
    }

    /**
     * Paged question list scoped by MemberId.
     */
    public static Observable<JSONObject> getQuestionList(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getQuestionList(SignUtils.signParams(mapData));
    }

    /**
     * Fetches one post by id through the service method getPost.
     */
    public static Observable<JSONObject> loadPostInfo(String postId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("postId", postId);
        return service.getPost(SignUtils.signParams(mapData));
    }

    /**
     * Queries the collection state of one question for one member.
     */
    public static Observable<JSONObject> getQuestionCollection(String questionId, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("questionId", questionId);
        mapData.put("MemberId", MemberId);
        return service.getQuestionCollection(SignUtils.signParams(mapData));
    }

    /**
     * The context argument is sent under the key content. type and MemberId go in as given.
     */
    public static Observable<JSONObject> changePersonInfo(String MemberId, String type, String context) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("type", type);
        mapData.put("content", context);
        return service.changePersonInfo(SignUtils.signParams(mapData));
    }

    /**
     * Same paging and MemberId keys as getQuestionList, sent to getRecommendQuestionList.
     */
    public static Observable<JSONObject> getRecommendQuestionList(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getRecommendQuestionList(SignUtils.signParams(mapData));
    }

    /**
     * The token comes from the caller instead of preferences and is passed outside the map, which
     * stays empty.
     */
    public static Observable<JSONObject> getPersonInfo(String token) {
        HashMap<String, String> mapData = new HashMap<>();
        return service.getPersonInfo(token, SignUtils.signParams(mapData));
    }

    /**
     * The label argument is sent under the key labelId, and the service method is
     * addLabelByMember.
     */
    public static Observable<JSONObject> followLabel(String MemberId, String label) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("labelId", label);
        return service.addLabelByMember(SignUtils.signParams(mapData));
    }

    /**
     * The reply text goes under content and is sent through addComment.
     */
    public static Observable<JSONObject> replyAnswer(String MemberId, String answerId, String context) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("answerId", answerId);
        mapData.put("content", context);
        return service.addComment(SignUtils.signParams(mapData));
    }

    /**
     * Paged questions scoped by MemberId, sent to getQuestionListByMemberLabel.
     */
    public static Observable<JSONObject> getQuestionListByMemberLabel(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getQuestionListByMemberLabel(SignUtils.signParams(mapData));
    }

    /**
     * Only MemberId is signed; no stored token is read here.
     */
    public static Observable<JSONObject> getPersonInfoMobile(String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        return service.getPersonInfoMobile(SignUtils.signParams(mapData));
    }

    /**
     * The message text goes under the key context.
     */
    public static Observable<JSONObject> sendOnlineMessage(String MemberId, String context) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("context", context);
        return service.sendOnlineMessage(SignUtils.signParams(mapData));
    }

    /**
     * index and last are strings here. last is optional through CommonUtils.isEmpty rather than a
     * -1 value, so null and empty both omit topId. Unlike loadNews, the whole signed map, which
     * already holds appkey and timestamp, is passed to the service together with those same values
     * as separate arguments.
     */
    public static Observable<JSONObject> getTopRecord(String topType, String index, String last) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("topStatus", topType);
        mapData.put("pageNum", index);
        if (!CommonUtils.isEmpty(last)) {
            mapData.put("topId", last);
        }
        mapData.put("appkey", "YOUR_APP_KEY");
        String timeStamp = SignUtils.currentTimestamp();
        mapData.put("timestamp", timeStamp);
        String sign = SignUtils.generateSignature(mapData);
        return service.getTopRecord(mapData, "YOUR_APP_KEY",
                timeStamp,
                sign);
    }

    /**
     * Paged list of collected questions for one member.
     */
    public static Observable<JSONObject> getQuestionCollectionList(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getQuestionCollectionList(SignUtils.signParams(mapData));
    }

    /**
     * Fetches a single question by id through getQuestion.
     */
    public static Observable<JSONObject> loadQuestion(String questionId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("questionId", questionId);
        return service.getQuestion(SignUtils.signParams(mapData));
    }

    /**
     * Template detail is scoped by templateId and MemberId.
     */
    public static Observable<JSONObject> getBbsTemplateDetail(String templateId, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("templateId", templateId);
        mapData.put("MemberId", MemberId);
        return service.getBbsTemplateDetail(SignUtils.signParams(mapData));
    }

    /**
     * labelName is sent as given to getLabelListByName, with no emptiness check.
     */
    public static Observable<JSONObject> searchLabels(int pageNum, int pageSize, String labelName) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("labelName", labelName);
        return service.getLabelListByName(SignUtils.signParams(mapData));
    }

    /**
     * Fetches one news item by newsId through getNewsDetail.
     */
    public static Observable<JSONObject> loadNewsDetail(String newsId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("newsId", newsId);
        return service.getNewsDetail(SignUtils.signParams(mapData));
    }

    /**
     * Paged labels that one member follows.
     */
    public static Observable<JSONObject> getLabelListByMember(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getLabelListByMember(SignUtils.signParams(mapData));
    }

    /**
     * The city comes from preferences and falls back to a fixed default city name when none is
     * stored, so the city key is always present.
     */
    public static Observable<JSONObject> getOrdinaryTemplate(String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("MemberId", MemberId);
        mapData.put("city", AppContext.getPrefString("city", "温州市"));
        return service.getOrdinaryTemplate(SignUtils.signParams(mapData));
    }

    /**
     * Paged questions posted by one member.
     */
    public static Observable<JSONObject> memberQuestionList(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.memberQuestionList(SignUtils.signParams(mapData));
    }

    // The version check sends its parameters unsigned.
    public static Observable<JSONObject> checkUpdate(String version) {
        // version comes from the caller and system is always "android". The map goes to
        // checkVersion without any signing step.
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("version", version);
        mapData.put("system", "android");
        return service.checkVersion(mapData);
    }

    /**
     * Paged comments scoped by MemberId.
     */
    public static Observable<JSONObject> getCommentList(int pageNum, int pageSize, String MemberId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("MemberId", MemberId);
        return service.getCommentList(SignUtils.signParams(mapData));
    }

    /**
     * Comments for one answer are requested through getCommentListByQuestion, keyed by answerId.
     */
    public static Observable<JSONObject> loadAnswerComments(int pageNum, int pageSize, String answerId) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("pageNum", String.valueOf(pageNum));
        mapData.put("pageSize", String.valueOf(pageSize));
        mapData.put("answerId", answerId);
        return service.getCommentListByQuestion(SignUtils.signParams(mapData));
    }
}
