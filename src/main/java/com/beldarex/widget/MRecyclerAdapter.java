/*
 * Adapter for filter previews: items are appended with putBitmap, and each row shows a bitmap and
 * a name. The adapter is itself the click listener for every row; the row's tag holds its
 * position, which goes to the OnItemClickListener and becomes the highlighted entry. The checked
 * row gets blue text and a visible marker, the others white text and no marker.
 */
package com.beldarex.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrador.view.OnItemClickListener;
import com.szshanhai.lorrador.R;

import java.util.ArrayList;
import java.util.List;

public class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<FilterItem> filterItems;
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the highlighted row; starts at 0, so the first item shows as selected.
     */
    private int checked = 0;
    public MRecyclerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterItems = new ArrayList<>();
    }

    public void putBitmap(FilterItem item) {
        filterItems.add(item);
        // Rebinds all rows on each addition, which also reapplies the highlight.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null){
            // The tag set in onBindViewHolder gives the clicked position; the listener is told
            // before the highlight moves.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
        checked = (Integer) v.getTag();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;
        public final View checkedView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.text);
            checkedView = itemView.findViewById(R.id.checked_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.filter_option_view_item,parent,false);
        // One shared listener for all rows; positions come from tags, not from the holder.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (filterItems != null){
            holder.imageView.setImageBitmap(filterItems.get(position).bitmap);
            holder.textView.setText(filterItems.get(position).name);
            // Set again on every bind, so a recycled view reports its new position.
            holder.itemView.setTag(position);

            if (checked == position){
                holder.textView.setTextColor(Color.BLUE);
                holder.checkedView.setVisibility(View.VISIBLE);
            }else {
                holder.textView.setTextColor(Color.WHITE);
                holder.checkedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }
}
