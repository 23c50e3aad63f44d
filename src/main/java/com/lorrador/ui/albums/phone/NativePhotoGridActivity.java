/*
 * Lists every photo under CommonVar.getPhotoStoragePath() in a grid. A tap opens the pager, and a
 * long press switches into a multi-select delete mode. selectList, allImages and isDeleteState are
 * shared: the selection handlers keep selectList in step with the adapter's own selection, and
 * refreshActionStatus derives the menu and action-bar state from their sizes. isRefreshData is a
 * dirty flag, set by the file observer or a pager result and cleared by refreshData when it
 * reloads. The column count and item width are recomputed from the display metrics on creation and
 * on configuration change.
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
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;

import com.common.asynctask.DeleteFilesTask;
import com.common.dialog.LoadingDialog;
import com.common.dialog.ZAlertDialog;
import com.common.utils.ZFileObserver;
import com.common.utils.file.FileUtils;
import com.common.widget.FileActionView;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.BaseActivity;
import com.photopicker.ImageCaptureManager;
import com.photopicker.ImageGridAdapter;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NativePhotoGridActivity extends BaseActivity {

    public static final String TAG = NativePhotoGridActivity.class.getName();

    /**
     * Request and result codes shared with the pager and GalleryActivity.
     */
    public static  final int REFRESH_DATA_REQ = 1;
    public static  final int REFRESH_DATA_RES = 2;
    /**
     * A boolean extra; when it is missing, onActivityResult treats it as true.
     */
    public static final String REFRESH_DATA_KEY = "refresh_data_key";

    private GridView mGridView;

    private ImageGridAdapter mImageAdapter;
    private ListPopupWindow mFolderPopupWindow;

    /**
     * Paths selected in delete mode; onImageSelected keeps it free of duplicates.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    /**
     * Replaced with a fresh list by each getFilesList call; refreshActionStatus compares its size
     * with selectList.
     */
    private ArrayList<String> allImages = new ArrayList<>();
    private boolean isAllSelectState = false;
    public boolean isDeleteState = false;
    private MenuItem menuDoneItem;
    private Context mCxt;
    private FileActionView fileAction;
    private ZFileObserver mZFileObserver;
    /**
     * True when the photo directory changed or the pager reported a change; refreshData reloads
     * only while it is set.
     */
    private boolean isRefreshData ;
    private ImageCaptureManager captureManager;
    private LoadingDialog loadingDialog;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_photolist);
        mCxt = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // Not null-checked, since a toolbar was installed just above.
        ab.setTitle(R.string.label_sd_photo);
        ab.setDisplayHomeAsUpEnabled(true);
        initViews();
        // The adapter needs the item width, which depends on the column count computed from the
        // screen.
        mImageAdapter = new ImageGridAdapter(mCxt, false, getItemImageWidth());
        mImageAdapter.showSelectIndicator(false);
        mGridView.setAdapter(mImageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(final AdapterView<?> parent, final View view,
                                              final int position, final long id) {
                // In delete mode a tap toggles selection instead of opening the pager.
                if(isDeleteState){
                    String path = (String) parent.getAdapter().getItem(position);
                    selectImageFromGrid(path);
                }else{
                    Intent intent = new Intent(NativePhotoGridActivity.this, NativePhotoPagerActivity.class);
                    String filePath = mImageAdapter.getPath(position);
                    intent.putExtra("extra_current_position", position);
                    // The path goes along with the position so the pager can find the right page
                    // if its own listing orders files differently.
                    intent.putExtra(NativePhotoPagerActivity.EXTRA_CURRENT_PATH, filePath);
                    // REFRESH_DATA_REQ is the only request code onActivityResult acts on.
                    startActivityForResult(intent, REFRESH_DATA_REQ);
                }
            }

        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                // The first long press enters delete mode and also selects the pressed item. Later
                // long presses just toggle items.
                if(!isDeleteState){isDeleteState = true;
                    mImageAdapter.showSelectIndicator(true);
                }
                String path = (String) parent.getAdapter().getItem(position);
                selectImageFromGrid(path);
                return true;
            }
        });

        mImageAdapter.setData(getFilesList());
        mZFileObserver = new ZFileObserver(CommonVar.getPhotoStoragePath());
        // The observer only marks the data as stale; the reload waits until refreshData runs, in
        // onRestart or after a pager result.
        mZFileObserver.setOnFileChangeListener(() -> isRefreshData = true);
        mZFileObserver.startWatching();

    }

    private void initViews() {
        captureManager = new ImageCaptureManager(mCxt);
        mGridView = findViewById(R.id.grid);
        mGridView.setNumColumns(getNumColnums());
        fileAction = findViewById(R.id.v_file_action);
        fileAction.setOnClickListener(new FileActionView.OnClickListener() {
            @Override public void onClickDelete(View v) {
                ZAlertDialog.make(mCxt)
                        .setMessage(R.string.confirm_to_delete)
                        .setPositiveButton(R.string.yes, () -> deleteItem())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
            @Override public void onClickCheck(View v) {
                allSelectState();
            }
        });
        loadingDialog = new LoadingDialog(this, R.style.CustomDialog, R.string.file_please_wait);
    }

    /**
     * Back first leaves delete mode and clears all selection state; only a second back closes the
     * screen.
     */
    @Override public void onBackPressed() {
        if(isDeleteState){
            isDeleteState = false;
            isAllSelectState = false;
            selectList.clear();
            mImageAdapter.showSelectIndicator(false);
            mImageAdapter.exitDeleteState();
            refreshActionStatus();

        }else{
            super.onBackPressed();
        }
    }



    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager's edit path can close without calling setResult, which delivers null data;
        // that case is ignored here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REFRESH_DATA_REQ:
                if (resultCode == REFRESH_DATA_RES) {
                    // Defaults to true, so REFRESH_DATA_RES alone triggers a reload.
                    boolean isFresh = data.getBooleanExtra(REFRESH_DATA_KEY, true);
                    if (isFresh) {
                        isRefreshData = true;
                        refreshData();
                    }
                }
                break;
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        // Has no effect unless isRefreshData was set while the screen was hidden.
        refreshData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        // Called unconditionally, since the adapter is always created in onCreate.
        mImageAdapter.destroy();
        if (selectList != null) {
            selectList.clear();
        }
        if (allImages != null) {
            allImages.clear();
        }
        if (mZFileObserver != null) {
            mZFileObserver.stopWatching();
        }
    }

    /**
     * The adapter deletes its own selected items. When it finishes, selection and delete mode are
     * reset, the file list is reloaded and the progress dialog is closed.
     */
    private void deleteItem() {
        loadingDialog.show();
        mImageAdapter.showSelectIndicator(false);
        mImageAdapter.delete(new DeleteFilesTask.DeleteListener() {
            @Override public void onDeleting() {}
            @Override public void onFinish() {
                selectList.clear();
                isDeleteState = false;
                refreshActionStatus();
                allImages.clear();
                mImageAdapter.setData(getFilesList());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Toggles between selecting nothing and selecting every path currently in allImages, updating
     * both selectList and the adapter.
     */
    private void allSelectState(){
        if(isAllSelectState){
            isAllSelectState = false;
            selectList.clear();
            mImageAdapter.cancelSelect();
            refreshActionStatus();
        }else{
            isAllSelectState = true;
            selectList.clear();
            selectList.addAll(allImages);
            mImageAdapter.setDefaultSelected(true);
            refreshActionStatus();
        }
    }

    /**
     * The duplicate check keeps selectList a set, so its size stays a true count for the menu
     * title.
     */
    public void onImageSelected(String path) {
        if (!selectList.contains(path)) {
            selectList.add(path);
        }
        refreshActionStatus();
    }

    /**
     * Removing a path that is not selected changes nothing, but the status is still refreshed.
     */
    public void onImageUnselected(String path) {
        selectList.remove(path);
        refreshActionStatus();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        // 配置修改(如横竖屏切换)时刷新列表的列数
        mGridView.setNumColumns(getNumColnums());
        mImageAdapter.setItemSize(getItemImageWidth());
        if (mFolderPopupWindow != null) {
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            }
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int popupHeight = Math.round((float) screenHeight * 0.6f);
            mFolderPopupWindow.setHeight(popupHeight);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Updates selectList first, then asks the adapter to toggle the same path; a null path does
     * nothing.
     */
    private void selectImageFromGrid(String imagePath) {
        if (imagePath != null) {
            if(selectList.contains(imagePath)){
                onImageUnselected(imagePath);
            }else{
                onImageSelected(imagePath);
            }
            mImageAdapter.select(imagePath);
        }
    }

    /** 刷新按钮状态 */
    private void refreshActionStatus() {
        // For example, three selected items give the done_with_count text formatted with 3.
        String text =
                getString(R.string.done_with_count, selectList.size());
        menuDoneItem.setTitle(text);
        menuDoneItem.setVisible(selectList.size() > 0);
        // Actions are enabled only when something is selected.
        fileAction.setActionEnabled(selectList.size() > 0, isDeleteState);
        // Equal sizes count as "all selected". In an empty folder, 0 equals 0, so the state reads
        // as all-selected even though nothing is selected.
        if(selectList.size() == allImages.size()){
            isAllSelectState = true;
            fileAction.setActionStatus(true);
        }else{
            isAllSelectState = false;
            fileAction.setActionStatus(false);
        }
    }

    private void refreshData() {
        if (isRefreshData) {
            isRefreshData = false;
            allImages.clear();
            mImageAdapter.setData(getFilesList());
        }
    }

    /**
     * Screen width minus the gaps between columns, divided evenly. For example, width 1080, 3
     * columns and a 4px space give (1080 - 8) / 3 = 357 after integer division.
     */
    private int getItemImageWidth() {
        int columns = getNumColnums();
        int space = getResources().getDimensionPixelOffset(R.dimen.space_size);
        return  (getResources().getDisplayMetrics().widthPixels - space * (columns - 1))
                / columns;
    }

    /**
     * Width in pixels divided by dpi gives the width in whole inches, with a floor of 3. For
     * example, 1080/480 = 2 becomes 3, while 2560/320 = 8.
     */
    private int getNumColnums() {
        int columns = getResources().getDisplayMetrics().widthPixels
                / getResources().getDisplayMetrics().densityDpi;
        return columns < 3 ? 3 : columns;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        menuDoneItem = menu.findItem(R.id.action_picker_done);
        // Hidden until something is selected; refreshActionStatus shows it.
        menuDoneItem.setVisible(false);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onSaveInstanceState(final Bundle outState) {
        // Saved before super so the capture manager's state travels with the bundle.
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reassigns allImages and returns that same list object, so the adapter receives the list that
     * allImages now refers to.
     */
    private List<String> getFilesList() {
        allImages = new ArrayList<>();
        String rootPhotoDir = CommonVar.getPhotoStoragePath();
        List<File> files = FileUtils.getListPhotoFiles(rootPhotoDir);
        for (File file : files) {
            allImages.add(file.getPath());
        }
        return allImages;
    }
}
