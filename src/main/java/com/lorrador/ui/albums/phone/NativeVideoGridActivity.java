/*
 * Shows every video in the app's video storage directory as a grid and lets the user open one in a
 * pager, or long-press to enter a delete mode in which items are toggled, all selected and
 * deleted. The directory listing is kept in allVideos and handed to VideoGridAdapter, while
 * selectList holds the chosen paths. refreshActionStatus keeps the toolbar count, the bottom
 * FileActionView and the all-selected flag in step with selectList. A ZFileObserver only sets
 * isRefreshData when the directory changes, and refreshData reloads the listing later, on
 * onRestart or after a result from the pager. The pager reports deletions and edits through the
 * REFRESH_DATA_RES result code.
 */
package com.lorrador.ui.albums.phone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.common.dialog.ZAlertDialog;
import com.common.utils.ZFileObserver;
import com.common.utils.file.FileUtils;
import com.common.widget.FileActionView;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.BaseActivity;
import com.lorrador.view.VideoGridAdapter;
import com.photopicker.ImageCaptureManager;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity displays a grid view of the device's videos, user can preview, select and delete them
 * 本地视频
 */
public class NativeVideoGridActivity extends BaseActivity {

    /** 数据请求标识 **/
    public static final int REFRESH_DATA_REQ = 1;
    public static final int REFRESH_DATA_RES = 2;
    public static final String REFRESH_DATA_KEY = "refresh_data_key";

    /** Result **/
    public static final String EXTRA_RESULT = "select_result";
    public static final String PREVIEW_RESULT = "preview_result";

    /** default selected pictures **/
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";

    /**
     * Request code for a preview screen; onActivityResult reads the PREVIEW_RESULT list back under
     * it.
     */
    public static final int REQUEST_PREVIEW = 99;
    /**
     * Set by the file observer, by a pager result or by deleteItem; refreshData reloads only while
     * it is true and then clears it.
     */
    private boolean isRefreshData;
    private ZFileObserver mZFileObserver;
    private MenuItem menuDoneItem;
    private VideoGridAdapter mVideoAdapter;
    private ImageCaptureManager captureManager; // 照片拍摄管理器
    private Context mCxt;
    // Grid View 视频显示
    private GridView mGridView;
    // Bottom Menu for Delete and Select All
    private FileActionView fileAction;
    /**
     * Paths currently selected; it is filled from EXTRA_DEFAULT_SELECTED_LIST at start and
     * returned under EXTRA_RESULT.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    // 所有图片的路径
    private ArrayList<String> allVideos = new ArrayList<String>();
    /**
     * Kept equal to "selectList has as many entries as allVideos" by refreshActionStatus, so the
     * bottom menu's check action knows whether to select all or clear.
     */
    private boolean isAllSelectState = false;
    /**
     * True while the grid is in multi-select delete mode; it changes what a tap does and what Back
     * does.
     */
    private boolean isDeleteState = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // be transparent
        super.setStatusBarFullTransparent();
        setContentView(R.layout.activity_video_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // support action bar

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.label_sd_video);
        actionBar.setDisplayHomeAsUpEnabled(true); // enabled back

        initViews();

        Intent intent = getIntent();
        ArrayList<String> defaultSelected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaultSelected != null && defaultSelected.size() > 0) {
            selectList.addAll(defaultSelected);
        }

        // Item width comes from getItemImageWidth, so cells fill the screen width minus the gaps
        // between columns.
        mVideoAdapter = new VideoGridAdapter(mCxt, getItemImageWidth());
        mVideoAdapter.showSelectIndicator(false);
        mGridView.setAdapter(mVideoAdapter);

        // OnItemClick
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                // In delete mode a tap toggles the item instead of opening it.
                if (isDeleteState) {
                    // if is delete state
                    String file = (String)av.getAdapter().getItem(position);
                    selectImageFromGrid(file);
                } else {
                    // handle to NativeVideoPagerActivity
                    Intent pagerIntent = new Intent(NativeVideoGridActivity.this,
                                               NativeVideoPagerActivity.class);
                    // The pager gets both the position and the path, so it can find the right item
                    // again if the listing has changed in between.
                    pagerIntent.putExtra("extra_current_position", position);
                    pagerIntent.putExtra("intent_file_path", allVideos.get(position));
                    // The pager answers with REFRESH_DATA_RES after a delete or an edit, which
                    // onActivityResult turns into a reload.
                    startActivityForResult(pagerIntent, REFRESH_DATA_REQ);
                }
            }
        });

        // OnItemLongClick
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
                // The first long-press switches into delete mode and shows the selection marks,
                // and every long-press also toggles the pressed item.
                if (!isDeleteState) {
                    isDeleteState = true;
                    // first into state
                    mVideoAdapter.showSelectIndicator(true);
                }
                String file = (String)av.getAdapter().getItem(position);
                selectImageFromGrid(file);
                // Returning true consumes the long-press, so the normal click listener does not
                // also fire for it.
                return true;
            }
        });

        // set data
        mVideoAdapter.setData(getFilesList());
        mVideoAdapter.setDefaultSelected(selectList);

        // The observer callback only raises the flag; the grid is not reloaded until refreshData
        // runs.
        mZFileObserver = new ZFileObserver(CommonVar.getVideoStoragePath());
        mZFileObserver.setOnFileChangeListener(() -> isRefreshData = true);
        mZFileObserver.startWatching();
    }

    /**
     * Must run before the adapter is created, because it sets mCxt and the grid that onCreate uses
     * next.
     */
    private void initViews() {
        mCxt = NativeVideoGridActivity.this;

        captureManager = new ImageCaptureManager(mCxt);
        mGridView = findViewById(R.id.video_list_grid);
        mGridView.setNumColumns(getNumColumns());
        fileAction = findViewById(R.id.v_file_action);
        fileAction.setOnClickListener(new FileActionView.OnClickListener() {
            @Override public void onClickDelete(View v) {
                // show Delete alter
                ZAlertDialog.make(mCxt)
                    .setMessage(R.string.confirm_to_delete)
                    .setPositiveButton(R.string.yes, () -> {
                            // do deleteItem
                            deleteItem();
                        })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            }

            @Override public void onClickCheck(View v) { allSelectState(); }
        });
    }

    @Override public void onBackPressed() {
        // Back first leaves delete mode, dropping the selection and the marks; only outside delete
        // mode does it close the activity.
        if (isDeleteState) {
            isDeleteState = false;
            isAllSelectState = false;
            selectList.clear();
            mVideoAdapter.showSelectIndicator(false);
            mVideoAdapter.exitDeleteState();
            refreshActionStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        // Picks up directory changes seen by the file observer while another activity was in
        // front.
        refreshData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mVideoAdapter.destroy();

        if (selectList != null) {
            selectList.clear();
        }
        if (allVideos != null) {
            allVideos.clear();
        }

        if (mZFileObserver != null) {
            mZFileObserver.stopWatching();
        }
    }

    /**
     * The pager's REFRESH_DATA_RES (2) is not RESULT_OK, so it is handled by the last branch
     * rather than under REFRESH_DATA_REQ.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REFRESH_DATA_REQ) {
                if (captureManager.getCurrentPhotoPath() != null) {
                    captureManager.galleryAddPic();
                    selectList.add(captureManager.getCurrentPhotoPath());
                }
                complete();
            } else if (requestCode == REQUEST_PREVIEW) {
                // 如果选择的预览内容不更改，则不更新
                ArrayList<String> result = data.getStringArrayListExtra(PREVIEW_RESULT);
                // Change is detected by count alone: with 3 selected and 2 returned, the returned
                // list replaces selectList and the adapter is updated.
                if (result != null && result.size() != selectList.size()) {
                    selectList = result;
                    refreshActionStatus();
                    mVideoAdapter.setDefaultSelected(selectList);
                }
            }
        } else if (resultCode == REFRESH_DATA_RES) {
            // A missing extra counts as true, so any REFRESH_DATA_RES result reloads the listing.
            boolean flag = data.getBooleanExtra(REFRESH_DATA_KEY, true);
            if (flag) {
                isRefreshData = true;
                refreshData();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen width changes on rotation, so the column count and item size are worked out
        // again.
        mGridView.setNumColumns(getNumColumns());
        mVideoAdapter.setItemSize(getItemImageWidth());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reloads only when a change was flagged, and clears the flag first, so repeated calls with no
     * change do nothing.
     */
    private void refreshData() {
        // 如果有文件已经改变，刷新数据
        if (isRefreshData) {
            isRefreshData = false;
            allVideos.clear();
            mVideoAdapter.setData(getFilesList());
        }
    }

    /**
     * Deletion itself is done by the adapter; afterwards the selection is cleared, delete mode
     * ends, and a reload is forced so the grid matches the directory.
     */
    private void deleteItem() {
        mVideoAdapter.showSelectIndicator(false);
        mVideoAdapter.delete();
        // 刷新数据
        selectList.clear();
        isDeleteState = false;
        refreshActionStatus();

        // 刷新列表
        isRefreshData = true;
        refreshData();
    }

    /**
     * Toggles between nothing selected and every path in allVideos, driven by the bottom menu's
     * check action.
     */
    private void allSelectState() {
        if (isAllSelectState) {
            isAllSelectState = false;

            selectList.clear();
            mVideoAdapter.cancelSelect();
            mVideoAdapter.setDefaultSelected(selectList);
            refreshActionStatus();
        } else {
            isAllSelectState = true;

            selectList.clear();
            selectList.addAll(allVideos);
            refreshActionStatus();
            mVideoAdapter.setDefaultSelected(selectList);
        }
    }

    /**
     * Single file select
     */
    public void onSingleImageSelected(String videoFile) {
        Intent data = new Intent();
        selectList.add(videoFile);
        data.putStringArrayListExtra(EXTRA_RESULT, selectList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The contains check keeps a path from being added twice when selectImageFromGrid has already
     * added it.
     */
    public void onImageSelected(String path) {
        if (!selectList.contains(path)) {
            selectList.add(path);
        }
        refreshActionStatus();
    }

    public void onImageUnselected(String path) {
        if (selectList.contains(path)) {
            selectList.remove(path);
        }
        refreshActionStatus();
    }

    /**
     * selectList is updated here before onImageSelected or onImageUnselected runs, so their
     * contains checks find nothing to do and the calls only refresh the action status; the adapter
     * then toggles its own mark for the file.
     */
    private void selectImageFromGrid(String file) {
        if (file != null) {
            if (selectList.contains(file)) {
                // 不选择、取消选择
                selectList.remove(file);
                onImageUnselected(file);
            } else {
                // 选中
                selectList.add(file);
                onImageSelected(file);
            }

            mVideoAdapter.select(file);
        }
    }

    /**
     * Uses menuDoneItem, so it relies on onCreateOptionsMenu having run. With 5 videos and 5
     * selected the check action shows all-selected; with no videos and nothing selected the sizes
     * are both 0, which also counts as all-selected.
     */
    private void refreshActionStatus() {
        String doneTitle = getString(R.string.file_with_count, selectList.size());
        menuDoneItem.setTitle(doneTitle);
        boolean hasPic = selectList.size() > 0 ? true : false;
        menuDoneItem.setVisible(hasPic);
        actionEnabled(hasPic, isDeleteState);

        if (selectList.size() == allVideos.size()) {
            isAllSelectState = true;
            fileAction.setActionStatus(true);
        } else {
            isAllSelectState = false;
            fileAction.setActionStatus(false);
        }
    }

    private void actionEnabled(boolean delEnable, boolean optionEnable) {
        fileAction.setActionEnabled(delEnable, optionEnable);
    }

    /** 左右边距累计 space_size * (n-1) **/
    private int getItemImageWidth() {
        int columnNum = getNumColumns();
        int width = getResources().getDisplayMetrics().widthPixels
            - (getResources().getDimensionPixelOffset(R.dimen.space_size) * (columnNum - 1));
        return width / columnNum;
    }

    /**
     * Width in pixels divided by dpi is the width in whole inches, at least 3: 1080 px at 480 dpi
     * gives 2, so 3 columns, while 1600 px at 160 dpi gives 10.
     */
    private int getNumColumns() {
        int columnNum = getResources().getDisplayMetrics().widthPixels
            / getResources().getDisplayMetrics().densityDpi;
        return columnNum < 3 ? 3 : columnNum;
    }

    /* ===============> OptionsMenu <=============== */

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        // The Done item starts hidden; refreshActionStatus shows it with the count once something
        // is selected.
        menuDoneItem = menu.findItem(R.id.action_finish);
        // Done
        menuDoneItem.setVisible(false);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void complete() {
        // Return result and finish
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selectList);
        setResult(RESULT_OK, data);
        finish();
    }

    /* ===============> Files Data <=============== */

    private List<String> getFilesList() {
        // list files
        allVideos = new ArrayList<>(); // clear data
        List<File> list =
            FileUtils.getListVideoFiles(CommonVar.getVideoStoragePath());
        for (File f : list) {
            allVideos.add(f.getPath());
        }
        // return files of list
        return allVideos;
    }
}
