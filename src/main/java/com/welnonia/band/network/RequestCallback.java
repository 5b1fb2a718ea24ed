/*
 * Callback with three outcomes: typed success, failure message, invalid session.
 */
package com.welnonia.band.network;

public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFailed(String message);

    void onInvalidSession(String data);
}
