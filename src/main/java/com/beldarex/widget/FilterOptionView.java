/*
 * Shows a horizontal strip of filter previews for one bitmap and reports the user's choice.
 * execute starts an FAsyncTask with the names from arr_colour_filter_names, and each preview it
 * produces is appended to MRecyclerAdapter. Tapping an item records it as checkedPosition and
 * calls onItemClick, then onDone, at once; the done and cancel buttons report onDone with the last
 * position, or onCancel. Detaching stops the running task.
 */
package com.beldarex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrador.view.OnItemClickListener;
import com.szshanhai.lorrador.R;

public class FilterOptionView extends LinearLayout {

    private final Context mContext;
    private RecyclerView recyclerView;
    private ImageView ivCancel, ivDone;

    private MRecyclerAdapter recycleAdapter;

    private String[] colourNames;
    private Bitmap mBitmap;

    private FAsyncTask mAsyncTask;
    private OnFilterListener mOnFilterListener;

    /**
     * Stays 0, the unfiltered item, until a preview is tapped.
     */
    private int checkedPosition;

    public FilterOptionView(Context context) {
        this(context, null);
    }

    public FilterOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run first, since makeControllerView sets the adapter on the RecyclerView
        // that initView finds.
        initView();
        makeControllerView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.filter_option_view, this, true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation lays the previews out in a single sideways-scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView = findViewById(R.id.recv);
        ivCancel = findViewById(R.id.iv_cancel);
        ivDone = findViewById(R.id.iv_done);
        recyclerView.setLayoutManager(layoutManager);

        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFilterListener != null){
                    mOnFilterListener.onCancel();
                }
            }
        });



        ivDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFilterListener != null){
                    mOnFilterListener.onDone(checkedPosition);
                }
            }
        });
    }

    protected void makeControllerView() {
        // Loaded at construction, before any task runs, because execute passes this array to
        // FAsyncTask.
        colourNames = getResources().getStringArray(R.array.arr_colour_filter_names);
        recycleAdapter = new MRecyclerAdapter(mContext);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mOnItemClick(position);
            }
        });
        recyclerView.setAdapter(recycleAdapter);
    }

    /**
     * Public, so a caller can select a position without a tap; the adapter's highlight only moves
     * through its own click handling.
     */
    public void mOnItemClick(int position) {
        checkedPosition = position;
        if (mOnFilterListener!= null){
            mOnFilterListener.onItemClick(position);
        }
        if (mOnFilterListener!= null){
            mOnFilterListener.onDone(checkedPosition);
        }
    }

    public void execute(Bitmap bitmap) {
        // A null bitmap starts no task and leaves the strip empty.
        if (bitmap == null){
            return;
        }
        mBitmap = bitmap;
        // Previews go to the adapter as they arrive, so the list fills one item at a time.
        mAsyncTask = new FAsyncTask(mBitmap, colourNames);
        mAsyncTask.setTaskListener(new FAsyncTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void filter(FilterItem item) {
                recycleAdapter.putBitmap(item);
            }

            @Override
            public void onEnd(boolean aBoolean) {

            }
        });
        mAsyncTask.execute();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the loop is stopped; items already posted to the main thread still reach the
        // adapter.
        if (mAsyncTask != null) {
            mAsyncTask.stop();
            mAsyncTask = null;
        }
    }

    /**
     * May be set at any time after construction; every use of the listener checks for null.
     */
    public void setOnFilterListener(OnFilterListener onFilterListener){
        mOnFilterListener = onFilterListener;
    }

    public interface OnFilterListener{
        void onItemClick(int position);
        void onDone(int position);
        void onCancel();
    }
}
