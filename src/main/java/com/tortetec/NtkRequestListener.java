/*
 * Work run on a worker thread, then its outcome on main.
 */
package com.tortetec;

public interface NtkRequestListener {

    String onRequest();

    void onSuccess(String result);

    void onFailure(Throwable throwable);

}
