package com.brinotia.base.api;

import com.brinotia.base.model.DataUrl;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The version, size and address of a game's data file.
 */
public interface DataInterface {

    @GET("data/url")
    Call<DataUrl> getDataUrl(@Query("file") String serverFile);
}
