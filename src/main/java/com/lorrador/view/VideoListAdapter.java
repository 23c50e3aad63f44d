/*
 * Binds device video files to a RecyclerView as rows with date, time and a thumbnail from each
 * file's icon URL, plus one trailing footer row. Checkbox flags are kept per position in a map
 * that starts empty, because the constructor does not call initMap; each bind adds a false entry
 * for its position, and initMap fills all indices at once. Checkbox taps flip the stored flag and
 * report it to the OnCheckedChangeListener, and row taps go to the OnItemClickListener with the
 * position saved in the row's tag.
 */
package com.lorrador.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velraria.http.DeviceFileInfo;
import com.szshanhai.lorrador.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "VideoListAdapter";

    private Context mContext;
    /**
     * Stored as passed, so clearData empties the caller's list too.
     */
    private List<DeviceFileInfo> vfList;
    private String ip;
    // 点击事件回调接口
    private OnItemClickListener mOnItemClickListener = null;
    private OnCheckedChangeListener mOnCheckedChangeListener= null;

    // 顶部布局的ITEM个数
    private int mHeaderCount = 0;
    // 底部封底布局（LOADING_MORE）的ITEM个数
    private int mBottomCount = 1;
    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ITEM_TYPE_BOTTOM = 2;

    /**
     * Entries survive clearData, so a new set of files inherits flags by position.
     */
    private Map<Integer ,Boolean> map = new HashMap<>();

    public VideoListAdapter(Context context, List<DeviceFileInfo> vfList, String ip) {
        mContext = context;
        this.vfList = vfList;
        this.ip = ip;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header and one footer, 2 videos make positions 0 and 1 content and 2 bottom.
        int dataItemCount = getContentItemCount();
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    public int getContentItemCount() {
        return vfList.size();
    }

    /**
     * The map is kept; with a non-null list getItemCount then returns only the footer's 1.
     */
    public void clearData() {
        if (vfList != null) {
            vfList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // 头部类型同样使用封底布局
            case ITEM_TYPE_BOTTOM:
                // 如果有封底（格子加载更多），把封底View返回给ViewHolder
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent,false));
            case ITEM_TYPE_CONTENT:
                //正常布局
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_device_video_list, parent, false);
                // 加载布局，绑定ViewHolder，设置点击监听
                view.setOnClickListener(this);
                return new ViewHolder(mContext, view, ip);
            default:
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
        }
    }

    // 绑定ViewHolder的数据
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            //设置数据
            if (vfList != null) {
                // The footer position lies past the list, so it returns before item data or the
                // checkbox are used.
                if (vfList.size() <= position) {
                    return;
                }
                holder.updateInfo(vfList.get(position), position);
                // 设置Tag itemView
                holder.itemView.setTag(position);
            }
            // Rebinding replaces this listener with one capturing the current position, so a
            // recycled row toggles the item it now shows.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading into a Boolean lets a missing entry be skipped rather than unboxed;
                    // the map is written before the listener hears of it.
                    Boolean isChecked = map.get(position);
                    if (isChecked != null) {
                        map.put(position, !isChecked);
                        mOnCheckedChangeListener.onCheckedChange(position, !isChecked);
                    }
                }
            });
            // The first bind of a position creates its false entry, which is how the map fills
            // without initMap.
            if (map.get(position) == null) {
                map.put(position, false);
            }
            // Reapplies the stored flag so a recycled CheckBox drops the previous row's tick.
            Boolean isChecked = map.get(position);
            if (isChecked != null) {
                holder.check.setChecked(isChecked);
            }
    }

    // 获取item的个数，由总布局、顶部和底部布局组成
    @Override
    public int getItemCount() {
        if (vfList != null) {
            // 3 videos give 4 rows; a null list gives 0.
            return mHeaderCount + getContentItemCount() + mBottomCount;
        } else {
            return 0;
        }
    }

    /**
     * Set this before any checkbox can be tapped, since the tap handler calls this listener
     * directly.
     */
    public void OnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }
    // 设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    // 设置Item点击监听
    @Override
    public void onClick(View v) {
        // The tag is the int position set in onBindViewHolder; only content rows carry this
        // listener.
        if (mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    /**
     * Writes false for indices 0 to size-1 with no rebind; keys beyond that from a longer earlier
     * list remain.
     */
    public void initMap() {
        for (int i = 0; i < vfList.size(); i ++) {
            map.put(i, false);
        }
    }

    class BottomViewHolder extends ViewHolder {
        BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvDate;
        TextView tvTime;
        CheckBox check;
        ImageView start;

        Context mContext;
        String ip;

        ViewHolder(View view) {
            super(view);
        }

        ViewHolder(Context context, View view, String mip) {
            super(view);
            mContext = context;
            ivImage = view.findViewById(R.id.item_camera_file_image);
            start = view.findViewById(R.id.item_device_file_start);
            tvDate = view.findViewById(R.id.item_device_video_date);
            tvTime = view.findViewById(R.id.item_device_video_time);
            check = view.findViewById(R.id.item_device_video_checkbox);
            ip = mip;
        }

        void updateInfo(DeviceFileInfo info, int position) {
            tvDate.setText(info.getDate());
            tvTime.setText(info.getTime());
            // Loads getIconUrl, where the photo list's holder loads getUrl.
            String iconUrl = info.getIconUrl();
            // Memory cache stays on and disk caching is off, so an evicted thumbnail is fetched
            // again.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mContext).load(iconUrl).apply(options).into(ivImage);
        }
    }

    /**
     * Walks keys 0 to map.size()-1, which reaches every item only after initMap or once each row
     * has been bound; the checked listener is not notified.
     */
    public void setAllSelected() {
        for (int i = 0; i < map.size(); i ++) {
            map.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void setAllCancelSelect() {
        for (int i = 0; i < map.size(); i ++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }
}
