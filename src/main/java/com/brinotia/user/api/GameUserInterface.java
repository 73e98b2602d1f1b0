package com.brinotia.user.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.timeline.model.TimelineUserTag;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @interface: GameUserInterface
 * @description: 用户访问接口：注销、查找用户、用户称号
 **/
public interface GameUserInterface {

    @FormUrlEncoded
    @POST("user/info/delete")
    Call<BaseResponse<UserMetaData>> deleteUserInfo(
            @Field("appKey") String appKey,
            @Field("deviceId") String deviceId
    );

    /**
     * Users whose nick name holds the keyword, or whose device id is the keyword.
     */
    @GET("timeline/user/search")
    Call<BaseResponse<List<UserMetaData>>> searchForUser(@Query("keyword") String keyword);

    /**
     * Tags of deviceId; alreadyPraise is myDeviceId's.
     */
    @GET("timeline/user/tag/list")
    Call<BaseResponse<List<TimelineUserTag>>> fetchTimelineUserTag(
            @Query("deviceId") String deviceId,
            @Query("myDeviceId") String myDeviceId
    );

    @POST("timeline/user/tag/save")
    Call<BaseResponse<TimelineUserTag>> saveTimelineUserTag(@Body TimelineUserTag tag);

    /**
     * params: tagUuid, deviceId (the tag's owner), deviceBy (who asks). The rest alike.
     */
    @FormUrlEncoded
    @POST("timeline/user/tag/delete")
    Call<BaseResponse<TimelineUserTag>> deleteTimelineUserTag(@FieldMap Map<String, String> params);

    /**
     * Each map entry becomes one form field. An empty map sends an empty form.
     */
    @FormUrlEncoded
    @POST("timeline/user/tag/like")
    Call<BaseResponse<TimelineUserTag>> likeTimelineUserTag(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("timeline/user/tag/dislike")
    Call<BaseResponse<TimelineUserTag>> dislikeTimelineUserTag(@FieldMap Map<String, String> params);

    /**
     * params: deviceId, titleName. The user wears the title.
     */
    @FormUrlEncoded
    @POST("timeline/user/tag/use")
    Call<BaseResponse<String>> useTimelineUserTag(@FieldMap Map<String, String> params);
}
