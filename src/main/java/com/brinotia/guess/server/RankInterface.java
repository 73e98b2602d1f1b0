/*
 * Retrofit service for the user-profile and leaderboard endpoints. Each method returns a Call that
 * the caller must enqueue or execute, and every result is wrapped in BaseResponse. The paths are
 * relative and resolve against the base URL of whichever Retrofit instance creates the service;
 * SyncDataService uses HttpUrlConfig.buildRankServer() for this. The user lookups return InfoBean,
 * while the leaderboard returns InfoBeanResponse entries.
 */
package com.brinotia.guess.server;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.game.common.model.InfoBeanResponse;
import com.brinotia.guess.model.InfoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @interface: RankInterface
 * @description: 排行榜访问接口
 **/
public interface RankInterface {

    /**
     * Retrofit URL-encodes deviceId before placing it in the path.
     */
    @GET("question/user/info/{deviceId}")
    Call<BaseResponse<InfoBean>> getUserInfo(
            @Path("deviceId") String deviceId
    );

    @GET("api/question/user/info/get/webchart")
    Call<BaseResponse<InfoBean>> getUserInfoByUnionId(
            @Query("unionId") String unionId
    );

    @POST(HttpUrlConfig.UPDATE_USER_OVERRIDE)
    Call<BaseResponse<InfoBean>> overrideUser(
            @Query("deviceId") String deviceId,
            @Query("avatar") String avatar,
            @Query("openId") String openId,
            @Query("unionId") String unionId,
            @Query("override") String override
    );

    @POST(HttpUrlConfig.GET_USER_BY_UNIONID)
    Call<BaseResponse<InfoBean>> checkWechatUser(
            @Query("deviceId") String deviceId,
            @Query("avatar") String avatar,
            @Query("openId") String openId,
            @Query("unionId") String unionId
    );

    /**
     * The players with the most points of a RankType, best first.
     */
    @GET("question/user/rank")
    Call<BaseResponse<List<InfoBeanResponse>>> getRankList(
            @Query("type") String type,
            @Query("size") int size
    );
}
