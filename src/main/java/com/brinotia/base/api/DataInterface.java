package com.brinotia.base.api;

import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.DataUrl;
import com.brinotia.base.model.FeatureConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The version, size and address of a game's data file, and the app's features and extra config.
 */
public interface DataInterface {

    /**
     * The query parameter "file" names the data file on the server.
     */
    @GET("data/url")
    Call<DataUrl> getDataUrl(@Query("file") String serverFile);

    /**
     * Both calls send the app key as the query parameter "app".
     */
    @GET("data/features")
    Call<BaseResponse<List<FeatureConfig>>> getFeatures(@Query("app") String appKey);

    @GET("data/extras")
    Call<BaseResponse<Map<String, Object>>> getExtras(@Query("app") String appKey);
}
