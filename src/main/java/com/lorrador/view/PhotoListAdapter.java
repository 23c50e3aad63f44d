/*
 * Binds a list of device files to a RecyclerView as rows showing date, time and a thumbnail loaded
 * from each file's URL, followed by one footer row. Row taps reach the OnItemClickListener through
 * the position stored in each row's tag. Checkbox state lives in a position-keyed map seeded with
 * false for every item at construction. Taps flip an entry and report it to the
 * OnCheckedChangeListener, and setAllSelected or setAllCancelSelect rewrite the entries before a
 * full rebind, so ticks survive view recycling.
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

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "PhotoListAdapter";
    private Context mContext;
    /**
     * Stored as passed, so claerData empties the caller's list as well.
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

    private Map<Integer ,Boolean> map = new HashMap<>();

    public PhotoListAdapter(Context context, List<DeviceFileInfo> vfList, String ip) {
        mContext = context;
        this.vfList = vfList;
        this.ip = ip;
        // Needs vfList already set: initMap reads its size, and a null list would throw here.
        initMap();
    }

    /**
     * With no header and one footer, 3 items make positions 0 to 2 content and position 3 bottom.
     */
    @Override
    public int getItemViewType(int position) {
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

    /**
     * With a non-null list, getItemCount then returns just the footer's 1; the checked map is left
     * as it was.
     */
    public void claerData() {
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_device_file_list, parent, false);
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
                // The footer position lies past the list, so binding stops before item data or the
                // checkbox are touched.
                if (vfList.size() <= position) {
                    return;
                }
                holder.updateInfo(vfList.get(position), position);
                // 设置Tag itemView
                holder.itemView.setTag(position);
            }
        // Each bind replaces the listener and captures the current position, so a recycled row
        // toggles the flag of the item it now shows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions missing from the map are ignored; the map is updated before the
                // callback, so the listener already sees the new flag.
                if (map.containsKey(position)) {
                    boolean isChecked = map.get(position);
                    map.put(position, !isChecked);
                    mOnCheckedChangeListener.onCheckedChange(position, !isChecked);

                }
            }
        });
            // Adds entries for positions initMap did not cover, such as items added to the list
            // later.
            if (map.get(position) == null) {
                map.put(position, false);
            }
            if (map.containsKey(position)) {
                // Resets the recycled CheckBox from the map so it does not keep the previous row's
                // tick.
                holder.check.setChecked(map.get(position));
            }
    }

    // 获取item的个数，由总布局、顶部和底部布局组成
    @Override
    public int getItemCount() {
        if (vfList != null) {
            // 5 files give 6 rows; a null list gives 0, without even the footer.
            return mHeaderCount + getContentItemCount() + mBottomCount;
        } else {
            return 0;
        }
    }

    /**
     * Set this before rows can be tapped, since the checkbox handler calls this listener directly.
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
        // The tag is the int position written in onBindViewHolder; only content rows carry this
        // listener.
        if (mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    /**
     * Writes false for indices 0 to size-1 without a rebind; keys beyond that from a longer
     * earlier list stay.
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
            tvDate = view.findViewById(R.id.item_camera_file_date);
            tvTime = view.findViewById(R.id.item_camera_file_time);
            check = view.findViewById(R.id.device_file_checkbox);
            start = view.findViewById(R.id.item_device_file_start);

            ip = mip;
        }

        void updateInfo(DeviceFileInfo info, int position) {
            tvDate.setText(info.getDate());
            tvTime.setText(info.getTime());
            String url = info.getUrl();
            // Memory cache stays on but nothing is written to disk, so an evicted thumbnail is
            // fetched from the URL again.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // Glide replaces any earlier request on this ImageView, so a recycled row does not
            // show the previous thumbnail.
            Glide.with(mContext).load(url).apply(options).into(ivImage);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getContentItemCount() {
        return vfList.size();
    }

    /**
     * Walks keys 0 to map.size()-1, which matches every item when the keys are exactly the list
     * positions; the checked listener is not notified.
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

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        int dataItemCount = getContentItemCount();
        return mBottomCount != 0 && position >= (mHeaderCount + dataItemCount);
    }

}
