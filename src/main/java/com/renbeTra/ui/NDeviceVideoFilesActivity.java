/*
 * Lists the MP4 videos on a connected device, lets the user check entries, then downloads them
 * locally or deletes them on the device, and opens a tapped entry in NVideoPlayActivity. fileList
 * is the listing the adapter shows, and checkFileList holds the checked entries. The bottom action
 * bar and the menu counter both read checkFileList's size. One shared resultListener refills
 * fileList after the first load, after each pull-to-refresh and after each delete. isDownloading
 * is set before the download task starts and cleared by its finish or failed callback; while it is
 * set, back and up navigation, delete and a new download are held back.
 */
package com.renbeTra.ui;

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
import com.common.dialog.ZAlertDialog;
import com.common.widget.DownloadActionView;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.renbeTra.file.NDeleteDeviceFilesTask;
import com.renbeTra.file.NDownloadInfo;
import com.renbeTra.file.NManyVideoDownTask;
import com.renbeTra.http.NDevHttpStatus;
import com.renbeTra.http.NDeviceFileInfo;
import com.renbeTra.http.NDeviceFilesList;
import com.renbeTra.widget.view.NDownloadDialog;
import com.renbeTra.widget.view.NDownloadMsg;
import com.renbeTra.widget.view.NVideoListAdapter;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NDeviceVideoFilesActivity extends BroadcastBaseActivity {


    /**
     * Reacts to losing the device connection by telling the user and closing the screen.
     */
    @Override
    protected void closeConnect() {
        Toast.makeText(mContext, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }

    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NVideoListAdapter flAdapter;
    private RecyclerView recyclerView;
    private NManyVideoDownTask downThread;
    /**
     * Adapter's backing list; it is cleared and refilled in place so the adapter keeps reading the
     * same list object.
     */
    private List<NDeviceFileInfo> fileList;
    /**
     * Checked entries; its size is compared with fileList's to drive the select-all state, and
     * unchecking removes by object equality.
     */
    private List<NDeviceFileInfo> checkFileList;
    @BindView(R.id.file_download_tv_info)
    TextView fileDownloadInfo;
    @BindView(R.id.v_file_action)
    DownloadActionView fileAction;//底部下载 删除
    private boolean isDownloading;
    /**
     * Null until onCreateOptionsMenu runs; updateItem and isSHowMenuItem use it without a null
     * check.
     */
    private MenuItem menuDownload;
    private NDeviceFilesList.ResultListener resultListener;
    private String device_ip;
    private NDownloadDialog downloadDialog;
    private Dialog waitDialog;
    /**
     * Assigned only in deleteDialog, so the delete task's deleting callback relies on statr having
     * run first.
     */
    private TextView mFilesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_ntk_file_down);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.label_sd_video);

        actionBar.setDisplayHomeAsUpEnabled(true);


        mContext = this;
        AppContext appContext = (AppContext) getApplication();
        // When the application reports no connection, setup stops here, leaving the lists, adapter
        // and views unset.
        if (appContext.isDisconnect()) {
            return;
        }

        // Used by the adapter, the delete task and the refresh URL.
        device_ip = appContext.getDyDevice().getIp();

        fileList = new ArrayList<>();
        checkFileList = new ArrayList<>();
        flAdapter = new NVideoListAdapter(this, fileList, device_ip);
        // Keeps checkFileList in step with each checkbox the adapter reports.
        flAdapter.OnCheckedChangeListener((postion, isChecked) -> {
            checkedChange(isChecked, postion);
        });
        flAdapter.setOnItemClickListener((view, postion) -> {
            // Ignores positions past the end of the list, such as a click arriving after the list
            // was cleared.
            if (postion < fileList.size()) {
                Intent intent = new Intent(NDeviceVideoFilesActivity.this,
                        NVideoPlayActivity.class);
                intent.putExtra("path", fileList.get(postion).getUrl());
                intent.putExtra("intent_show_model", "net");
                intent.putExtra("file_info", fileList.get(postion));
                startActivity(intent);
            }
        });

        initResultListener();

        // The first load runs without a URL argument, whereas refreshView passes an explicit one.
        NDeviceFilesList ndFileListTask = new NDeviceFilesList("MP4");
        ndFileListTask.setResultListener(resultListener);
        ndFileListTask.execute();

        // initView must run before updateView because it assigns recyclerView, which updateView
        // uses.
        initView();
        setFileAction();
        updateView();

        // The loading text stays until the listener's finish hides it or error or noFiles replaces
        // it.
        fileDownloadInfo.setText(R.string.main_text_date_loading);
        fileDownloadInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_info, menu);
        menuDownload = menu.findItem(R.id.action_download_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // While a download runs, up navigation becomes an exit confirmation; returning
                // before the super call keeps the activity open.
                if (isDownloading) {
                    dialogDownload();
                    return false;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Same rule as up navigation: a running download must be confirmed away before leaving.
        if (isDownloading) {
            dialogDownload();
        } else {
            super.onBackPressed();
        }

    }

    private void initView() {

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        downloadDialog = new NDownloadDialog(this, R.style.DonwloadDialog);


        // SwipeRefreshLayout
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshView());
        // Makes sure no spinner shows before the user pulls.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    private void updateView() {
        recyclerView.setAdapter(flAdapter);
    }

    private void setFileAction() {
        // Both actions start disabled until at least one entry is checked.
        fileAction.setActionEnabled(false, false);

        fileAction.setOnClickListener(new DownloadActionView.OnClickListener() {
            @Override
            public void onClickDelete(View v) {
                // Nothing is checked, so the tap is ignored.
                if (checkFileList.size() < 1) {
                    return;
                }
                if (isDownloading) {
                    Toast.makeText(mContext, R.string.download_dialog_downloading_wait, Toast.LENGTH_SHORT).show();
                } else {
                    delete();
                }
            }

            @Override
            public void onClickDownload(View v) {

                if (checkFileList.size() < 1) {
                    return;
                }
                if (isDownloading) {
                    Toast.makeText(mContext, R.string.download_dialog_downloading_wait, Toast.LENGTH_SHORT).show();
                } else {
                    downloadFile();
                }
            }

            @Override
            public void onClickSelect(boolean isChecked) {
                // Rebuilds the selection from scratch; with five files, checking select-all copies
                // all five, enables both actions and sets the menu title from file_with_count with
                // 5.
                checkFileList.clear();
                if (isChecked) {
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
     * With three files, checking two gives a size of 2: actions are enabled but select-all stays
     * off. Checking the third makes the size equal fileList's, which turns select-all on.
     */
    private void checkedChange(boolean isChecked, int postion) {
        if (isChecked) {
            checkFileList.add(fileList.get(postion));
        } else {
            checkFileList.remove(fileList.get(postion));
        }
        int checkSize = checkFileList.size();
        if (checkSize > 0)
            fileAction.setActionEnabled(true, true);
        else
            fileAction.setActionEnabled(false, false);
        if (checkSize == fileList.size())
            fileAction.setActionStatus(true);
        else
            fileAction.setActionStatus(false);

        updateItem(checkSize);
    }

    private void downloadFile() {
        File tempDir = CommonVar.getSpecificTempDir(this);
        // Set before the task starts, so back, delete and another download are blocked at once.
        isDownloading = true;


        downloadDialog(true);
        downThread = new NManyVideoDownTask(this, checkFileList);
        downThread.setTempDir(tempDir);
        downThread.setResultListener(new NManyVideoDownTask.ResultListener() {

            @Override
            public void progress(NDownloadInfo downInfo) {
                downloadDialog(downInfo);
            }

            @Override
            public void complete(String filePath) {
                // Each path reported as complete is passed to the media scanner.
                scanDirAsync(filePath);
            }

            @Override
            public void finish() {
                isDownloading = false;
                downloadDialog(false);
                // Only a normal finish hides the menu counter; failed leaves it as it was.
                isSHowMenuItem(false);
            }

            @Override
            public void failed(int status) {
                isDownloading = false;
                downloadDialog(false);
                // Only the out-of-storage status gets a message; other failures just close the
                // dialog.
                if (status == NDownloadMsg.DOWNLOAD_MSG_ENOMEM) {
                    Toast.makeText(mContext, R.string.download_storage_space_is_full, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The download is started with CommonVar.DY_IP, not with the device_ip read in onCreate.
        downThread.execute(CommonVar.DY_IP);

        // Clears the checks, the action bar and the adapter selection right after the download is
        // started.
        cancelSelect();
    }

    //更新MediaScanner数据库
    public void scanDirAsync(String filePath) {
        // Asks the system media scanner to index this one file so it shows up in media apps.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        getApplicationContext().sendBroadcast(scanIntent);
    }

    /**
     * 取消选择
     */

    private void cancelSelect() {
        // Clearing the list without the adapter call would leave checkboxes shown that no longer
        // match checkFileList.
        checkFileList.clear();
        fileAction.setActionEnabled(false, false);
        fileAction.setActionStatus(false);
        flAdapter.setAllCancelSelect();
    }

    /**
     * 删除
     */

    private void delete() {
        // Yes runs deleteFiles; cancel runs cancelDelete, which drops the whole selection.
        ZAlertDialog.make(this)
                .setMessage(R.string.file_confirm_delete)
                .setPositiveButton(R.string.yes, () -> deleteFiles()).setNegativeButton(R.string.cancel,
                () -> cancelDelete()).show();
    }

    private void deleteFiles() {

        List<String> fPathList = new ArrayList<>();
        // Collects the device paths, walking checkFileList from the last checked entry to the
        // first.
        for (int i = (checkFileList.size() - 1); i >= 0; i--) {
            fPathList.add(checkFileList.get(i).getfPATH());
        }
        deleteFilesTask(fPathList);
    }


    private void deleteFilesTask(List<String> fPathList) {

        // The callbacks run in this order of use: statr opens the wait dialog, deleting writes
        // into it, and finish closes it and reloads the list.
        NDeleteDeviceFilesTask deleteTask = new NDeleteDeviceFilesTask(fPathList);
        deleteTask.setDeleteListener(new NDeleteDeviceFilesTask.DeleteListener() {

            @Override
            public void statr() {
                deleteDialog();
            }

            @Override
            public void deleting() {
                String deleteName = getResources().getString(R.string.task_text_delete_file);
                mFilesName.setText(deleteName);
            }

            @Override
            public void finish() {
                updateFilesOK();
            }
        });
        deleteTask.execute(device_ip);
    }

    private void cancelDelete() {
        cancelSelect();

    }


    /**
     * 删除时 在等待窗口 （暂时不提供取消删除功能）
     */

    private void deleteDialog() {
        // Neither back nor an outside touch can close it; only updateFilesOK dismisses it.
        waitDialog = new Dialog(mContext, R.style.waiting_dialog_style);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_delete_file_dialog,
                null);
        waitDialog.setContentView(view);
        TextView mTitle = view.findViewById(R.id.tv_title);
        mFilesName = view.findViewById(R.id.tv_name);
        mTitle.setText(R.string.file_please_wait);
        waitDialog.show();
    }

    private void updateFilesOK() {
        // The delete task can finish after the activity is destroyed, so UI work is skipped then.
        if (ActivityUtils.isDestroy(this)) {
            return;
        }
        waitDialog.dismiss();
        // A count of 0 hides the menu counter.
        updateItem(0);
        fileAction.setActionEnabled(false, false);
        fileAction.setActionStatus(false);
        // Reloads the listing so deleted files disappear and the adapter state is rebuilt.
        refreshView();
    }


    private void refreshView() {
        // The adapter is null if onCreate returned early on a lost connection.
        if (flAdapter != null) {
            flAdapter.clearData();
        }

        NDeviceFilesList ndFileListTask = new NDeviceFilesList("MP4");
        ndFileListTask.setResultListener(resultListener);
        String url = "http://" + device_ip + "/DCIM/MOVIE/";
        ndFileListTask.execute(url);
    }

    private void initResultListener() {
        // Shared by the first load and every refresh, so both paths update the screen the same
        // way.
        resultListener = new NDeviceFilesList.ResultListener() {
            @Override
            public void finish(List<NDeviceFileInfo> list) {
                fileDownloadInfo.setVisibility(View.GONE);
                // Any checks made before the reload are dropped together with the old listing.
                fileList.clear();
                checkFileList.clear();
                fileList.addAll(list);
                // Lets the adapter reset its per-row state for the new list before it redraws.
                flAdapter.initMap();
                flAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(NDevHttpStatus status) {
                if (fileDownloadInfo != null) {
                    // A missing memory card gets its own message; every other status shows the
                    // generic HTTP error.
                    if (status == NDevHttpStatus.NOT_CARD) {
                        fileDownloadInfo.setText(R.string.text_device_card_error);
                    } else {
                        fileDownloadInfo.setText(R.string.file_down_http_exception);
                    }
                    fileDownloadInfo.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void noFiles() {
                // Shows the empty-folder text; fileList itself is not changed here.
                if (fileDownloadInfo != null) {
                    fileDownloadInfo.setText(R.string.file_device_no_file);
                    fileDownloadInfo.setVisibility(View.VISIBLE);
                    flAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    /**
     * 显示下载进度条框
     */
    public void downloadDialog(boolean isShow) {
        // The dialog is null until initView runs.
        if (downloadDialog == null) {
            return;
        }
        if (isShow)
            downloadDialog.show();
        else
            downloadDialog.dismiss();
    }


    /**
     * 更新下载进度条框
     */

    private void downloadDialog(NDownloadInfo downInfo) {
        // For a batch of 5 with 2 done, the dialog gets 5, 2 and the percentage, and the menu
        // shows "2 / 5".
        int allQty = downInfo.getAllQty();
        int downQty = downInfo.getDownQty();
        int proportionInt = downInfo.getProportion();
        if (downloadDialog != null) {
            downloadDialog.update(allQty, downQty, proportionInt);
        }
        updateItem(allQty, downQty);
    }

    /**
     * Confirming stops any running download and closes the screen; cancelling leaves the download
     * running.
     */
    private void dialogDownload() {
        ZAlertDialog.make(this)
                .setMessage(R.string.download_dialog_is_exit)
                .setPositiveButton(R.string.yes, () -> closeDownload()).setNegativeButton(R.string.cancel,
                null).show();
    }

    /**
     * A count below 1 hides the menu item; otherwise the title shows the count through
     * file_with_count.
     */
    private void updateItem(int count) {
        if (count < 1) {
            isSHowMenuItem(false);
        } else {
            String title = getString(R.string.file_with_count, count);
            menuDownload.setTitle(title);
            isSHowMenuItem(true);
        }
    }

    private void updateItem(int count, int downQty) {
        // The title is the number of finished files, a slash, then the total.
        String text = downQty + " / " + count;
        menuDownload.setTitle(text);
        isSHowMenuItem(true);
    }

    private void isSHowMenuItem(boolean flag) {
        menuDownload.setVisible(flag);
    }

    private void closeDownload() {
        // stop is called only on a task that is still running; the activity closes either way.
        if (downThread != null && downThread.getStatus() == AsyncTask.Status.RUNNING) {
            downThread.stop();
        }
        isDownloading = false;
        finish();
    }
}
