/*
 * Callback for the result of a connection attempt, success or failure.
 */
package com.velraria.manage;

public interface OnConnectListener {
    public void succeed();
    public void failure();
}
