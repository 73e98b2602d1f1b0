package com.brinotia.read.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.game.common.model.HotIdiom;
import com.brinotia.read.model.BookData;
import com.brinotia.read.model.BookRecordRequest;
import com.brinotia.read.model.IdiomBasic;
import com.brinotia.read.model.PoemComment;
import com.brinotia.read.model.PoemSearchResult;
import com.brinotia.read.model.PoemSearchResultResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @interface: ReadInterface
 * @description: 成语、诗词、书籍访问接口
 **/
public interface ReadInterface {

    /**
     * size is the number of hot idioms asked for.
     */
    @GET("read/idiom/hot")
    Call<BaseResponse<List<HotIdiom>>> queryHotIdiom(
            @Query("size") int size
    );

    /**
     * Answers for one word and one device.
     */
    @GET("read/idiom/fav/check")
    Call<BaseResponse<Boolean>> checkFavIdiom(
            @Query("deviceId") String deviceId,
            @Query("word") String word
    );

    /**
     * params: deviceId, word.
     */
    @FormUrlEncoded
    @POST("read/idiom/fav/save")
    Call<BaseResponse<Boolean>> saveFavIdiom(@FieldMap Map<String, String> params);

    /**
     * params: deviceId, word.
     */
    @FormUrlEncoded
    @POST("read/idiom/fav/delete")
    Call<BaseResponse<Boolean>> deleteFavIdiom(@FieldMap Map<String, String> params);

    /**
     * The latest favourite first; compareTime is the cursor of the next page (null: the first).
     */
    @GET("read/idiom/fav/list")
    Call<BaseResponse<ResultWithCompareTime<IdiomBasic>>> listFavIdiom(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime
    );

    /**
     * type: all, title, zuozhe (author) or yuanwen (text); page from 1.
     */
    @GET("read/poem/search")
    Call<BaseResponse<PoemSearchResultResponse>> searchPoemByType(
            @Query("type") String type,
            @Query("key") String key,
            @Query("page") int page
    );

    /**
     * classifyType: author or dynasty, key its value; page from 1.
     */
    @GET("read/poem/classify")
    Call<BaseResponse<PoemSearchResultResponse>> searchPoemByClassify(
            @Query("classifyType") String classifyType,
            @Query("key") String key,
            @Query("page") int page
    );

    /**
     * The poem with myFav of the device.
     */
    @GET("read/poem/detail")
    Call<BaseResponse<PoemSearchResult>> getPoemDetail(
            @Query("deviceId") String deviceId,
            @Query("poemId") String poemId
    );

    /**
     * params: deviceId, poemId.
     */
    @FormUrlEncoded
    @POST("read/poem/fav/save")
    Call<BaseResponse<Boolean>> saveFavPoem(@FieldMap Map<String, String> params);

    /**
     * params: deviceId, poemId.
     */
    @FormUrlEncoded
    @POST("read/poem/fav/delete")
    Call<BaseResponse<Boolean>> deleteFavPoem(@FieldMap Map<String, String> params);

    /**
     * Paged like listFavIdiom. Retrofit leaves a null compareTime out of the query, which asks for
     * the first page. Pass back the returned compareTime to get the next page.
     */
    @GET("read/poem/fav/list")
    Call<BaseResponse<ResultWithCompareTime<PoemSearchResult>>> listFavPoem(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime
    );

    /**
     * A poem's comments, oldest first, with myPraise of the device.
     */
    @GET("read/poem/comment/list")
    Call<BaseResponse<ResultWithCompareTime<PoemComment>>> listPoemComment(
            @Query("deviceId") String deviceId,
            @Query("poemId") String poemId,
            @Query("compareTime") String compareTime
    );

    /**
     * Fetches one comment by its uuid.
     */
    @GET("read/poem/comment/detail")
    Call<BaseResponse<PoemComment>> getPoemComment(
            @Query("deviceId") String deviceId,
            @Query("commentUuid") String commentUuid
    );

    /**
     * params: deviceId, nickName, avatar, poemId, content, and replyCommentUuid for a reply.
     */
    @FormUrlEncoded
    @POST("read/poem/comment/save")
    Call<BaseResponse<PoemComment>> commentPoem(@FieldMap Map<String, String> params);

    /**
     * params: commentUuid, deviceId.
     */
    @FormUrlEncoded
    @POST("read/poem/comment/praise")
    Call<BaseResponse<Boolean>> praisePoemComment(@FieldMap Map<String, String> params);

    /**
     * params: commentUuid, deviceId (the comment's author or an admin).
     */
    @FormUrlEncoded
    @POST("read/poem/comment/delete")
    Call<BaseResponse<Boolean>> deletePoemComment(@FieldMap Map<String, String> params);

    /**
     * Books whose title or author holds the keywords; lastId is the last book of the page before.
     */
    @GET("read/novel/list")
    Call<BaseResponse<List<BookData>>> getNovelList(
            @Query("deviceId") String deviceId,
            @Query("lastId") String lastId,
            @Query("keywords") String keywords
    );

    @POST("read/novel/record")
    Call<BaseResponse<Boolean>> postBookRecord(@Body BookRecordRequest request);
}
