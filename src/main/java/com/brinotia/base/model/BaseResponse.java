package com.brinotia.base.model;

/**
 * The server's reply envelope: code 0 is success.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T result;

    /**
     * Gson leaves a missing code field at 0, so a reply without a code counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
