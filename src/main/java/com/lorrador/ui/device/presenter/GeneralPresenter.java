/*
 * Connects GeneralView to GeneralModel: each method starts one model request and passes the
 * model's listener calls straight to the view. onBefore goes to mBefore, onSuccess goes to
 * mSuccess with the same packet, and onFinally goes to mFinally. The model is created in the
 * constructor, so a presenter can send requests as soon as it is built.
 */
package com.lorrador.ui.device.presenter;

import android.content.Context;

import com.velraria.DyDevice;
import com.lorrador.ui.device.model.GeneralModel;
import com.lorrador.ui.device.model.OnSendResultListener;
import com.lorrador.ui.device.view.GeneralView;

import dy.packet.BasePacket;

public class GeneralPresenter {

    private Context mContext;
    private GeneralModel mModel;
    private GeneralView mView;
    private DyDevice mDyDevice;

    public GeneralPresenter(GeneralView view, Context context, DyDevice dyDevice) {
        mView = view;
        mContext = context;
        mDyDevice = dyDevice;
        mModel = new GeneralModel();
    }

    public void readSettings(){
        mModel.read(new OnSendResultListener() {

            @Override
            public void onBefore() {
                mView.mBefore();
            }

            @Override
            public void onSuccess(BasePacket packet) {
                mView.mSuccess(packet);
            }

            @Override
            public void onFinally() {
                mView.mFinally();
            }
        });
    }

    /**
     * The packet goes to the model unchanged; the view then gets the reply converted as
     * GeneralInfo, not the packet passed in here.
     */
    public void writeSettings(BasePacket packet) {
        mModel.write(packet, new OnSendResultListener() {

            @Override
            public void onBefore() {
                mView.mBefore();
            }

            @Override
            public void onSuccess(BasePacket packet) {
                mView.mSuccess(packet);
            }

            @Override
            public void onFinally() {
                mView.mFinally();
            }
        });
    }

}
