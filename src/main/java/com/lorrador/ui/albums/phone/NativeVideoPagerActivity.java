/*
 * Pages through the videos of the app's video storage directory, starting at the item opened from
 * the grid, with each page's file modification time as the toolbar title. A tap anywhere shows or
 * hides a bottom menu that can delete the current video or open it in VideoEditActivity, and the
 * adapter's play callback starts VideoPlayActivity. After a delete or a finished edit it sets
 * result REFRESH_DATA_RES with REFRESH_DATA_KEY true, so the grid that opened it reloads.
 */
package com.lorrador.ui.albums.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.common.asynctask.DeleteFilesTask;
import com.common.dialog.ZAlertDialog;
import com.common.utils.file.FileUtils;
import com.common.widget.HorizontalMenuView;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.VideoPlayActivity;
import com.lorrador.ui.base.Base2Activity;
import com.photopicker.VideoPagerAdapter;
import com.photopicker.common.CalendarUtils;
import com.photopicker.widget.ViewPagerFixed;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is a simple view pager used for previewing/viewing local videos.
 */
public class NativeVideoPagerActivity extends Base2Activity {
    /** 数据请求标识 **/
    public static final int REFRESH_DATA_REQ = 1;
    public static final int REFRESH_DATA_RES = 2;
    public static final String REFRESH_DATA_KEY = "refresh_data_key";

    public static final String TAG = "com.lorrador.ui.albums.phone.NativeVideoPagerActivity";
    private ViewPagerFixed mViewPager;
    private HorizontalMenuView menuView;
    private GestureDetector gestureDetector;
    private VideoPagerAdapter mPagerAdapter;
    private String currentPath; // 指定文件路径
    /**
     * Page to show first; getFilesList may move it if the listing no longer has the expected path
     * there.
     */
    private int currentItem = 0; // 指定文件Position

    @Override protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_video_pager);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // add back arrow to toolbar
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        currentItem = getIntent().getIntExtra("extra_current_position", 0);
        currentPath = getIntent().getStringExtra("intent_file_path");

        initViews();

        updateActionBarTitle();
    }

    private void initViews() {
        mViewPager = findViewById(R.id.vp_photos);
        menuView = findViewById(R.id.menu_view);

        // Each press toggles the bottom menu between GONE and VISIBLE.
        gestureDetector = new GestureDetector(this, new MGestureDetector(new MGestureDetector.PressListener() {
            @Override public void press() {
                if (menuView.getVisibility() == View.GONE) {
                    menuView.setVisibility(View.VISIBLE);
                } else {
                    menuView.setVisibility(View.GONE);
                }
            }
        }));

        menuView.setOnClickListener(new HorizontalMenuView.OnClickListener() {
            @Override public void onClickDelete(View v) {
                // delete
                deleteDialog();
            }

            @Override public void onClickEdit(View v) {
                int currItem = mViewPager.getCurrentItem();
                // edit file
                Intent intent = new Intent(NativeVideoPagerActivity.this, VideoEditActivity.class);
                intent.putExtra("intent_file_path", mPagerAdapter.getPath(currItem));
                startActivityForResult(intent, REFRESH_DATA_REQ);
            }
        });

        // getFilesList runs before setCurrentItem, so any correction it makes to currentItem is
        // used for the first page.
        mPagerAdapter = new VideoPagerAdapter(this, getFilesList());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                updateActionBarTitle();
            }
        });

        mPagerAdapter.setOnPlayListener(() -> {
            int currItem = mViewPager.getCurrentItem();
            // show player
            Intent videoIntent = new Intent(NativeVideoPagerActivity.this, VideoPlayActivity.class);
            videoIntent.putExtra("intent_show_model", "native");
            videoIntent.putExtra("extra_file_path", mPagerAdapter.getPath(currItem));
            startActivity(videoIntent);
        });
    }

    public void updateActionBarTitle() {
        // The modification time is read from the file on disk; File.lastModified returns 0 when it
        // cannot be read, and then the title is left as it was.
        int currentItem = mViewPager.getCurrentItem();
        File file = new File(mPagerAdapter.getPath(currentItem));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            long time = file.lastModified();
            if (time != 0) {
                String date = CalendarUtils.formatDateTime(new Date(time));
                if (date != null) {
                    actionBar.setTitle(date);
                }
            }
        }
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, so taps over the pager
     * still toggle the menu, while the pager still receives the event.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An edit that produced a file puts the new path at position 0 and shows it; in any case
        // the pager's own result is set so the grid reloads after Back.
        if (resultCode == NativeVideoPagerActivity.REFRESH_DATA_RES && data != null) {
            String mEditPath = data.getStringExtra("edit_completed_path");
            if (mEditPath != null) {
                mPagerAdapter.addData(0, mEditPath);
                mViewPager.setCurrentItem(0);
            }

            Intent intent = new Intent();
            intent.putExtra(REFRESH_DATA_KEY, true);
            setResult(REFRESH_DATA_RES, intent);
        }
    }

    // 获取所有得视频
    private List<String> getFilesList() {
        List<String> allVideos = new ArrayList<>();
        List<File> list =
            FileUtils.getListVideoFiles(CommonVar.getVideoStoragePath());
        for (File f : list) {
            allVideos.add(f.getPath());
        }

        if (currentItem < allVideos.size()) {
            if (!allVideos.get(currentItem).equals(currentPath)) {
                // 排除因为改变而导致的问题
                currentItem = allVideos.indexOf(currentPath);
            }
        }
        return allVideos;
    }


    private void deleteDialog() {
        ZAlertDialog.make(this)
            .setMessage(R.string.confirm_to_delete)
            .setPositiveButton(R.string.yes, () -> {
                deleteImage();
            })
            .setNegativeButton(R.string.cancel, null)
            .show();
    }

    /**
     * Deletes the current page's file through DeleteFilesTask, which takes the path in its
     * constructor, so execute gets an empty array.
     */
    private void deleteImage() {
        int currItem = mViewPager.getCurrentItem();

        DeleteFilesTask filesTask =
            new DeleteFilesTask(this, mPagerAdapter.getPath(currItem));
        filesTask.setDeleteListener(new DeleteFilesTask.DeleteListener() {
            @Override public void onDeleting() { }

            // After the delete finishes, the pager closes with a refresh result instead of
            // updating its own pages.
            @Override public void onFinish() {
                Intent intent = new Intent();
                intent.putExtra(REFRESH_DATA_KEY, true);
                setResult(REFRESH_DATA_RES, intent);
                finish();
            }
        });
        filesTask.execute(new String[0]);
    }
}
