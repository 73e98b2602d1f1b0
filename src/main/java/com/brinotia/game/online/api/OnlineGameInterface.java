package com.brinotia.game.online.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.game.online.model.OnlineGuessGame;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The questions of the online challenge, by id: up to size questions from id start on.
 */
public interface OnlineGameInterface {

    /**
     * This only builds the call; nothing is sent until the caller enqueues or executes it.
     */
    @GET("question/online/list")
    Call<BaseResponse<List<OnlineGuessGame>>> queryOnlineGuess(@Query("deviceId") String deviceId, @Query("start") int start, @Query("size") int size);
}
