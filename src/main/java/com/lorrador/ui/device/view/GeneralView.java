/*
 * Screen-side callbacks that GeneralPresenter forwards a request's outcome to.
 */
package com.lorrador.ui.device.view;

import dy.packet.BasePacket;

public interface GeneralView {

    void mBefore();

    void mSuccess(BasePacket packet);

    void mFinally();

}
