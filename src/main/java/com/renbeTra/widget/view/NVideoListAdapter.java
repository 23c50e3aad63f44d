/*
 * RecyclerView adapter that lists device video files as thumbnail rows, each with a date, a time
 * and a checkbox, followed by one footer row. Positions are split into header, content and footer
 * ranges by mHeaderCount, the size of vfList and mBottomCount, and getItemViewType picks the
 * layout for each range. Checkbox state is kept in map, keyed by position, rather than in the
 * views, so recycled holders are re-checked from it on bind. initMap, setAllSelected and
 * setAllCancelSelect rewrite that map. Row clicks reach NOnItemClickListener through the adapter's
 * own onClick, using the position stored as the view's tag.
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

public class NVideoListAdapter extends RecyclerView.Adapter<NVideoListAdapter.ViewHolder>
        implements View.OnClickListener {
    private static final String TAG = "NVideoListAdapter";
    //普通布局
    public static final int ITEM_TYPE_CONTENT = 1;
    //头部View
    public static final int ITEM_TYPE_HEADER = 0;
    //底部View
    public static final int ITEM_TYPE_BOTTOM = 2;
    //底部布局
    class BottomViewHolder extends ViewHolder {

        BottomViewHolder(View itemView) {
            super(itemView);

        }
    }
    private Context mContext;
    private List<NDeviceFileInfo> vfList;
    private String ip = null;
    //头部View个数
    private int mHeaderCount = 0;

    //底部View个数
    private int mBottomCount = 1;

    /**
     * Example with 0 headers, 5 files and 1 footer: positions 0 to 4 are content and position 5 is
     * the footer.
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
     * 内容区域View个数
     */
    public int getContentItemCount() {
        return vfList.size();
    }

    //清空数据源
    public void clearData() {
        // Empties the caller's own list, since the constructor stores that reference. The checkbox
        // map is left as it is, and no refresh is triggered here.
        if (null != vfList) {
            vfList.clear();
        }
    }

    //通过接口的方式回调
    private NOnItemClickListener mOnItemClickListener = null;
    private NOnCheckedChangeListener mOnCheckedChangeListener = null;

    public NVideoListAdapter(Context context, List<NDeviceFileInfo> list, String ip) {
        this.mContext = context;
        this.vfList = list;
        this.ip = ip;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // The header type reuses the footer layout.
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
            case ITEM_TYPE_CONTENT:
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.recycler_item_device_video_list, parent, false);
                // The adapter itself handles content-row clicks; onBindViewHolder stores the
                // position as the tag that onClick reads.
                v.setOnClickListener(this);
                return new ViewHolder(mContext, v, ip);
            case ITEM_TYPE_BOTTOM:
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
        }
        // Fallback layout for any view type not matched above.
        return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(final NVideoListAdapter.ViewHolder holder, final int position) {
        final NDeviceFileInfo vf;
        if (null != vfList) {
            // Footer positions are at or past the list size, so they return here before the
            // checkbox code; footer holders have no check view.
            if (vfList.size() <= position) {
                return;
            }
            vf = vfList.get(position);
            holder.updateInfo(vf, position);
            holder.itemView.setTag(position);
        }
        // The handler reads the state from map rather than from the CheckBox, flips it, and
        // reports the new value with the position captured at bind time.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取反
                //获取当前checkBox状态
                Boolean isChecked = map.get(position);
                // Positions without a map entry are ignored; entries come from initMap or from the
                // default set just below.
                if (null != isChecked) {
                    //点击,取反,保存到map
                    map.put(position, !isChecked);
                    //回调选中状态
                    mOnCheckedChangeListener.onCheckedChange(position, !isChecked);
                }
            }
        });

        // Defaults a position seen for the first time to unchecked, so the click handler above has
        // an entry to flip.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        Boolean isChecked = map.get(position);
        if (isChecked != null) {
            holder.check.setChecked(isChecked);
        }

    }

    @Override
    public int getItemCount() {
        if (null != vfList) {
            // With 5 files, 0 headers and 1 footer this returns 6. A null list gives no rows at
            // all, footer included.
            return mHeaderCount + getContentItemCount()+ mBottomCount;
        } else {
            return 0;
        }
    }

    /**
     * Registers the callback that receives the position and new state whenever a row's checkbox is
     * tapped.
     */
    public void OnCheckedChangeListener(NOnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnItemClickListener(NOnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Content-row holder. The one-argument constructor, used by BottomViewHolder, leaves every
     * view field null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        ImageView start;
        ImageView ivImage;
        TextView tvDate;
        TextView tvTime;
        String ip;
        Context mContext;

        ViewHolder(View itemView) {
            super(itemView);
        }

        ViewHolder(Context context, View view, String ip) {
            super(view);
            this.mContext = context;
            this.ip = ip;
            ivImage = view.findViewById(R.id.item_camera_file_image);
            start = view.findViewById(R.id.item_device_file_start);
            tvDate = view.findViewById(R.id.item_device_video_date);
            tvTime = view.findViewById(R.id.item_device_video_time);
            check = view.findViewById(R.id.item_device_video_checkbox);
        }

        void updateInfo(NDeviceFileInfo fileBroswer, int position) {
            tvDate.setText(fileBroswer.getDate());
            tvTime.setText(fileBroswer.getTime());

            // The thumbnail is requested from the file's URL with fixed query parameters appended.
            String url = fileBroswer.getUrl() + "?custom=1&cmd=4001";

            // Disk caching is off, so a thumbnail no longer in Glide's memory cache is requested
            // from the device again.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(mContext).load(url).apply(options).into(ivImage);

        }

    }

    /**
     * Maps adapter position to checked state. Keys are positions, not files, so an entry applies
     * to whatever file sits at that index.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * Marks positions 0 to size-1 as unchecked, e.g. 5 files create keys 0 to 4.
     */
    public void initMap() {
        for (int i = 0; i < vfList.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Sets keys 0 to map.size()-1 to checked and redraws. This covers every row when the keys are
     * contiguous from 0, as initMap leaves them.
     */
    public void setAllSelected() {
        for (int i = 0; i < map.size(); i++) {
            map.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Counterpart of setAllSelected that clears the same key range and redraws.
     */
    public void setAllCancelSelect() {
        for (int i = 0; i < map.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();

    }
}
