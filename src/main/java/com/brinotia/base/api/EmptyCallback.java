/*
 * Callback that ignores both the response and any failure, so errors pass silently.
 */
package com.brinotia.base.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For calls whose answer nobody reads.
 */
public class EmptyCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
