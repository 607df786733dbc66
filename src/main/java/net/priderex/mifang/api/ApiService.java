/*
 * Declares the app's network calls for questions, comments, news, forum posts, room evaluations,
 * account actions and version checks; Retrofit builds the implementation at runtime from these
 * annotations. Most calls are form-encoded POSTs whose whole body is the caller's string map, so
 * each caller chooses the field names. Six calls under evaluate/ and news/ are GETs that take
 * typed query values plus appkey, timestamp and signature. Some calls also take an Authorization
 * header value from the caller, and the JSONObject result needs a converter on the Retrofit
 * instance that can produce fastjson objects.
 */
package net.priderex.mifang.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit interface: each method maps to one endpoint path, resolved against the base URL the
 * client is built with. Every call returns Observable<JSONObject>, so each response body is read as a
 * single JSON object.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("question/ignoreQuestion")
    Observable<JSONObject> ignoreQuestion(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getQuestion")
    Observable<JSONObject> getQuestion(
            @FieldMap Map<String, String> fields
    );

    /**
     * The method name and the path differ (collectQuestion posts to questionCollection); Retrofit
     * uses only the annotation string, so renaming the method never changes the endpoint.
     */
    @FormUrlEncoded
    @POST("question/questionCollection")
    Observable<JSONObject> collectQuestion(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getQuestionCollection")
    Observable<JSONObject> getQuestionCollection(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getQuestionCollectionList")
    Observable<JSONObject> getQuestionCollectionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getLabelListByName")
    Observable<JSONObject> getLabelListByName(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getLabelListByMember")
    Observable<JSONObject> getLabelListByMember(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/addLabelByMember")
    Observable<JSONObject> addLabelByMember(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/changeNiceAnswer")
    Observable<JSONObject> changeNiceAnswer(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/memberQuestionList")
    Observable<JSONObject> memberQuestionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/addComment")
    Observable<JSONObject> addComment(
            @FieldMap Map<String, String> fields
    );

    /**
     * Compare getCommentList below: this one lives under question/, the other sits directly under
     * the base URL, so the two are different server routes despite similar names.
     */
    @FormUrlEncoded
    @POST("question/commentList")
    Observable<JSONObject> getCommentListByQuestion(
            @FieldMap Map<String, String> fields
    );

    /**
     * With no folder prefix, the path resolves directly under the base URL; for a base URL ending
     * in /api/ this requests /api/getCommentList. A leading slash would instead resolve against
     * the host root.
     */
    @FormUrlEncoded
    @POST("getCommentList")
    Observable<JSONObject> getCommentList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("onlineMessageSend")
    Observable<JSONObject> sendOnlineMessage(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("news/lastNews")
    Observable<JSONObject> getLastNews(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("news/newsDetail")
    Observable<JSONObject> getNewsDetail(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/bbsTemplateDetail")
    Observable<JSONObject> getBbsTemplateDetail(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getFixedTemplate")
    Observable<JSONObject> getFixedTemplate(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getOrdinaryTemplate")
    Observable<JSONObject> getOrdinaryTemplate(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("version/checkVersion")
    Observable<JSONObject> checkVersion(
            @FieldMap Map<String, String> fields
    );

    @GET("evaluate/roomEvaluateScore")
    Observable<JSONObject> getRoomEvaluateScore(
            @Query("roomId") int roomId,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * Paging here uses pageNum, while the evaluate calls use pageNumber and pageSize; query names
     * are fixed per endpoint, so callers must use each method's own parameters.
     */
    @GET("news/newsRecord")
    Observable<JSONObject> getNewsRecord(
            @Query("pageNum") int pageNum,
            @Query("newsId") String newsId,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * The auth string is sent unchanged as the Authorization header, with no scheme prefix added,
     * so the caller supplies the full value; a null value leaves the header out.
     */
    @GET("evaluate/roomEvaluatePage")
    Observable<JSONObject> getRoomEvaluatePage(
            @Header("Authorization") String auth,
            @Query("roomId") int roomId,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * Takes no roomId, unlike getRoomEvaluatePage; the request identifies its subject only through
     * the Authorization header and the paging values.
     */
    @GET("evaluate/myEvaluatePraisePage")
    Observable<JSONObject> getMyEvaluatePraisePage(
            @Header("Authorization") String auth,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * Header and form body combine on one call: auth goes into the request headers while the map
     * fills the form body.
     */
    @FormUrlEncoded
    @POST("loginout")
    Observable<JSONObject> logout(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("login")
    Observable<JSONObject> login(
            @FieldMap Map<String, String> fields
    );

    /**
     * Entries from the caller's map and the three fixed parameters all land in the query string.
     * If the map also holds appkey, timestamp or signature, that name is sent twice; a null map
     * value makes Retrofit throw.
     */
    @GET("news/topRecord")
    Observable<JSONObject> getTopRecord(
            @QueryMap Map<String, String> params,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    @GET("news/getNotifiRecords")
    Observable<JSONObject> getNotifiRecords(
            @Query("pageNum") int pageNum,
            @Query("noticeId") String noticeId,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * Same path name family as personInfoMobile below, but only this variant carries an
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("personInfo")
    Observable<JSONObject> getPersonInfo(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("checkToken")
    Observable<JSONObject> checkToken(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getMemberPost")
    Observable<JSONObject> getMemberPost(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("register")
    Observable<JSONObject> register(
            @FieldMap Map<String, String> fields
    );

    /**
     * Deleting a post passes credentials in the header while the post identity must be in the
     * fields map, since no other parameter exists.
     */
    @FormUrlEncoded
    @POST("bbs/deleteMemberPost")
    Observable<JSONObject> deleteMemberPost(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    /**
     * The path string is sent exactly as spelled in the annotation, so it must match the server
     * route even though the method name reads differently.
     */
    @FormUrlEncoded
    @POST("doFogetPassword")
    Observable<JSONObject> forgetPassword(
            @FieldMap Map<String, String> fields
    );

    /**
     * Unlike the other form methods this parameter is named params, which has no effect: Retrofit
     * uses only the annotation, so the body is built the same way.
     */
    @FormUrlEncoded
    @POST("evaluate/addEvaluate")
    Observable<JSONObject> addEvaluate(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("getPhoneCaptcha")
    Observable<JSONObject> getPhoneCaptcha(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("evaluate/roomEvaluatePrise")
    Observable<JSONObject> praiseRoomEvaluate(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("getPhoneCaptchaToRegister")
    Observable<JSONObject> getRegisterPhoneCaptcha(
            @FieldMap Map<String, String> fields
    );

    /**
     * The response is parsed as JSONObject like every other call; whatever token it holds must be
     * pulled out by the caller.
     */
    @FormUrlEncoded
    @POST("getQiniuUpToken")
    Observable<JSONObject> getQiniuUpToken(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/postList")
    Observable<JSONObject> getPostList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getPost")
    Observable<JSONObject> getPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/hotPost")
    Observable<JSONObject> getHotPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/sendPost")
    Observable<JSONObject> sendPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/replyPost")
    Observable<JSONObject> replyPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/postAnswer")
    Observable<JSONObject> postAnswer(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/updateMemberPostLink")
    Observable<JSONObject> updateMemberPostLink(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getMemberPostLink")
    Observable<JSONObject> getMemberPostLink(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getMemberPostLinkList")
    Observable<JSONObject> getMemberPostLinkList(
            @FieldMap Map<String, String> fields
    );

    /**
     * No Authorization header parameter exists here, so any credential this endpoint needs has to
     * travel inside the fields map.
     */
    @FormUrlEncoded
    @POST("addPic")
    Observable<JSONObject> addPic(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("changePersonInfoOne")
    Observable<JSONObject> changePersonInfo(
            @FieldMap Map<String, String> fields
    );

    /**
     * Shares the personInfo prefix but takes no header, so getPersonInfo and this call are not
     * interchangeable.
     */
    @FormUrlEncoded
    @POST("personInfoMobile")
    Observable<JSONObject> getPersonInfoMobile(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/questionList")
    Observable<JSONObject> getQuestionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/recommendQuestionList")
    Observable<JSONObject> getRecommendQuestionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/questionListByMemberLabel")
    Observable<JSONObject> getQuestionListByMemberLabel(
            @FieldMap Map<String, String> fields
    );

    /**
     * Written on one line, but the annotations, not the layout, define the request, so this
     * behaves like the multi-line form methods above.
     */
    @FormUrlEncoded
    @POST("question/HotQuestionList")
    Observable<JSONObject> getHotQuestionList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("question/answerList")
    Observable<JSONObject> getAnswerList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("question/addQuestion")
    Observable<JSONObject> addQuestion(@FieldMap Map<String, String> fields);

    /**
     * Each subscription to the returned Observable sends a new request, so subscribing twice to
     * the same addAnswer Observable posts the answer twice.
     */
    @FormUrlEncoded
    @POST("question/addAnswer")
    Observable<JSONObject> addAnswer(@FieldMap Map<String, String> fields);

}
