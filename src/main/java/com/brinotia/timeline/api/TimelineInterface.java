package com.brinotia.timeline.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.notification.model.NotificationEvent;
import com.brinotia.notification.model.TimelineEscalation;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.TimelineMessageAlbum;
import com.brinotia.timeline.model.TimelineMessageComment;
import com.brinotia.timeline.model.TimelineMessageOtherinfo;
import com.brinotia.timeline.model.TimelineMessageTag;
import com.brinotia.timeline.model.result.TimelineAuthorRankResult;
import com.brinotia.timeline.model.result.TimelineFriendListResult;
import com.brinotia.timeline.model.result.TimelineMessageCommentResult;
import com.brinotia.timeline.model.result.TimelineMessageFlowerResult;
import com.brinotia.timeline.model.result.TimelineMessageResult;
import com.brinotia.timeline.model.result.TimelineUserDetailResult;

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
 * @interface: TimelineInterface
 * @description: 作品圈访问接口。deviceId 是提问的用户；compareTime 是下一页的游标，为空时取第一页。
 **/
public interface TimelineInterface {

    /**
     * category 0 lists every category.
     */
    @GET("timeline/message/category")
    Call<BaseResponse<TimelineMessageResult>> fetchTimelineMessageByCategory(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("category") int category
    );

    /**
     * Works of the users that deviceId follows.
     */
    @GET("timeline/message/follow")
    Call<BaseResponse<TimelineMessageResult>> fetchFollowTimelineMessages(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime
    );

    /**
     * rank: MONTH, YEAR or ALL, the time the works were written in; the most liked first.
     */
    @GET("timeline/message/rank")
    Call<BaseResponse<TimelineMessageResult>> fetchTimelineMessageByRank(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("rank") String rank
    );

    /**
     * sort: LATEST or HOT.
     */
    @GET("timeline/message/tag")
    Call<BaseResponse<TimelineMessageResult>> fetchTimelineMessagesByTag(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("tag") String tag,
            @Query("sort") String sort
    );

    /**
     * Works by userDeviceId, paged by compareTime like the other lists.
     */
    @GET("timeline/message/user")
    Call<BaseResponse<TimelineMessageResult>> fetchUserTimelineMessagesTitle(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("userDeviceId") String userDeviceId
    );

    /**
     * Works in the album albumUuid, paged by compareTime.
     */
    @GET("timeline/message/album")
    Call<BaseResponse<TimelineMessageResult>> fetchAlbumTimelineMessagesTitle(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("albumUuid") String albumUuid
    );

    /**
     * The result is null when the work is deleted or hidden from deviceId.
     */
    @GET("timeline/message/detail")
    Call<BaseResponse<TimelineMessage>> fetchTimelineMessageDetails(
            @Query("deviceId") String deviceId,
            @Query("messageUuid") String messageUuid
    );

    /**
     * Fetched apart from fetchTimelineMessageDetails for the same messageUuid and deviceId.
     * favoriteTimelineMessage answers with this same type after it changes the favourite state.
     */
    @GET("timeline/message/otherinfo")
    Call<BaseResponse<TimelineMessageOtherinfo>> fetchTimelineMessageOtherinfo(
            @Query("deviceId") String deviceId,
            @Query("messageUuid") String messageUuid
    );

    /**
     * Posts a work, or edits it when messageUuid is set; the result is the work as saved.
     */
    @POST("timeline/message/save")
    Call<BaseResponse<TimelineMessage>> saveTimelineMessage(@Body TimelineMessage message);

    @FormUrlEncoded
    @POST("timeline/message/delete")
    Call<BaseResponse<Boolean>> deleteTimelineMessage(
            @Field("deviceId") String deviceId,
            @Field("messageUuid") String messageUuid
    );

    /**
     * A like counts once a user; the result is the work with its new count.
     */
    @FormUrlEncoded
    @POST("timeline/message/praise")
    Call<BaseResponse<TimelineMessage>> praiseTimelineMessage(
            @Field("deviceId") String deviceId,
            @Field("messageUuid") String messageUuid
    );

    /**
     * Flowers count once a user; the result is the work with its new count.
     */
    @FormUrlEncoded
    @POST("timeline/message/flower")
    Call<BaseResponse<TimelineMessage>> flowerTimelineMessage(
            @Field("deviceId") String deviceId,
            @Field("messageUuid") String messageUuid
    );

    /**
     * Flowers given to messageUuid, paged by compareTime.
     */
    @GET("timeline/message/flower/list")
    Call<BaseResponse<TimelineMessageFlowerResult>> fetchTimelineMessagesFlower(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("messageUuid") String messageUuid
    );

    /**
     * Adds the work to deviceId's favourites, or takes it out; the result holds the new state.
     */
    @FormUrlEncoded
    @POST("timeline/message/favorite")
    Call<BaseResponse<TimelineMessageOtherinfo>> favoriteTimelineMessage(
            @Field("deviceId") String deviceId,
            @Field("messageUuid") String messageUuid
    );

    /**
     * Counts a forward; the result is the work's number of forwards.
     */
    @FormUrlEncoded
    @POST("timeline/message/forward")
    Call<BaseResponse<Integer>> forwardTimelineMessage(
            @Field("deviceId") String deviceId,
            @Field("messageUuid") String messageUuid
    );

    /**
     * Oldest first, so a new comment ends the last page.
     */
    @GET("timeline/comment/list")
    Call<BaseResponse<TimelineMessageCommentResult>> fetchTimelineMessagesComment(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("messageUuid") String messageUuid
    );

    /**
     * A comment on the work, or with replyCommentUuid a reply to that comment.
     */
    @FormUrlEncoded
    @POST("timeline/comment/save")
    Call<BaseResponse<TimelineMessageComment>> commentTimelineMessage(
            @Field("deviceId") String deviceId,
            @Field("messageUuid") String messageUuid,
            @Field("content") String content,
            @Field("replyCommentUuid") String replyCommentUuid
    );

    /**
     * deviceId is the user asking to delete. The comment menu offers this only to the commenter
     * and to the work's author, and its caller takes isSuccess as done.
     */
    @FormUrlEncoded
    @POST("timeline/comment/delete")
    Call<BaseResponse<Boolean>> deleteTimelineMessageComment(
            @Field("deviceId") String deviceId,
            @Field("commentUuid") String commentUuid
    );

    /**
     * Albums for deviceId, paged by compareTime like the works.
     */
    @GET("timeline/album/list")
    Call<BaseResponse<ResultWithCompareTime<TimelineMessageAlbum>>> fetchTimelineMessagesAlbums(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime
    );

    /**
     * Creates the album, or renames it when its uuid is set.
     */
    @POST("timeline/album/save")
    Call<BaseResponse<TimelineMessageAlbum>> createTimelineMessagesAlbums(@Body TimelineMessageAlbum album);

    /**
     * params: albumUuid, deviceId. Only an empty album can be deleted.
     */
    @FormUrlEncoded
    @POST("timeline/album/delete")
    Call<BaseResponse<TimelineMessageAlbum>> deleteTimelineMessagesAlbums(@FieldMap Map<String, String> params);

    /**
     * Tags matched by filter, at most limit of them. There is no deviceId, so the answer does not
     * depend on who asks.
     */
    @GET("timeline/tag/list")
    Call<BaseResponse<List<TimelineMessageTag>>> fetchTimelineMessagesTags(
            @Query("filter") String filter,
            @Query("limit") int limit
    );

    /**
     * No parameters, so every caller gets the same list.
     */
    @GET("timeline/tag/recommend")
    Call<BaseResponse<List<TimelineMessageTag>>> fetchTimelineMessagesRecommendTags();

    /**
     * Authors who wrote lately.
     */
    @GET("timeline/author/hot")
    Call<BaseResponse<TimelineAuthorRankResult>> fetchHotTimelineUser(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("sort") String sort
    );

    /**
     * Authors whose works have the most likes and flowers.
     */
    @GET("timeline/author/rank")
    Call<BaseResponse<TimelineAuthorRankResult>> fetchTimelineUserByRank(
            @Query("deviceId") String deviceId,
            @Query("compareTime") String compareTime,
            @Query("rank") String rank
    );

    @GET("timeline/user/detail")
    Call<BaseResponse<TimelineUserDetailResult>> fetchUserDetail(
            @Query("deviceId") String deviceId,
            @Query("myDeviceId") String myDeviceId
    );

    /**
     * Form-encoded; deviceId is the user asking and friendDeviceId the other user. The Boolean
     * tells whether it took.
     */
    @FormUrlEncoded
    @POST("timeline/friend/add")
    Call<BaseResponse<Boolean>> friendAdd(
            @Field("deviceId") String deviceId,
            @Field("friendDeviceId") String friendDeviceId
    );

    /**
     * Takes the same two ids as friendAdd.
     */
    @FormUrlEncoded
    @POST("timeline/friend/delete")
    Call<BaseResponse<Boolean>> friendDelete(
            @Field("deviceId") String deviceId,
            @Field("friendDeviceId") String friendDeviceId
    );

    /**
     * mode: care (whom deviceId follows) or fans (who follows deviceId).
     */
    @GET("timeline/friend/list")
    Call<BaseResponse<TimelineFriendListResult>> fetchFriends(
            @Query("mode") String mode,
            @Query("deviceId") String deviceId,
            @Query("compareId") String compareId,
            @Query("showIntimacy") boolean showIntimacy
    );

    /**
     * An admin mutes the target for days (null: for good), or lifts a mute; the result is the
     * target's forbiddenRoles after it.
     */
    @FormUrlEncoded
    @POST("timeline/user/forbidden")
    Call<BaseResponse<String>> forbiddenTalk(
            @Field("deviceId") String deviceId,
            @Field("targetDeviceId") String targetDeviceId,
            @Field("days") String days,
            @Field("reason") String reason
    );

    /**
     * reportType as in TimelineEscalation.REPORT_TYPE; reportContent is the id of what is reported.
     */
    @FormUrlEncoded
    @POST("timeline/escalate/save")
    Call<BaseResponse<Boolean>> escalateTimeline(
            @Field("deviceId") String deviceId,
            @Field("reportType") int reportType,
            @Field("reportContent") String reportContent,
            @Field("description") String description
    );

    /**
     * What others did to deviceId after createTime (all when null), oldest first.
     */
    @GET("timeline/notification/list")
    Call<BaseResponse<List<NotificationEvent>>> fetchNotificationEvents(
            @Query("deviceId") String deviceId,
            @Query("createTime") String createTime
    );

    /**
     * reportType goes as a String here, while escalateTimeline sends an int.
     */
    @GET("timeline/escalate/list")
    Call<BaseResponse<ResultWithCompareTime<TimelineEscalation>>> fetchEscalateReport(
            @Query("deviceId") String deviceId,
            @Query("reportType") String reportType,
            @Query("compareTime") String compareTime
    );

    /**
     * params: reportUuid, deviceId.
     */
    @FormUrlEncoded
    @POST("timeline/escalate/completed")
    Call<BaseResponse<Boolean>> escalateCompleted(@FieldMap Map<String, String> params);
}
