/*
 * Keeps a list of photo paths and the subset the user has selected. getView inflates or reuses a
 * square cell and binds it through ViewHolder. The checkbox and mask follow the selection, and
 * Glide loads the thumbnail. Every change to the list, the selection or the cell size calls
 * notifyDataSetChanged so the grid redraws. delete passes a copy of the selection to
 * DeleteFilesTask.
 */
package com.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.asynctask.DeleteFilesTask;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the local photos; the twin of com.lorrador.view.VideoGridAdapter without the
 * video mark.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When false, every cell hides both checkbox and mask, whatever is selected.
     */
    private boolean showSelectIndicator;

    private List<String> mImages = new ArrayList<>();
    /**
     * Paths are matched with equals, so two identical paths in mImages share one selected state.
     */
    private List<String> mSelectedImages = new ArrayList<>();
    private int mItemSize;
    private AbsListView.LayoutParams mItemLayoutParams;

    public ImageGridAdapter(Context context, boolean showSelectIndicator, int itemSize) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.showSelectIndicator = showSelectIndicator;
        this.mItemSize = itemSize;
        this.mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
    }

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public void select(String image) {
        // Selecting the same path a second time unselects it.
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * true selects every listed photo, false none.
     */
    public void setDefaultSelected(boolean all) {
        mSelectedImages.clear();
        if (all) {
            mSelectedImages.addAll(mImages);
        }
        notifyDataSetChanged();
    }

    /**
     * A non-empty list is used as is, not copied. Null or empty clears the current list.
     */
    public void setData(List<String> images) {
        // The selection is dropped whenever new data arrives.
        mSelectedImages.clear();
        if (images != null && images.size() > 0) {
            mImages = images;
        } else {
            // If mImages is still a list a caller passed to an earlier setData, this clear empties
            // that caller's list too.
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int columnWidth) {
        // The same size returns early, skipping the rebuild and the redraw.
        if (mItemSize == columnWidth) {
            return;
        }
        mItemSize = columnWidth;
        // A new params object is made; each cell picks it up in getView once its height differs
        // from mItemSize.
        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
        notifyDataSetChanged();
    }

    public String getPath(int position) {
        return mImages.get(position);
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
        // Ids are positions, so they change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_file_list_item_select_image, parent, false);
            // The ViewHolder constructor stores itself as the view's tag, which the reuse branch
            // below reads back.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(pos));

        // A reused cell keeps its old size after setItemSize. The height is compared, and because
        // the params are square, one check covers both sides.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (lp.height != mItemSize) {
            convertView.setLayoutParams(mItemLayoutParams);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        ImageView indicator;
        View mask;

        ViewHolder(View view) {
            image = view.findViewById(daying.ijkplayer.R.id.image);
            indicator = view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            // The shared cell layout has a video mark, hidden here once per cell since this grid
            // holds only photos.
            view.findViewById(R.id.videomark).setVisibility(View.GONE);
            view.setTag(this);
        }

        void bindData(String path) {
            if (showSelectIndicator) {
                indicator.setVisibility(View.VISIBLE);
                // A selected photo gets the checked icon and the mask over it.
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

            // override() needs a positive size.
            if (mItemSize > 0) {
                // With no disk cache, each bind decodes from the file itself. The thumbnail is
                // cropped to fill the square, and the same drawable stands in while loading and on
                // failure.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_file_default_error)
                        .error(R.drawable.ic_file_default_error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(mItemSize, mItemSize)
                        .centerCrop();
                // into(image) clears any earlier request on that view, so a recycled cell does not
                // get a late thumbnail from its previous path.
                Glide.with(mContext)
                        .load(new File(path))
                        .apply(options)
                        .into(image);
            }
        }
    }

    /**
     * Deletes the selected files off the main thread; the listener's onFinish runs on the main
     * thread when all are gone. The task works on a copy, since it empties the list it is given.
     */
    public void delete(DeleteFilesTask.DeleteListener listener) {
        DeleteFilesTask task = new DeleteFilesTask(mContext, new ArrayList<>(mSelectedImages));
        task.setDeleteListener(listener);
        // The selection is left as it is here; cancelSelect, exitDeleteState or setData empties
        // it.
        task.execute();
    }

    public void cancelSelect() {
        mSelectedImages.clear();
        notifyDataSetChanged();
    }

    public void exitDeleteState() {
        mSelectedImages.clear();
        notifyDataSetChanged();
    }

    public void destroy() {
        // Unlike the other clearing methods, this one does not call notifyDataSetChanged.
        mImages.clear();
        mSelectedImages.clear();
    }
}
