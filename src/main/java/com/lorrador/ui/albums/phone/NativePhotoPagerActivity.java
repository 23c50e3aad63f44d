/*
 * Pages full-screen through the same photo directory the grid lists, opening at the tapped photo.
 * Each page is titled with its file's last-modified time. A touch-and-hold toggles the bottom
 * menu: Edit opens GalleryActivity, and Delete removes the current file. A saved edit is inserted
 * at page 0, and both edit and delete report REFRESH_DATA_RES back to the grid; delete also closes
 * the pager at once.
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
import com.lorrador.ui.base.Base2Activity;
import com.photopicker.PhotoPagerAdapter;
import com.photopicker.common.CalendarUtils;
import com.photopicker.widget.ViewPagerFixed;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NativePhotoPagerActivity extends Base2Activity{
    private ViewPagerFixed mViewPager;
    private PhotoPagerAdapter mPagerAdapter;
    private int currentItem = 0;
    public static final String EXTRA_CURRENT_PATH = "extra_current_path";
    private HorizontalMenuView menuView;
    private GestureDetector gestureDetector;
    private String currentPath;

    @Override protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_photo_pager);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Read before getFilesList, which may correct this index by path; it must be set before
        // setCurrentItem uses it.
        currentItem = getIntent().getIntExtra("extra_current_position", 0);
        currentPath = getIntent().getStringExtra(EXTRA_CURRENT_PATH);
        initViews();
        mPagerAdapter = new PhotoPagerAdapter(this, getFilesList());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(final int i, final float v, final int i1) { }
            @Override public void onPageSelected(final int i) { updateActionBarTitle(); }
            @Override public void onPageScrollStateChanged(final int i) { }
        });
        updateActionBarTitle();
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, so a press is seen even over
        // pages that consume the touch. The detector's return value is ignored.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        mViewPager = findViewById(R.id.vp_photos);
        menuView = findViewById(R.id.menu_view);
        // Any state other than GONE, including INVISIBLE, toggles to GONE.
        gestureDetector = new GestureDetector(this, new MGestureDetector(() -> {
            if (menuView.getVisibility() == View.GONE) {
                menuView.setVisibility(View.VISIBLE);
            } else {
                menuView.setVisibility(View.GONE);
            }
        }));
        menuView.setOnClickListener(new HorizontalMenuView.OnClickListener() {
            @Override public void onClickEdit(View v) {
                int item = mViewPager.getCurrentItem();
                Intent intent = new Intent(NativePhotoPagerActivity.this, GalleryActivity.class);
                intent.putExtra("extra_file_path", mPagerAdapter.getPath(item));
                // The request code is shared with the grid; onActivityResult here checks only the
                // result code.
                startActivityForResult(intent, NativePhotoGridActivity.REFRESH_DATA_REQ);
            }

            @Override public void onClickDelete(View v) {
                deleteDialog();
            }
        });
    }

    private void updateActionBarTitle() {
        int item = mViewPager.getCurrentItem();
        File file = new File(mPagerAdapter.getPath(item));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            long date = file.lastModified();
            // File.lastModified returns 0 for a missing file or an I/O error; the old title is
            // then kept.
            if (date == 0) {
                return;
            }
            String text = CalendarUtils.formatDateTime(new Date(date));
            if (text != null) {
                supportActionBar.setTitle(text);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == NativePhotoGridActivity.REFRESH_DATA_RES && data != null) {
            String completedFilePath =
                    data.getStringExtra("edit_completed_path");
            if (completedFilePath != null) {
                // The saved file is inserted as a new first page rather than replacing the edited
                // one.
                mPagerAdapter.addData(0, completedFilePath);
                mViewPager.setCurrentItem(0);
                // Already on page 0 no page is selected, so the title is set here.
                updateActionBarTitle();
            }
            // Sets the result for the grid, but does not close the pager.
            Intent intent = new Intent();
            intent.putExtra(NativePhotoGridActivity.REFRESH_DATA_KEY, true);
            setResult(NativePhotoGridActivity.REFRESH_DATA_RES, intent);
        }
    }

    private List<String> getFilesList() {
        List<String> pathList = new ArrayList<>();
        String rootPhotoDir = CommonVar.getPhotoStoragePath();
        List<File> files = FileUtils.getListPhotoFiles(rootPhotoDir);
        for (File file : files) {
            pathList.add(file.getPath());
        }
        // Fixes a stale position. For example, with list [a, b, c], currentItem 1 and currentPath
        // c, get(1) is b, so currentItem becomes indexOf(c) = 2. A path not in the list gives -1.
        // An index at or past the end is left unchanged.
        if (currentItem < pathList.size() && !pathList.get(currentItem).equals(currentPath)) {
            currentItem = pathList.indexOf(currentPath);
        }
        return pathList;
    }

    private void deleteDialog() {
        ZAlertDialog.make(this)
                .setMessage(R.string.confirm_to_delete)
                .setPositiveButton(R.string.yes, () -> deleteImage())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Deletes only the file on the current page. When the deletion finishes, the pager reports the
     * change and closes, so the grid reloads instead of the pager fixing up its pages.
     */
    private void deleteImage() {
        int item = mViewPager.getCurrentItem();
        DeleteFilesTask task =
                new DeleteFilesTask(getApplicationContext(), mPagerAdapter.getPath(item));
        task.setDeleteListener(new DeleteFilesTask.DeleteListener() {
            @Override public void onDeleting() { }
            @Override public void onFinish() {
                Intent intent = new Intent();
                intent.putExtra(NativePhotoGridActivity.REFRESH_DATA_KEY, true);
                NativePhotoPagerActivity.this.setResult(NativePhotoGridActivity.REFRESH_DATA_RES, intent);
                NativePhotoPagerActivity.this.finish();
            }
        });
        // The path was already passed to the constructor, so execute gets an empty argument array.
        task.execute(new String[0]);
    }
}
