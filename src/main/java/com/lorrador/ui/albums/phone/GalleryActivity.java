/*
 * Shows the image named by the "extra_file_path" extra, previews filters on it and saves the
 * chosen filter as a new JPEG. initView decodes the file into mBitmap, and every later step reads
 * that bitmap. setImageView shows position 0 unchanged, or filters a copy on a background thread
 * and posts the result back through mHandler. onDone records the confirmed position in
 * mEditOption, and saveEdit writes a file only once that has happened. A successful save closes
 * the screen and returns the new path with REFRESH_DATA_RES.
 */
package com.lorrador.ui.albums.phone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.file.FileUtils;
import com.beldarex.image.ImageEdit;
import com.beldarex.image.filter.GPUFilterFactory;
import com.beldarex.widget.EditOption;
import com.beldarex.widget.FilterOptionView;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.Base2Activity;
import com.szshanhai.lorrador.R;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GalleryActivity extends Base2Activity {

    /**
     * Resolved from daying.ijkplayer.R rather than the app's R; the binding class looks it up in
     * the same place.
     */
    @BindView(daying.ijkplayer.R.id.image) AppCompatImageView image;
    @BindView(R.id.filter_view) FilterOptionView filterView;
    private MenuItem menuDoneItem;
    private String path;
    private Bitmap mBitmap;
    /**
     * Stays null until the user confirms a filter; saveEdit reads null as "nothing to save" and
     * just closes.
     */
    private EditOption mEditOption;
    /**
     * Set only from the ImageEdit save callback, and sent back as the "edit_completed_path" extra.
     */
    private String editCompletedPath;
    /**
     * Created with the activity on the main thread, so runnables posted from the filter thread run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.title_edit);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        path = getIntent().getStringExtra("extra_file_path");
        // Must follow ButterKnife.bind, because initView uses image and filterView.
        initView();
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_done_save:
                saveEdit();
                break;
        }
        // Handled items still fall through, so the return value is whatever super reports.
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_done_save, menu);
        menuDoneItem = menu.findItem(R.id.action_done_save);
        menuDoneItem.setTitle(R.string.title_save);
        return true;
    }

    /**
     * Each of the three checks stops with a toast and leaves the screen open, with no filter
     * listener attached and the strip not started. The URI is set on the view before decoding, so
     * a file that exists but fails to decode may still show while the toast appears.
     */
    private void initView() {
        File f = FileUtils.fileIsExists(path);
        if (f == null) {
            Toast.makeText(this, R.string.text_file_missing_or_corrupt, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.fromFile(f);
        if (uri == null) {
            Toast.makeText(this, R.string.text_file_missing_or_corrupt, Toast.LENGTH_LONG).show();
            return;
        }
        image.setImageURI(uri);
        // Every preview and the final save start from this unfiltered bitmap, so filters never
        // stack on a previous preview.
        mBitmap = BitmapFactory.decodeFile(path);
        if (mBitmap == null) {
            Toast.makeText(this, R.string.text_file_missing_or_corrupt, Toast.LENGTH_LONG).show();
            return;
        }
        filterView.setOnFilterListener(new FilterOptionView.OnFilterListener() {
            @Override public void onItemClick(int position) {
                setImageView(position);
            }

            @Override public void onCancel() {
                finish();
            }

            @Override public void onDone(int position) {
                // Position 0 is recorded too, so "Original" after a filter saves the unfiltered
                // bitmap.
                if (mEditOption == null) mEditOption = new EditOption();
                mEditOption.setFilter(position);
            }
        });
        // Reached only when the file exists, has a URI and decodes.
        filterView.execute(mBitmap);
    }

    /**
     * Position 0 means the original. Any other position is mapped to a filter by GPUFilterFactory
     * and rendered off the main thread. Each tap starts its own thread.
     */
    private void setImageView(final int position) {
        if (position == 0) {
            image.setImageBitmap(mBitmap);
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This local shadows the image field, which is why the posted runnable names
                    // GalleryActivity.this.image.
                    final GPUImage image = new GPUImage(GalleryActivity.this);
                    image.setImage(mBitmap);
                    image.setFilter(GPUFilterFactory.getFilter(position));
                    final Bitmap bitmap = image.getBitmapWithFilterApplied();
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A null result keeps the preview that was already showing.
                            if (bitmap != null) {
                                GalleryActivity.this.image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
            t.start();
        }
    }

    /**
     * With no confirmed filter it closes without calling setResult, so the caller gets no data and
     * does not refresh.
     */
    private void saveEdit() {
        if (mEditOption == null) {
            finish();
        } else {
            ImageEdit ie = new ImageEdit(this, mEditOption);
            // The name is the current time in milliseconds plus ".jpg", written under
            // CommonVar.getDownloaderDir().
            String fileName = System.currentTimeMillis() + ".jpg";
            ie.editImage(mBitmap, CommonVar.getDownloaderDir(), fileName, new ImageEdit.OnImageEditListener() {
                @Override public void onImageSaved(String filePath) {
                    editCompletedPath = filePath;
                    Intent intent = new Intent();
                    intent.putExtra("edit_completed_path", editCompletedPath);
                    // The code the pager checks before reading the new path.
                    setResult(NativePhotoGridActivity.REFRESH_DATA_RES, intent);
                    finish();
                }

                // The screen stays open after the toast, so saving can be tried again.
                @Override public void onError() {
                    Toast.makeText(GalleryActivity.this, R.string.edit_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
