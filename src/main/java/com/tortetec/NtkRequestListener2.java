/*
 * Main-thread outcome for NtkRequest calls; success receives the non-null result.
 */
package com.tortetec;

public interface NtkRequestListener2 {

    void onSuccess( Object result);

    void onFailure(Throwable throwable);
}
