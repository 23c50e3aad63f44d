/*
 * Callbacks that GeneralModel uses to report a request's outcome to its caller.
 */
package com.lorrador.ui.device.model;

import dy.packet.BasePacket;

public interface OnSendResultListener {

    void onBefore();

    void onSuccess(BasePacket packet);

    void onFinally();

}
