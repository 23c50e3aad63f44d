/*
 * Applies the filter chosen in an EditOption to a bitmap, writes the result as a JPEG, then has
 * the media scanner index the file. editImage starts an AsyncTask whose background step runs the
 * GPUImage filter and the file write. The outcome reaches OnImageEditListener through a Handler
 * bound to the thread that called editImage, so callbacks run on that thread. The Context serves
 * both the filter and the scan.
 */
package com.beldarex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.beldarex.image.filter.GPUFilterFactory;
import com.beldarex.widget.EditOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImageEdit {
    private EditOption mEditOption;
    private Context context;

    public ImageEdit(Context context, EditOption mEditOption) {
        this.context = context;
        this.mEditOption = mEditOption;
    }

    /**
     * Must be called on a thread that has a Looper, because the task's constructor creates its
     * Handler on the calling thread; that thread later receives the listener callbacks.
     */
    public void editImage(Bitmap bitmap, String folderName, String fileName, OnImageEditListener listener) {
        new EditTask(bitmap, folderName, fileName, listener).execute();
    }

    private class EditTask extends AsyncTask<Void, Void, Void> {
        private final Bitmap bitmap;
        private final String folderName;
        private final String fileName;
        private final OnImageEditListener listener;
        private final Handler handler;

        public EditTask(Bitmap bitmap, String folderName, String fileName, OnImageEditListener listener) {
            this.bitmap = bitmap;
            this.folderName = folderName;
            this.fileName = fileName;
            this.listener = listener;
            handler = new Handler();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If filtering gives null, nothing is written and no listener method is called.
            Bitmap filteredImage = filterImage(bitmap);
            if (filteredImage != null) {
                saveImage(folderName, fileName, filteredImage);
            }
            return null;
        }

        private Bitmap filterImage(Bitmap bitmap) {
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(bitmap);
            // The filter is read from the option when the task runs, not when editImage is called,
            // so a change to mEditOption before then affects this edit.
            gpuImage.setFilter(GPUFilterFactory.getFilter(mEditOption.getFilter()));
            return gpuImage.getBitmapWithFilterApplied();
        }

        private void saveImage(String folderName, String fileName, Bitmap image) {
            // The path is a plain join of the two names, e.g. folder "Edits" and name "a.jpg" give
            // "Edits/a.jpg".
            File file = new File(folderName + File.separator + fileName);
            try {
                // The mkdirs result is not checked; if the folder still cannot be made, opening
                // the stream throws and the catch reports onError.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // onImageSaved is sent only after the scan completes, posted back to the handler's
                // thread, with the path the scanner reports.
                MediaScannerConnection.scanFile(context, new String[]{ file.toString() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(final String path, Uri uri) {
                                if (listener != null) {
                                    EditTask.this.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EditTask.this.listener.onImageSaved(path);
                                        }
                                    });
                                }
                            }
                        });
            } catch (IOException e) {
                // If the file cannot be written, nothing is saved and the listener's onError is
                // called on the handler's thread.
                e.printStackTrace();
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        }
    }

    public interface OnImageEditListener {
        void onImageSaved(String path);

        void onError();
    }

}
