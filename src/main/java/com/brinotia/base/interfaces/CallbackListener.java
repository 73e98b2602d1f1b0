/*
 * Callback that passes back a chosen object together with an int code.
 */
package com.brinotia.base.interfaces;

public interface CallbackListener<T> {

    void select(T obj, int code);
}
