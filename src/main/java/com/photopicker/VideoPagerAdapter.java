package com.photopicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.szshanhai.lorrador.R;

import java.util.List;

/**
 * One page per local video: Glide's frame of the video with a play button over it.
 */
public class VideoPagerAdapter extends PhotoPagerAdapter {
    private OnPlayListener mOnPlayListener;

    public VideoPagerAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = (View) super.instantiateItem(container, position);
        ImageView play = view.findViewById(R.id.iv_pager_play);
        play.setVisibility(View.VISIBLE);
        // The listener reads the pager's current item, which is the page shown.
        play.setOnClickListener(v -> mOnPlayListener.onPlay());
        return view;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
