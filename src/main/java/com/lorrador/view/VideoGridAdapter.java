/*
 * Shows local media file paths as square grid cells, each a thumbnail decoded from the file with a
 * video mark and, in selection mode, a checkmark and mask over selected paths. Selection is a list
 * of paths that select toggles and setDefaultSelected rebuilds from the current data, while
 * setData swaps the data and drops the selection. delete removes selected files from storage and
 * from both lists and tells the media scanner. Most mutators end with notifyDataSetChanged so
 * getView rebinds; destroy clears both lists without it.
 */
package com.lorrador.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  说明： 显示本地上相册列表的Gridview适配器
 */
public class VideoGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When false, bindData hides checkmark and mask even for selected paths.
     */
    private boolean showSelectIndicator = true;

    private List<String> mImages = new ArrayList<>();
    private List<String> mSelectedImages = new ArrayList<>();
    /**
     * Cell side in pixels; 0 or less makes bindData skip the thumbnail load.
     */
    private int mItemSize;
    private AbsListView.LayoutParams mItemLayoutParams;

    public VideoGridAdapter(Context context, int itemSize) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItemSize = itemSize;
        this.mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);

    }


    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }


    /**
     * Toggles by equals, so case matters: a selected path is removed, any other is added, even one
     * absent from mImages.
     */
    public void select(String image) {
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * Call after setData, which clears the selection; paths with no case-insensitive match are
     * dropped, and a match stores mImages' spelling, so "/A.MP4" selects a listed "/a.mp4".
     */
    public void setDefaultSelected(ArrayList<String> resultList) {
        mSelectedImages.clear();
        for (String path : resultList) {
            String image = getImageByPath(path);
            if (image != null) {
                mSelectedImages.add(image);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * First case-insensitive match in mImages, or null when the list is empty or nothing matches.
     */
    private String getImageByPath(String path) {
        if (mImages != null && mImages.size() > 0) {
            for (String image : mImages) {
                if (image.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public void setData(List<String> images) {
        mSelectedImages.clear();

        if (images != null && images.size() > 0) {
            // A non-empty list is adopted as is, so delete and destroy later change the caller's
            // list too; a null or empty one empties the current list instead.
            mImages = images;
        } else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int columnWidth) {

        if (mItemSize == columnWidth) {
            return;
        }

        mItemSize = columnWidth;

        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public String getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as id, so ids shift when delete removes entries.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolde holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_file_list_item_select_image, parent, false);
            holder = new ViewHolde(convertView);
        } else {
            // A recycled view without a ViewHolde tag is not reused; a fresh row is inflated
            // instead.
            holder = (ViewHolde) convertView.getTag();
            if (holder == null) {
                convertView = mInflater.inflate(R.layout.layout_file_list_item_select_image, parent, false);
                holder = new ViewHolde(convertView);
            }
        }
        holder.bindData(getItem(pos));

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();

        // Only height is compared; a mismatch swaps in the shared square params, so rows resize
        // after setItemSize.
        if (lp.height != mItemSize) {
            convertView.setLayoutParams(mItemLayoutParams);
        }
        return convertView;
    }

    class ViewHolde {

        ImageView image;
        ImageView indicator;
        View mask;
        ImageView videomark;

        ViewHolde(View view) {
            image = view.findViewById(daying.ijkplayer.R.id.image);
            indicator = view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            videomark = view.findViewById(R.id.videomark);
            videomark.setVisibility(View.VISIBLE);

            // getView reads this tag back to recognise a reusable row.
            view.setTag(this);
        }

        void bindData(String path) {
            // A null path leaves the row showing its previous content.
            if (path == null) {
                return;
            }

            if (showSelectIndicator) {
                indicator.setVisibility(View.VISIBLE);

                if (mSelectedImages.contains(path)) {
                    indicator.setImageResource(R.drawable.ic_file_list_checkbox_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    indicator.setImageResource(R.drawable.ic_file_list_checkbox_normal);
                    mask.setVisibility(View.GONE);
                }
            } else {
                indicator.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            }

            File imageFile = new File(path);

            if (mItemSize > 0) {
                // Decodes at mItemSize square with center crop; disk caching is off, so an evicted
                // thumbnail is decoded from the file again.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_file_default_error)
                        .error(R.drawable.ic_file_default_error)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(mItemSize, mItemSize)
                        .centerCrop();
                Glide.with(mContext)
                        .load(imageFile)
                        .apply(options)
                        .into(image);
            }
        }
    }

    /**
     * Walks backwards so remove(i) never shifts an index not yet visited. Each file is deleted,
     * then announced to the media scanner. Its entry leaves both lists whether or not delFile
     * succeeded.
     */
    public void delete() {
        // An empty selection returns at once, with no rebind.
        if (mSelectedImages.size() == 0)
        {
            Log.e("ImageGridAdapter", "mSelectedImages is null");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        for (int i = mSelectedImages.size() - 1 ; i > -1; i --) {
                        delFile(mSelectedImages.get(i));
                        // Each deleted path is announced through the one reused scan intent, its
                        // data reset per file.
                        intent.setData(Uri.fromFile(new File(mSelectedImages.get(i))));
                        mContext.sendBroadcast(intent);
                        // Removes the first equal path in mImages by value, while the next line
                        // removes by index.
                        mImages.remove(mSelectedImages.get(i));
                        mSelectedImages.remove(i);
        }
        notifyDataSetChanged();
    }

    private boolean delFile(String path) {
        // False for null, a missing file or a failed delete; delete ignores the result.
        if (path == null) {
            return false;
        }
        File delfile = new File(path);
        return delfile.exists() && delfile.delete();
    }

    /**
     * 取消选择
     */
    public void cancelSelect() {
        mSelectedImages.clear();
        notifyDataSetChanged();
    }

    /**
     * 退出删除状态
     */
    public void exitDeleteState() {
        // Same effect as cancelSelect; showSelectIndicator is left unchanged, so checkmarks stay
        // visible until that flag is turned off.
        mSelectedImages.clear();
        notifyDataSetChanged();
    }

    public void destroy() {
        // No rebind follows, so attached cells keep their content until the adapter is next
        // notified.
        if (mImages != null) {
            mImages.clear();
        }

        if (mSelectedImages != null) {
            mSelectedImages.clear();
        }
    }
}
