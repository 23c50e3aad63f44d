/*
 * Shows a list of image paths or URLs as ViewPager pages. instantiateItem inflates a page, has
 * Glide load the entry at that position into it and adds it to the container. destroyItem removes
 * that same view, and isViewFromObject matches it back to its key. addData inserts an entry and
 * refreshes the pager, and getItemPosition makes every existing page be rebuilt so no page keeps a
 * shifted path.
 */
package com.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.szshanhai.lorrador.R;

import java.util.List;

/**
 * One full-screen page per photo. Entries are local paths or URLs; Glide takes both.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * getCount and every page read this list directly, and ViewPager expects notifyDataSetChanged
     * after any change to its size.
     */
    private List<String> mPaths;

    /**
     * The list is used as is, so addData changes the caller's list too.
     */
    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.mContext = context;
        this.mPaths = paths;
    }

    public void addData(int position, String path) {
        // position may range from 0 to the current size; List.add throws IndexOutOfBoundsException
        // outside that range.
        mPaths.add(position, path);
        notifyDataSetChanged();
    }

    public String getPath(int position) {
        return mPaths.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container below; passing the
        // container still gives it the container's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_photo, container, false);
        ImageView image = view.findViewById(R.id.iv_pager_image);
        // If the load fails, the page shows ic_file_default_error in place of the image.
        Glide.with(mContext)
                .load(mPaths.get(position))
                .apply(new RequestOptions().error(R.drawable.ic_file_default_error))
                .into(image);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page view that instantiateItem returned, so removing it undoes the addView
        // there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This is an identity comparison, since each page's key is its own view.
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, because addData shifts the positions.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
