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

import rx.c_2;

/**
 * Retrofit interface: each method maps to one endpoint path, resolved against the base URL the
 * client is built with. Every call returns c_2<JSONObject>, so each response body is read as a
 * single JSON object.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("question/ignoreQuestion")
    c_2<JSONObject> ignoreQuestion(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getQuestion")
    c_2<JSONObject> getQuestion(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/questionCollection")
    c_2<JSONObject> collectQuestion(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getQuestionCollection")
    c_2<JSONObject> getQuestionCollection(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getQuestionCollectionList")
    c_2<JSONObject> getQuestionCollectionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getLabelListByName")
    c_2<JSONObject> getLabelListByName(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/getLabelListByMember")
    c_2<JSONObject> getLabelListByMember(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/addLabelByMember")
    c_2<JSONObject> addLabelByMember(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/changeNiceAnswer")
    c_2<JSONObject> changeNiceAnswer(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/memberQuestionList")
    c_2<JSONObject> memberQuestionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/addComment")
    c_2<JSONObject> addComment(
            @FieldMap Map<String, String> fields
    );

    /**
     * This and getCommentList are different endpoints: one under question/, the other at the root
     * path.
     */
    @FormUrlEncoded
    @POST("question/commentList")
    c_2<JSONObject> getCommentListByQuestion(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("getCommentList")
    c_2<JSONObject> getCommentList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("onlineMessageSend")
    c_2<JSONObject> sendOnlineMessage(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("news/lastNews")
    c_2<JSONObject> getLastNews(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("news/newsDetail")
    c_2<JSONObject> getNewsDetail(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/bbsTemplateDetail")
    c_2<JSONObject> getBbsTemplateDetail(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getFixedTemplate")
    c_2<JSONObject> getFixedTemplate(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getOrdinaryTemplate")
    c_2<JSONObject> getOrdinaryTemplate(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("version/checkVersion")
    c_2<JSONObject> checkVersion(
            @FieldMap Map<String, String> fields
    );

    /**
     * The GET methods take appkey, timestamp and signature as separate query parameters supplied
     * by the caller.
     */
    @GET("evaluate/roomEvaluateScore")
    c_2<JSONObject> getRoomEvaluateScore(
            @Query("roomId") int roomId,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * Paging here uses the key pageNum, while the evaluate pages below use pageNumber and
     * pageSize; each name is sent exactly as written.
     */
    @GET("news/newsRecord")
    c_2<JSONObject> getNewsRecord(
            @Query("pageNum") int pageNum,
            @Query("newsId") String newsId,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * The token goes in the Authorization request header, not in the query, and is passed on every
     * call.
     */
    @GET("evaluate/roomEvaluatePage")
    c_2<JSONObject> getRoomEvaluatePage(
            @Header("Authorization") String auth,
            @Query("roomId") int roomId,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    @GET("evaluate/myEvaluatePraisePage")
    c_2<JSONObject> getMyEvaluatePraisePage(
            @Header("Authorization") String auth,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * Logout sends the Authorization header as well as the form fields; the path is "loginout" as
     * written.
     */
    @FormUrlEncoded
    @POST("loginout")
    c_2<JSONObject> logout(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("login")
    c_2<JSONObject> login(
            @FieldMap Map<String, String> fields
    );

    /**
     * QueryMap entries are added to the URL next to appkey, timestamp and signature; putting one
     * of those keys in the map as well would send it twice.
     */
    @GET("news/topRecord")
    c_2<JSONObject> getTopRecord(
            @QueryMap Map<String, String> params,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /**
     * The Java parameter is named newsId, but the query key sent is noticeId.
     */
    @GET("news/getNotifiRecords")
    c_2<JSONObject> getNotifiRecords(
            @Query("pageNum") int pageNum,
            @Query("noticeId") String newsId,
            @Query("appkey") String appkey,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    @FormUrlEncoded
    @POST("personInfo")
    c_2<JSONObject> getPersonInfo(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    /**
     * No Authorization header here, so whatever is checked travels in the form fields.
     */
    @FormUrlEncoded
    @POST("checkToken")
    c_2<JSONObject> checkToken(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getMemberPost")
    c_2<JSONObject> getMemberPost(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("register")
    c_2<JSONObject> register(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/deleteMemberPost")
    c_2<JSONObject> deleteMemberPost(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    /**
     * The path is sent verbatim; changing its spelling changes which endpoint is called.
     */
    @FormUrlEncoded
    @POST("doFogetPassword")
    c_2<JSONObject> forgetPassword(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("evaluate/addEvaluate")
    c_2<JSONObject> addEvaluate(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("getPhoneCaptcha")
    c_2<JSONObject> getPhoneCaptcha(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("evaluate/roomEvaluatePrise")
    c_2<JSONObject> praiseRoomEvaluate(
            @Header("Authorization") String auth,
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("getPhoneCaptchaToRegister")
    c_2<JSONObject> getRegisterPhoneCaptcha(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("getQiniuUpToken")
    c_2<JSONObject> getQiniuUpToken(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/postList")
    c_2<JSONObject> getPostList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getPost")
    c_2<JSONObject> getPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/hotPost")
    c_2<JSONObject> getHotPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/sendPost")
    c_2<JSONObject> sendPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/replyPost")
    c_2<JSONObject> replyPost(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/postAnswer")
    c_2<JSONObject> postAnswer(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/updateMemberPostLink")
    c_2<JSONObject> updateMemberPostLink(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getMemberPostLink")
    c_2<JSONObject> getMemberPostLink(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("bbs/getMemberPostLinkList")
    c_2<JSONObject> getMemberPostLinkList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("addPic")
    c_2<JSONObject> addPic(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("changePersonInfoOne")
    c_2<JSONObject> changePersonInfo(
            @FieldMap Map<String, String> fields
    );

    /**
     * Unlike getPersonInfo, this variant sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("personInfoMobile")
    c_2<JSONObject> getPersonInfoMobile(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/questionList")
    c_2<JSONObject> getQuestionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/recommendQuestionList")
    c_2<JSONObject> getRecommendQuestionList(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("question/questionListByMemberLabel")
    c_2<JSONObject> getQuestionListByMemberLabel(
            @FieldMap Map<String, String> fields
    );

    /**
     * The path begins with a capital H and is sent as written.
     */
    @FormUrlEncoded
    @POST("question/HotQuestionList")
    c_2<JSONObject> getHotQuestionList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("question/answerList")
    c_2<JSONObject> getAnswerList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("question/addQuestion")
    c_2<JSONObject> addQuestion(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("question/addAnswer")
    c_2<JSONObject> addAnswer(@FieldMap Map<String, String> fields);

}
