/*
 * RecyclerView adapter for the device file list. Each content row shows the date, the time, a
 * Glide thumbnail loaded from the file URL, and a checkbox. The header count is 0 and the bottom
 * count is 1, so there are files + 1 rows and the last row is a footer. Check state lives in a map
 * keyed by position; it starts false, the checkbox toggles it and reports to
 * NOnCheckedChangeListener, and setAllSelected and setAllCancelSelect rewrite it and refresh. A
 * row click reaches the adapter's onClick, which reads the position from the row's tag.
 */
package com.renbeTra.widget.view;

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
import com.renbeTra.http.NDeviceFileInfo;
import com.szshanhai.lorrador.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******************************************************************************************
 * 相册列表Adapter
 */

public class NPhotoListAdapter extends RecyclerView.Adapter<NPhotoListAdapter.ViewHolder>
        implements View.OnClickListener{
    private static final String TAG = "PhotoListAdapter";

    // 声明三种不同的条目类型
    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ITEM_TYPE_BOTTOM = 2;

    private List<NDeviceFileInfo> vfList;
    private NOnItemClickListener mOnItemClickListener = null;
    private NOnCheckedChangeListener mOnCheckedChangeListener = null;

    private Context mContext;
    private int mHeaderCount = 0;//头部View个数
    private int mBottomCount = 1;//底部View个数
    private String ip;

    /**
     * Check state per content position. It is keyed by position, not by file, so it is not
     * remapped when the list changes.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * initMap reads list.size(), so the list must not be null here.
     */
    public NPhotoListAdapter(Context context, List<NDeviceFileInfo> list, String ip) {
        mContext = context;
        vfList = list;
        this.ip = ip;
        initMap();
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // With 3 files, positions 0 to 2 are content and position 3 is the footer; with 0 files,
        // position 0 is the footer.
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

    /**
     * Clears only the list; the map is left as it is and nothing is notified, so the caller must
     * refresh.
     */
    public void clearData() {
        if (vfList != null) {
            vfList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // The header type uses the footer layout; with mHeaderCount 0 it is never
                // requested.
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
            case ITEM_TYPE_CONTENT:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_device_file_list, parent, false);
                // The adapter itself handles row clicks, through onClick below.
                v.setOnClickListener(this);
                return new ViewHolder(mContext, v, ip);
            case ITEM_TYPE_BOTTOM:
                // BottomViewHolder uses the one-argument ViewHolder constructor, so its check and
                // other fields stay null.
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
        }

        //默认返回这个
        return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (vfList != null) {
            // The footer position equals the list size and returns here; without this return,
            // check would be null on the footer holder below.
            if(vfList.size() <= position){
                return;
            }
            holder.updateInfo(vfList.get(position), position);

            //设置Item
            holder.itemView.setTag(position);
        }

        // The handler captures position; a position missing from the map is ignored, and otherwise
        // the stored value flips and is reported.
        holder.check.setOnClickListener(
                                   new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (map.containsKey(position)) {
                                               boolean isCheck = map.get(position);
                                               map.put(position, !isCheck);
                                               if (mOnCheckedChangeListener != null) {
                                                   mOnCheckedChangeListener.
                                                           onCheckedChange(position, !isCheck);
                                               }
                                           }
                                       }
                                   });

        // Fills in positions added after construction, for example after the list grows, so they
        // start unchecked.
        if (map.get(position) == null) {
            map.put(position, false);
        }

        if (map.containsKey(position)) {
            holder.check.setChecked(map.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Always counts the footer, so a non-null empty list still has one row.
        return vfList == null ? 0 : mHeaderCount + getContentItemCount() + mBottomCount;
    }

    /**
     * 设置勾选状态变化事件
     */
    public void OnCheckedChangeListener(NOnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * 设置Item点击事件
     */
    public void setOnItemClickListener(NOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        TextView tvDate;
        TextView tvTime;
        CheckBox check;
        Context mContext;
        String ip;
        ImageView start;

        ViewHolder(Context context, View itemView, String ip) {
            super(itemView);
            mContext = context;
            this.ip = ip;
            ivImage = itemView.findViewById(R.id.item_camera_file_image);
            tvDate = itemView.findViewById(R.id.item_camera_file_date);
            tvTime = itemView.findViewById(R.id.item_camera_file_time);
            check = itemView.findViewById(R.id.device_file_checkbox);
            start = itemView.findViewById(R.id.item_device_file_start);
        }

        ViewHolder(View itemView) {
            super(itemView);
        }

        void updateInfo(NDeviceFileInfo fileInfo, int index) {
            tvDate.setText(fileInfo.getDate());
            tvTime.setText(fileInfo.getTime());
            String path = fileInfo.getUrl();

            // Disk caching is off but the memory cache stays on, so thumbnails are fetched again
            // after leaving memory.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mContext)
                    .load(
                            path
                    )
                    .apply(options)
                    .into(ivImage);
        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Reuses ViewHolder so onCreateViewHolder can return it as the common type.
     */
    class BottomViewHolder extends ViewHolder {
        BottomViewHolder(View itemView) {
            super(itemView);

        }
    }

    public void initMap() {
        for (int i = 0; i < vfList.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Sets keys 0 to map.size() - 1, which covers every entry only while the keys run contiguously
     * from 0.
     */
    public void setAllSelected() {
        for (int i = 0; i < map.size(); i++) {
            map.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void setAllCancelSelect() {
        for (int i = 0; i < map.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * 判断是否为头部
     */
    public boolean isHeaderView(int position) {
        // Same test as the header branch of getItemViewType.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * 判断是否为底部
     */
    public boolean isBottomView(int position) {
        // Same test as the bottom branch of getItemViewType, for example true for position 3 with
        // 3 files.
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }


    /**
     * 内容View个数
     */
    public int getContentItemCount() {
        return vfList.size();
    }
}
