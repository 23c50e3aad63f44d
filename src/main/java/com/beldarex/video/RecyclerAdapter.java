/*
 * Holds an append-only list of frame bitmaps and shows each one in the ImageView of a horizontal
 * RecyclerView item. addFramtBitmap appends a bitmap and refreshes the whole list, and each holder
 * forces its image width to the width passed in at construction.
 */
package com.beldarex.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.szshanhai.lorrador.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频帧缩略图列表的适配器
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private int itemW;
    /**
     * Position n shows the n-th bitmap appended, and getItemCount reports the list size.
     */
    private List<Bitmap> mBitmaps;


    public RecyclerAdapter(Context c, int itemW) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmaps = new ArrayList<>();
        this.itemW = itemW;
    }

    public void addFramtBitmap(Bitmap b) {
        mBitmaps.add(b);
        // Redraws every item, not only the new one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_video_frame_iamge,parent,false);
        return new ViewHolder(itemView,itemW);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mBitmaps != null) {
            holder.imageView.setImageBitmap(mBitmaps.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mBitmaps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public final ImageView imageView;
        public ViewHolder(View itemView,int itemW) {
            super(itemView);
            imageView = itemView.findViewById(daying.ijkplayer.R.id.image);
            // The cast requires the image's parent to be a LinearLayout; the width is set once per
            // holder, so recycled holders keep it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = itemW;
            imageView.setLayoutParams(lp);
        }
    }

}
