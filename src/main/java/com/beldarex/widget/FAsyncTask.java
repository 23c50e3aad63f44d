/*
 * Builds filter previews in the background: the bitmap is shrunk and loaded into a GPUImage, and
 * each name after the first gets the filter GPUFilterFactory returns for its index. Index 0 gets
 * the unfiltered small bitmap. Each result goes to the listener on the main thread, and stop ends
 * the loop before the next filter.
 */
package com.beldarex.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.beldarex.image.BitmapUtils;
import com.beldarex.image.filter.GPUFilterFactory;
import com.lorrador.main.AppContext;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FAsyncTask extends AsyncTask<Boolean, FilterItem, Boolean> {

    /**
     * Size passed to BitmapUtils.shrink for the preview bitmaps.
     */
    private int side = 120;
    private Bitmap mBitmap;
    private String[] colourNames;

    /**
     * volatile because stop is called from the UI thread while the loop reads the flag on the
     * worker thread.
     */
    private volatile boolean isStop;

    public FAsyncTask(Bitmap bitmap, String[] colourNames) {
        this.isStop = false;
        this.mBitmap = bitmap;
        this.colourNames = colourNames;
    }

    private TaskListener listener;

    @Override
    protected void onPreExecute() {
        // setTaskListener must be called before execute; the listener is used here, in
        // onProgressUpdate and in onPostExecute without a null check.
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {

        Bitmap smallBitmap = BitmapUtils.shrink(mBitmap, side);
        GPUImage gpuImage = new GPUImage(AppContext.getContext());
        gpuImage.setImage(smallBitmap);

        FilterItem item = new FilterItem();
        item.bitmap = smallBitmap;
        // colourNames must have at least one entry; the first name labels the unfiltered bitmap.
        item.name = colourNames[0];
        onProgressUpdate(item);

        Bitmap dstBmp;
        for (int i = 1; i < colourNames.length; i++){

            if (isStop == true){
                break;
            }

            // Name index i goes with filter index i, so the names must follow the factory's
            // numbering.
            gpuImage.setFilter(GPUFilterFactory.getFilter(i));
            dstBmp = gpuImage.getBitmapWithFilterApplied();
            if (dstBmp != null){
                item = new FilterItem();
                item.bitmap = dstBmp;
                item.name = colourNames[i];
                // A null filter result is skipped, so later items move down one slot in the
                // adapter.
                onProgressUpdate(item);
            }
        }
        // Returns true even when stopped early.
        return true;
    }

    /**
     * 结束后的处理
     *
     * @param aBoolean
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        listener.onEnd(aBoolean);
    }


    @Override
    protected void onProgressUpdate(FilterItem... values) {
        // Called straight from doInBackground, so it posts to the main looper to reach the
        // listener on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.filter(values[0]);
            }
        });
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public void stop() {
        this.isStop = true;
    }

    interface TaskListener {
        void onStart();

        void filter(FilterItem item);

        void onEnd(boolean aBoolean);
    }
}
