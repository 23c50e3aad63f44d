/*
 * A minimal FilmGroupControl that shows recording state by swapping the main view's background
 * between the recording and idle selectors. start and stop only set that state. Its updateView
 * does nothing, so addView just binds the views and clicks here.
 */
package com.lorrador.widget.mode;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

public class FilmGroupSimpleView extends FilmGroupControl {

    public Context mContext;

    public FilmGroupSimpleView(Context context) {
        mContext = context;
    }


    public void start() {
        setIsFimling(true);
    }

    public void stop() {
        setIsFimling(false);
    }

    /**
     * mainIv stays null until addView runs, so call this only after the views are bound.
     */
    public void setIsFimling(boolean recording) {
        if (recording) {
            mainIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_tab_video_recording_selector));
        } else {
            mainIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_tab_video_record_selector));
        }
    }

    public void mainSetVisibility(int visibility) {
        mainIv.setVisibility(visibility);
    }

    public void subSetVisibility(int visibility) {
        subIv.setVisibility(visibility);
    }

    @Override
    public void updateView(int mode) {

    }
}
