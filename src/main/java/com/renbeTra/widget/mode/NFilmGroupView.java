/*
 * Concrete control that keeps the recording flag and swaps the main button's background between a
 * recording drawable and an idle drawable; start and stop only set that flag, and updateView does
 * nothing.
 */
package com.renbeTra.widget.mode;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

public class NFilmGroupView extends NFilmGroupControl {

    public Context mContext;
    public NFilmGroupView(Context context) {
        this.mContext = context;
        this.isFimling = false;
    }


    @Override
    public void start() {
        setIsFimling(true);
    }

    @Override
    public void stop() {
        setIsFimling(false);

    }

    @Override
    public void setIsFimling(boolean b) {
        // mainIv is read here, so this needs addView to have run first; calling start or stop
        // earlier throws.
        this.isFimling = b;
        if(b){
            mainIv.setBackground(ContextCompat.getDrawable(mContext,R.drawable.btn_tab_video_recording_selector));
        }else{
            mainIv.setBackground(ContextCompat.getDrawable(mContext,R.drawable.btn_tab_video_record_selector));

        }
    }

    @Override
    public void updateView(int mode) {
    }


}
