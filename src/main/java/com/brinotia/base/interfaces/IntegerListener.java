/*
 * Callback that passes one int, such as a download's percentage done.
 */
package com.brinotia.base.interfaces;

public interface IntegerListener {

    void select(int value);
}
