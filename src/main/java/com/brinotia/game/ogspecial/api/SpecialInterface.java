package com.brinotia.game.ogspecial.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.game.ogspecial.model.SpecialItem;
import com.brinotia.game.online.model.OnlineGuessGame;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The topics, and the questions of one topic in the order they are played.
 */
public interface SpecialInterface {

    @GET("question/special/list")
    Call<BaseResponse<List<SpecialItem>>> querySpecialList();

    /**
     * passType fills the path. For example, 5 requests question/special/subject/5.
     */
    @GET("question/special/subject/{passType}")
    Call<BaseResponse<List<OnlineGuessGame>>> querySpecialSubject(@Path("passType") int passType);
}
