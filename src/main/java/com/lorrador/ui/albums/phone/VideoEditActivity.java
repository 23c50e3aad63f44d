/*
 * Hosts a VideoEditView for the video path passed in "intent_file_path", with output going to the
 * downloader directory. On a successful edit it returns the new file's path as
 * "edit_completed_path" with result code REFRESH_DATA_RES, which NativeVideoPagerActivity inserts
 * at the front of its pages. If the view cannot load the file, a long toast is shown and no
 * listener is attached.
 */
package com.lorrador.ui.albums.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.beldarex.video.VideoEditView;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.Base2Activity;
import com.szshanhai.lorrador.R;

// 视频编辑器
public class VideoEditActivity extends Base2Activity {
    private String mFilePath; // 媒体路径
    private String outDir; // 导出路径
    private VideoEditView mVideoEditView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_edit);

        // set up toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);// add back arrow to toolbar
        }

        Intent intent = getIntent();
        mFilePath = intent.getStringExtra("intent_file_path");
        outDir = CommonVar.getDownloaderDir();
        initView();
    }

    private void initView() {
        mVideoEditView = findViewById(R.id.video_edit_view);
        // initData reports whether the source could be loaded; on false the activity stays open,
        // but its buttons have no listener.
        boolean isStart = mVideoEditView.initData(mFilePath, outDir);

        if (!isStart) {
            Toast.makeText(VideoEditActivity.this
                           ,R.string.text_file_missing_or_corrupt
                           ,Toast.LENGTH_LONG).show();
            return;
        }
        // Edit Video Stream
        mVideoEditView.setOnOperationListener(new VideoEditView.OnOperationListener() {
            @Override public void onCancelClick() { finish(); }

            @Override public void onDoneClick() { }

            // On failure only a short toast is shown and the editor stays open, so the user can
            // try again or cancel.
            @Override public void onFinish(boolean isSuccess, String file) {
                if (isSuccess) {
                    Intent data = new Intent();
                    data.putExtra("edit_completed_path", file);
                    setResult(NativeVideoPagerActivity.REFRESH_DATA_RES, data);
                    finish();
                } else {
                    Toast.makeText(VideoEditActivity.this,
                            R.string.edit_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The edit view is resumed and paused with the activity.
     */
    @Override protected void onResume() {
        super.onResume();
        mVideoEditView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mVideoEditView.onPause();
    }

    /**
     * Matches the fade used when opening, so the activity fades out however it is closed.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default: break;
        }
        return super.onOptionsItemSelected(item);
    }
}
