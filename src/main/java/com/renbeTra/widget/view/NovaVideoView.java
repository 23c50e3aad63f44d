/*
 * A SurfaceView that hands its own SurfaceHolder to NVTKitModel, so the device's video stream is
 * drawn into this view. onStart chooses between the photo-capture and live-view playback paths by
 * type and passes the caller's Handler and player callback through. release and onStop both
 * release NVTKitModel.
 */
package com.renbeTra.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.nvtkit.NVTKitModel;

import org.videolan.libvlc.VideoInterface;

public class NovaVideoView extends SurfaceView {
    private Context mContext;
    private static final String TAG = "NovaVideoView";
    private SurfaceHolder holder;

    public NovaVideoView(Context context) {
        this(context, null);
    }

    public NovaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NovaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView(context);
    }

    private void initBaseView(Context context) {
        // The holder is fetched once at construction and reused by every onStart call.
        this.holder = getHolder();
    }

    public void onStart(int type, Handler handler, VideoInterface playerCallback) {
        // Type 0 starts the photo-capture stream and type 1 the live view; any other value starts
        // nothing.
        if (type == 0) {
            //拍照
            NVTKitModel.videoPlayForPhotoCapture(mContext, playerCallback, handler
                    , holder, this);
        } else if (type == 1) {
            //实时预览
            NVTKitModel.videoPlayForLiveView(mContext, playerCallback, handler
                    , holder, this);
        }
    }

    public void path(String path) {

    }

    public void release() {
        NVTKitModel.releaseNVTKitModel();
    }

    /**
     * Stopping frees the same model as release.
     */
    public void onStop() {
        NVTKitModel.releaseNVTKitModel();
    }

    public void onPause() {

    }

    public void onResume() {

    }


}
