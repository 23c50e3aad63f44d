/*
 * Lists the photo files on the connected device, fetched from the device's /PHOTO/ URL, and lets
 * the user open, multi-select, download or delete them. fileList holds the fetched entries and
 * checkFileList the selected subset. Adapter checkbox callbacks and the select-all control both
 * edit checkFileList, then sync the action buttons and the count shown in the menu item. Download
 * runs a ManyListDownTask over the selection and reports progress to a dialog and the menu item;
 * delete asks for confirmation, runs DeleteDeviceFilesTask and then fetches the list again. While
 * isDownloading is set, leaving the screen asks for confirmation first.
 */
package com.lorrador.ui.albums.device;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ActivityUtils;
import com.common.asynctask.DeleteDeviceFilesTask;
import com.common.dialog.ZAlertDialog;
import com.common.widget.DownloadActionView;
import com.velraria.DyDevice;
import com.velraria.download.DownloadDialog;
import com.velraria.download.ManyListDownTask;
import com.velraria.http.DeviceFileInfo;
import com.velraria.http.DeviceFilesList;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.lorrador.view.OnCheckedChangeListener;
import com.lorrador.view.OnItemClickListener;
import com.lorrador.view.PhotoListAdapter;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DevicePhotoFilesActivity extends BroadcastBaseActivity {

    @BindView(R.id.v_file_action)
    DownloadActionView fileAction;
    @BindView(R.id.file_download_tv_info)
    TextView fileDownloadTvInfo;

    private static final String TAG = "DevicePhotoFilesActivity";
    private PhotoListAdapter flAdapter;
    /**
     * Entries from the last successful fetch. The adapter holds this same list, so the listener
     * refills it in place instead of replacing it.
     */
    private List<DeviceFileInfo> fileList;
    /**
     * Selected entries, holding references taken from fileList; unchecking removes the matching
     * element again.
     */
    private List<DeviceFileInfo> checkFileList;
    /**
     * Set when a download starts and cleared on finish or failure. While it is set, Back and Home
     * ask for confirmation, and delete and a second download are refused.
     */
    private boolean isDownloading = false; //正在下载
    //下载
    private DownloadDialog downloadDialog;
    private ManyListDownTask downThread;
    //刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created once in initResultListener and reused by every listing task.
     */
    private DeviceFilesList.ResultListener resultListener;
    /**
     * Latest listing task; onDestroy cancels it.
     */
    private DeviceFilesList mDeviceFilesList;
    //dialog
    private Dialog waitDialog;
    /**
     * Name label inside the delete wait dialog; it is assigned only when deleteDialog runs.
     */
    private TextView mFilesName;
    private Context mContext;
    private String device_ip;
    private DyDevice device;
    /**
     * Assigned in onCreateOptionsMenu; updateItem and isSHowMenuItem write to it.
     */
    private MenuItem menuDownload;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_file_down);
        ButterKnife.bind(this);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.label_sd_photo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mContext = this;
        // Without a device from the application, onCreate stops here, before the list, adapter and
        // listeners are set up.
        device = ((AppContext) getApplication()).getDyDevice();
        if (device == null) return;
        initView();
        device_ip = device.getIp();
        fileList = new ArrayList<>();
        checkFileList = new ArrayList<>();
        flAdapter = new PhotoListAdapter(this, fileList, device_ip);
        flAdapter.OnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(int position, boolean isChecked) {
                checkedChange(isChecked, position);
            }
        });
        flAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click position beyond the current list is ignored.
                if(position < fileList.size()){
                    Intent intent = new Intent(mContext, DevicePhotoActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    // Only the clicked photo's URL is passed, so the preview pager holds a single
                    // page.
                    list.add(0, fileList.get(position).getUrl());
                    intent.putStringArrayListExtra(DevicePhotoActivity.EXTRA_PHOTOS, list );
                    startActivity(intent);
                }
            }
        });
        // The listener must exist before refreshExecute hands it to the task.
        initResultListener();
        setFileAction();
        updateView();
        // The loading text stays visible until the first listing reports back.
        fileDownloadTvInfo.setText(R.string.main_text_date_loading);
        fileDownloadTvInfo.setVisibility(View.VISIBLE);
        refreshExecute();
    }

    @Override
    protected void closeConnect() {
        // Shows a disconnect message and closes the screen.
        Toast.makeText(mContext, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_info, menu);
        menuDownload = menu.findItem(R.id.action_download_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // While downloading, Home opens the exit confirmation, and returning false leaves the
            // event unconsumed.
            if (isDownloading) {
                dialogDownload();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isDownloading) {
            dialogDownload();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDeviceFilesList != null) {
            // cancel(true) also allows the running listing task's thread to be interrupted.
            mDeviceFilesList.cancel(true);
        }
    }

//    ---------------------------------------------------  数据处理 ------------------------------------------------------------

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        downloadDialog = new DownloadDialog(this, R.style.DonwloadDialog);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh clears the adapter's data and then fetches the list again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshView());
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void updateView() {
        recyclerView.setAdapter(flAdapter);
    }

    private void setFileAction() {
        // Delete and download start disabled until something is selected.
        fileAction.setActionEnabled(false, false);
        fileAction.setOnClickListener(new DownloadActionView.OnClickListener() {
            @Override
            public void onClickDelete(View v) {
                if (checkFileList.size() < 1) {
                    return;
                }
                if (isDownloading) {
                    Toast.makeText(mContext, R.string.download_dialog_downloading_wait, Toast.LENGTH_SHORT).show();
                    return;
                }
                delete();
            }

            @Override
            public void onClickDownload(View v) {
                if (checkFileList.size() < 1)
                    return;
                if (isDownloading) {
                    Toast.makeText(mContext, R.string.download_dialog_downloading_wait, Toast.LENGTH_SHORT).show();
                    return;
                }
                downloadFile();
            }

            @Override
            public void onClickSelect(boolean isSelect) {
                // Select-all replaces the whole selection with fileList, deselect empties it, and
                // the adapter's checkboxes are set to match.
                checkFileList.clear();
                if (isSelect) {
                    checkFileList.addAll(fileList);
                    fileAction.setActionStatus(true);
                    flAdapter.setAllSelected();
                } else {
                    fileAction.setActionStatus(false);
                    flAdapter.setAllCancelSelect();
                }
                if (checkFileList.size() > 0) {
                    fileAction.setActionEnabled(true, true);
                } else {
                    fileAction.setActionEnabled(false, false);
                }
                updateItem(checkFileList.size());
            }
        });
    }

    /**
     * Example: with 3 files, checking positions 0, 1 and 2 brings checkSize to 3, equal to
     * fileList.size(), so the select-all control shows as on. Unchecking one gives 2, which turns
     * it off while delete and download stay enabled.
     */
    private void checkedChange(boolean isChecked, int position) {
        if (isChecked) {
            checkFileList.add(fileList.get(position));
        } else {
            checkFileList.remove(fileList.get(position));
        }
        int checkSize = checkFileList.size();
        if (checkSize > 0) {
            fileAction.setActionEnabled(true, true);
        } else {
            fileAction.setActionEnabled(false, false);
        }
        if (checkSize == fileList.size()) {
            fileAction.setActionStatus(true);
        } else {
            fileAction.setActionStatus(false);
        }
        updateItem(checkSize);
    }

    private void downloadFile() {
        // The flag is set before the task is built, so Back and the action buttons treat the
        // download as running at once.
        isDownloading = true;
        downloadDialog(true);
        File downPath = CommonVar.getSpecificTempDir(this);
        // The task downloads the selected entries into the app's temp directory.
        downThread = new ManyListDownTask(this, checkFileList);
        downThread.setTempDir(downPath);
        downThread.setResultListener(new ManyListDownTask.ResultListener() {

            @Override
            public void progress(int all_size, int cur_size) {
                // Each progress callback updates both the dialog and the menu title, which reads
                // "cur / all".
                downloadDialog(all_size, cur_size);
            }

            @Override
            public void complete(String path) {
                // Each completed file's path is broadcast to the media scanner.
                scanDirAsync(path);
            }

            @Override
            public void finish() {
                // finish also hides the counter menu item; failed leaves it as last set.
                isDownloading = false;
                downloadDialog(false);
                isSHowMenuItem(false);
            }

            @Override
            public void start(int count) {
            }

            @Override
            public void failed(int type) {
                isDownloading = false;
                downloadDialog(false);
                // 2: storage space is full
                if (type == 2)
                    Toast.makeText(mContext, R.string.download_storage_space_is_full, Toast.LENGTH_SHORT).show();
            }
        });
        downThread.execute(CommonVar.DY_IP);
        // The selection is cleared right after the task starts, so the checkboxes reset while the
        // download continues.
        cancelSelect();
    }

    public void scanDirAsync(String path) {
        // Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI for the path, through the
        // application context.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        getApplicationContext().sendBroadcast(scanIntent);
    }

    /**
     * Resets the selection in the list, the action view and the adapter; the menu item is left as
     * it is.
     */
    private void cancelSelect() {
        checkFileList.clear();
        fileAction.setActionEnabled(false, false);
        fileAction.setActionStatus(false);
        flAdapter.setAllCancelSelect();
    }

    private void delete() {
        ZAlertDialog.make(this).setMessage(R.string.file_confirm_delete)
                .setPositiveButton(R.string.yes, () -> deleteFiles())
                .setNegativeButton(R.string.cancel, () -> cancelDetele())
                .show();
    }

    private void deleteFiles() {
        List<String> list = new ArrayList<String>();
        // Walks the selection from last to first, so the URLs come out in reverse selection order.
        int size = checkFileList.size() - 1;
        for (int i = size; i >= 0; i--) {
            list.add(checkFileList.get(i).getUrl());
        }
        deleteFilesTask(list);
    }

    private void deleteFilesTask(List<String> list) {
        DeleteDeviceFilesTask task = new DeleteDeviceFilesTask(list);
        // Flags the delete task as operating on photos.
        task.setIsPhoto(true);
        task.setDeleteListener(new DeleteDeviceFilesTask.DeleteListener() {

            @Override
            public void statr() {
                // The wait dialog is built on start, which sets mFilesName before deleting()
                // writes to it.
                deleteDialog();
            }

            @Override
            public void deleting() {
                String file = getResources().getString(R.string.task_text_delete_file);
                mFilesName.setText(file);
            }

            @Override
            public void finish() {
                // Each delete run ends by clearing the menu count and fetching the list again.
                updateFilesOK();
            }

        });
        task.execute(device.getIp());
    }

    private void cancelDetele() {
        cancelSelect();
    }

    private void deleteDialog() {
        waitDialog = new Dialog(mContext, R.style.waiting_dialog_style);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_delete_file_dialog, null);
        waitDialog.setContentView(loadingView);
        TextView title = loadingView.findViewById(R.id.tv_title);
        mFilesName = loadingView.findViewById(R.id.tv_name);
        title.setText(R.string.file_please_wait);
        waitDialog.show();
    }

    private void updateFilesOK() {
        // If the activity is already destroyed when deletion finishes, the UI is left untouched.
        if (ActivityUtils.isDestroy(this))
            return;
        waitDialog.dismiss();
        // A count of 0 hides the menu item.
        updateItem(0);
        fileAction.setActionEnabled(false, false);
        fileAction.setActionStatus(false);
        refreshView();
    }


    //    ---------------------------------------  刷新  ----------------------------------------
    private void refreshView() {
        if (flAdapter != null) {
            flAdapter.claerData();
        }
        refreshExecute();
    }

    private void refreshExecute() {
        mDeviceFilesList = new DeviceFilesList();
        mDeviceFilesList.setResultListener(resultListener);
        mDeviceFilesList.execute("http://"+device_ip+"/PHOTO/");
    }

    private void initResultListener() {
        resultListener = new DeviceFilesList.ResultListener() {
            @Override
            public void finish(List<DeviceFileInfo> list) {
                fileDownloadTvInfo.setVisibility(View.GONE);
                // A successful fetch replaces the entries and drops any selection; the adapter's
                // initMap runs after the refill and before the notify.
                fileList.clear();
                checkFileList.clear();
                fileList.addAll(list);
                flAdapter.initMap();
                flAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error() {
                if (fileDownloadTvInfo != null) {
                    fileDownloadTvInfo.setText(R.string.file_down_http_exception);
                    fileDownloadTvInfo.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void noFiles() {
                // No files found leaves fileList unchanged; only the message is shown and the
                // adapter is notified.
                if (fileDownloadTvInfo != null) {
                    fileDownloadTvInfo.setText(R.string.file_device_no_file);
                    fileDownloadTvInfo.setVisibility(View.VISIBLE);
                    flAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    //    ---------------------------------------  下载处理  ----------------------------------------

    public void downloadDialog(boolean isDownloading) {
        // Before initView has created the dialog, show and dismiss requests are ignored.
        if (downloadDialog == null) {
            return;
        }
        if (isDownloading) {
            downloadDialog.show();
        } else {
            downloadDialog.dismiss();
        }
    }

    /**
     * 更新下载
     */
    private void downloadDialog(int all_size, int cur_size) {
        if (downloadDialog != null) {
            // Progress still reaches the menu title even when there is no dialog.
            downloadDialog.update(all_size, cur_size);
        }
        updateItem(all_size, cur_size);
    }

    /**
     * 确认退出下载
     */
    private void dialogDownload() {
        // Confirming stops a running download and closes the screen; cancel only dismisses the
        // prompt.
        ZAlertDialog.make(this).setMessage(R.string.download_dialog_is_exit)
                .setPositiveButton(R.string.yes, () -> closeDownload())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void updateItem(int count) {
        // Example: a count of 3 sets the title from file_with_count formatted with 3 and shows the
        // item, while 0 or less hides it.
        if (count < 1) {
            isSHowMenuItem(false);
        } else {
            String text = getString(R.string.file_with_count, count);
            menuDownload.setTitle(text);
            isSHowMenuItem(true);
        }
    }

    private void updateItem(int all_size, int cur_size) {
        // Example: cur_size 2 and all_size 5 give the title "2 / 5".
        String string = cur_size + " / " + all_size;
        menuDownload.setTitle(string);
        isSHowMenuItem(true);
    }

    private void isSHowMenuItem(boolean isShow) {
        menuDownload.setVisible(isShow);
    }

    /**
     * 关闭下载
     */
    private void closeDownload() {
        if (downThread != null) {
            // Only a task in the RUNNING state is stopped; a pending or finished one is left
            // alone.
            if (downThread.getStatus() == AsyncTask.Status.RUNNING) {
                downThread.stop();
            }
        }
        isDownloading = false;
        // Closes the screen even if no task was running.
        finish();
    }

}
