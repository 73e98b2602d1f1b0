/*
 * Retrofit calls that POST data to the server, each under an appKey path segment. One sends a
 * UserMainDataRequest, the other a SingleGameDataRequest for a single game, and both return a
 * BaseResponse.
 */
package com.brinotia.game.common.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.game.common.model.SingleGameDataRequest;
import com.brinotia.game.common.model.UserMainDataRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the player's profile and each game's progress and gold to the server.
 */
public interface SyncDataInterface {

    @POST("question/user/sync/{appKey}")
    Call<BaseResponse> syncUserData(@Path("appKey") String appKey, @Body UserMainDataRequest request);

    @POST("question/game/sync/{appKey}")
    Call<BaseResponse> syncSingleGameData(@Path("appKey") String appKey, @Body SingleGameDataRequest request);
}
