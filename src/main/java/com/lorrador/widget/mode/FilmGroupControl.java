/*
 * Drives a two-button capture control. addView binds a main and a secondary ImageView, switches to
 * video mode, lets the subclass redraw, then wires the click handlers. A tap on the main view goes
 * to the video or photo callback of the FilmOnClickListener, depending on the current mode. The
 * secondary view always reports photo.
 */
package com.lorrador.widget.mode;

import android.view.View;
import android.widget.ImageView;

public abstract class FilmGroupControl {
    public static final int PHOTO = 0;
    public static final int VIDEO = 1;
    /**
     * Read on every main-view tap. setMode writes it without calling updateView, so it changes
     * only the routing.
     */
    protected int onlyMode = PHOTO;

    public ImageView mainIv;
    public ImageView subIv;
    public FilmOnClickListener mOnClickListener;

    public void addView(ImageView recordTv, ImageView shutterTv) {
        this.mainIv = recordTv;
        this.subIv = shutterTv;
        onlyMode = VIDEO;
        updateView(VIDEO);
        setClick();
    }

    public abstract void updateView(int mode);

    public void setFilmOnClickListener(FilmOnClickListener filmOnClickListener) {
        this.mOnClickListener = filmOnClickListener;
    }

    private void setClick() {
        // Both handlers call mOnClickListener with no null check, so setFilmOnClickListener must
        // run before the user can tap.
        mainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlyMode == VIDEO) {
                    mOnClickListener.videoOnclick();
                } else if (onlyMode == PHOTO) {
                    mOnClickListener.photoOnclick();
                }
            }
        });


        subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.photoOnclick();
            }
        });
    }

    public void setEnabled(boolean enabled) {
        mainIv.setEnabled(enabled);
        subIv.setEnabled(enabled);
    }

    public void setMode(int mode) {
        onlyMode = mode;
    }

    public abstract void setIsFimling(boolean recording);


    public abstract void start();

    public abstract void stop();

    public interface FilmOnClickListener {
        void photoOnclick();

        void videoOnclick();
    }


}
