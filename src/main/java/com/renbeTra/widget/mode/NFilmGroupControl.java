/*
 * Connects a main and a secondary ImageView to a FilmOnClickListener, and leaves drawing and
 * recording state to subclasses. addView stores both views, forces the mode to VIDEO, calls the
 * subclass's updateView and then attaches the click handlers. A main click depends on onlyMode: in
 * VIDEO it passes the negation of isFimling, and in PHOTO it calls photoOnclick. A secondary click
 * always calls photoOnclick. The handlers call mOnClickListener without a null check, so
 * setFilmOnClickListener must run before the first click.
 */
package com.renbeTra.widget.mode;

import android.view.View;
import android.widget.ImageView;

/******************************************************************************************
 * 录像和拍照按钮控制类
 */
public abstract class NFilmGroupControl {
    public static final int VIDEO = 1;
    public static final int PHOTO = 0;

    public ImageView mainIv,subIv;

    protected boolean isFimling;

    /**
     * Starts as PHOTO, but addView overwrites it with VIDEO.
     */
    protected int onlyMode = PHOTO; //是否只有录像或者拍照

    public FilmOnClickListener mOnClickListener;

    public void addView(ImageView mainIv, ImageView subIv) {
        this.mainIv = mainIv;
        this.subIv = subIv;

        // This overrides any earlier setMode, so setMode only takes effect when it is called after
        // addView.
        onlyMode = VIDEO; //是否只有录像或者拍照
        updateView(onlyMode);
        setClick();
    }

    public abstract void start();

    public abstract void stop();

    public abstract void setIsFimling(boolean isFimling);

    public abstract void updateView(int mode);

    public interface FilmOnClickListener {
        void videoOnclick(boolean isFimling);
        void photoOnclick();
    }

    public void setFilmOnClickListener(FilmOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    private void setClick() {
        mainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onlyMode == VIDEO){
                    // Passes the requested new state, for example false becomes true, without
                    // changing isFimling here; the subclass's setIsFimling is what updates it.
                    mOnClickListener.videoOnclick(!isFimling);
                }else if(onlyMode == PHOTO){
                    mOnClickListener.photoOnclick();

                }
            }
        });
        subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.photoOnclick();
            }
        });
    }

    /**
     * Needs addView first, because both views are dereferenced.
     */
    public void setEnabled(boolean b){
        mainIv.setEnabled(b);
        subIv.setEnabled(b);
    }

    /**
     * Only changes how a main click is dispatched; the views are not redrawn.
     */
    public void setMode(int mode){
        this.onlyMode = mode;
    }
}
