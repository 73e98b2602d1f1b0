package com.brinotia.base.api;

import com.brinotia.base.util.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A server reply reaches onSuccess, even with a null body; an HTTP error or a failed call reaches
 * onFailed.
 */
public abstract class AiwordCallback<T> implements Callback<T> {

    public abstract void onSuccess(T body);

    public void onFailed(String msg) {
        // Overriding this one method also catches HTTP errors and failed calls, because the
        // two-argument form forwards here.
        L.e("request failed: " + msg);
    }

    public void onFailed(int code, String msg) {
        onFailed(msg);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // The message has the form "404 Not Found".
            onFailed(response.code(), response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // -1 marks a call that got no HTTP reply. A null exception message becomes the text
        // "null".
        onFailed(-1, String.valueOf(t.getMessage()));
    }
}
