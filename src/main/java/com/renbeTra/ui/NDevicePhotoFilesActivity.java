/*
 * Shows the JPG photos listed from the connected device, lets the user select some, then downloads
 * them or deletes them on the device. The field fileList holds the rows and is refilled in place
 * by resultListener on every listing. checkFileList holds the selected subset, and isDownloading
 * blocks delete, download, back and up while a download runs. onCreate must find a device before
 * anything is built. initResultListener has to run before any listing task is created.
 * menuDownloag exists only after onCreateOptionsMenu, and updateItem and isSHowMenuItem
 * dereference it.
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
import com.velraria.DyDevice;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.albums.device.DevicePhotoActivity;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.renbeTra.file.NDeleteDeviceFilesTask;
import com.renbeTra.file.NDownloadInfo;
import com.renbeTra.file.NManyPhotoDownTask;
import com.renbeTra.http.NDevHttpStatus;
import com.renbeTra.http.NDeviceFileInfo;
import com.renbeTra.http.NDeviceFilesList;
import com.renbeTra.widget.view.NDownloadDialog;
import com.renbeTra.widget.view.NDownloadMsg;
import com.renbeTra.widget.view.NOnCheckedChangeListener;
import com.renbeTra.widget.view.NOnItemClickListener;
import com.renbeTra.widget.view.NPhotoListAdapter;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NDevicePhotoFilesActivity extends BroadcastBaseActivity {

    private static final String TAG = "DevicePhotoFilesActivity";
    /**
     * Assigned by NDevicePhotoFilesActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * and set to null again on unbind.
     */
    @BindView(R.id.v_file_action)
    DownloadActionView fileAction;
    @BindView(R.id.file_download_tv_info)
    TextView fileDownloadTvInfo;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;

    private DyDevice device;
    private String device_ip;
    private List<NDeviceFileInfo> fileList;
    /**
     * Holds the same NDeviceFileInfo objects as fileList, so removal in checkedChange relies on
     * List.remove matching the instance taken from fileList.
     */
    private List<NDeviceFileInfo> checkFileList;
    private NPhotoListAdapter flAdapter;

    private Context mContext;
    private Dialog waitDialog;
    private TextView mFilesName;
    private NDeviceFilesList.ResultListener resultListener;

    private NDownloadDialog downloadDialog;
    private NManyPhotoDownTask downThread;
    /**
     * Set true in downloadFile and cleared by the task's finish or failed callbacks, or by
     * closeDownload.
     */
    private boolean isDownloading;
    private MenuItem menuDownloag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_ntk_file_down);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.label_sd_photo);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mContext = this;
        device = ((AppContext) getApplication()).getDyDevice();
        // Without a device, onCreate stops here, so the views, lists, adapter and listeners stay
        // null and no listing starts.
        if(device == null){
            return;
        }
        initView();
        device_ip = device.getIp();
        fileList = new ArrayList<NDeviceFileInfo>();
        checkFileList = new ArrayList<NDeviceFileInfo>();
        flAdapter = new NPhotoListAdapter(this,fileList,device_ip);

        flAdapter.OnCheckedChangeListener(new NOnCheckedChangeListener() {
            @Override
            public void onCheckedChange(int position, boolean isChecked) {
                checkedChange(isChecked,position);
            }
        });
        flAdapter.setOnItemClickListener(new NOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position past the current list, for example a click that arrives after
                // the list was cleared for a refresh.
                if(position < fileList.size()){
                    Intent intent = new Intent(mContext, DevicePhotoActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    // Only the clicked photo's URL is passed to the viewer, as a one-element list.
                    list.add(0,fileList.get(position).getUrl());
                    intent.putStringArrayListExtra("extra_photos", list);
                    startActivity(intent);
                }
            }
        });

        // Must run before setResultListener below, which is handed the field's current value and
        // would otherwise get null.
        initResultListener();
        // This local shadows the fileList field; the field is filled later by
        // resultListener.finish. This first load calls execute with no URL, while refreshView
        // passes the PHOTO folder URL explicitly.
        NDeviceFilesList fileList = new NDeviceFilesList("JPG");
        fileList.setResultListener(resultListener);
        fileList.execute();
        setFileAction();

        updateView();

        // The loading text stays until finish hides it, or until error or noFiles replaces it.
        fileDownloadTvInfo.setText(R.string.main_text_date_loading);
        fileDownloadTvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void closeConnect() {
        Toast.makeText(mContext,R.string.main_device_disconnect,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_info, menu);
        this.menuDownloag = menu.findItem(R.id.action_download_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // During a download, Up asks for confirmation and returns false without calling super,
            // so the navigation is not performed.
            if(isDownloading){
                dialogDownload();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(isDownloading){
            dialogDownload();
        }else{
            super.onBackPressed();
        }
    }

    private void initView(){
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        downloadDialog = new NDownloadDialog(this,R.style.DonwloadDialog);

        mSwipeRefreshLayout = this.findViewById(R.id.swipe_refresh_layout);
        // A pull gesture reloads the list through refreshView; the spinner is stopped by each
        // resultListener callback.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshView());
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void updateView(){
        recyclerView.setAdapter(flAdapter);
    }

    private void setFileAction(){
        // Delete and download stay disabled until at least one row is selected.
        fileAction.setActionEnabled(false,false);
        fileAction.setOnClickListener(new DownloadActionView.OnClickListener() {
            @Override
            public void onClickDelete(View v) {
                // An empty selection is ignored rather than opening a dialog.
                if(checkFileList.size() < 1) return;
                if(isDownloading){
                    Toast.makeText(mContext,R.string.download_dialog_downloading_wait,Toast.LENGTH_SHORT).show();
                }else{
                    delete();
                }
            }

            @Override
            public void onClickDownload(View v) {
                if(checkFileList.size() < 1) return;
                if(isDownloading){
                    Toast.makeText(mContext,R.string.download_dialog_downloading_wait,Toast.LENGTH_SHORT).show();
                }else{
                    downloadFile();
                }
            }

            @Override
            public void onClickSelect(boolean isSelect) {
                // Rebuilds the selection from scratch. Selecting all with 5 rows gives 5 entries
                // and a menu title for count 5, while deselecting leaves 0 and hides the menu
                // item.
                checkFileList.clear();
                if(isSelect){
                    checkFileList.addAll(fileList);
                    fileAction.setActionStatus(true);
                    flAdapter.setAllSelected();
                }else{
                    fileAction.setActionStatus(false);
                    flAdapter.setAllCancelSelect();
                }
                if(checkFileList.size() > 0){
                    fileAction.setActionEnabled(true,true);
                }else{
                    fileAction.setActionEnabled(false,false);
                }
                updateItem(checkFileList.size());
            }
        });
    }

    /**
     * Keeps the selection, the enabled state of the action bar and the select-all toggle in step.
     * With 3 rows, checking the third row makes checkSize 3, which equals fileList.size(), so the
     * toggle shows as all selected.
     */
    private void checkedChange(boolean isChecked,int position){
        if(isChecked){
            checkFileList.add(fileList.get(position));
        }else{
            checkFileList.remove(fileList.get(position));
        }
        int checkSize = checkFileList.size();
        if(checkSize > 0){
            fileAction.setActionEnabled(true,true);
        }else{
            fileAction.setActionEnabled(false,false);
        }

        if(checkSize == fileList.size()){
            fileAction.setActionStatus(true);
        }else{
            fileAction.setActionStatus(false);
        }

        updateItem(checkSize);
    }

    private void downloadFile(){
        File file = CommonVar.getSpecificTempDir(this);
        // Set before the task starts so that back, up and the action buttons are blocked at once.
        isDownloading = true;
        downloadDialog(true);
        // The task gets checkFileList as its list of photos to fetch and the app's temp directory
        // as the save location.
        downThread = new NManyPhotoDownTask(this,checkFileList);
        downThread.setTempDir(file);
        downThread.setResultListener(new NManyPhotoDownTask.ResultListener() {
            @Override
            public void progress(NDownloadInfo info) {
                downloadDialog(info);
            }

            @Override
            public void complete(String filePath) {
                // Called once for each saved file, so each file is announced to the media scanner.
                NDevicePhotoFilesActivity.this.scanDirAsync(filePath);
            }

            @Override
            public void finish() {
                isDownloading = false;
                downloadDialog(false);
                isSHowMenuItem(false);
            }

            @Override
            public void failed(int status) {
                isDownloading = false;
                downloadDialog(false);
                // 2: storage space is full
                if(status == NDownloadMsg.DOWNLOAD_MSG_ENOMEM) {
                    Toast.makeText(mContext, R.string.download_storage_space_is_full, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The download host is CommonVar.DY_IP, while deletion and refresh use device_ip from the
        // device object.
        downThread.execute(CommonVar.DY_IP);

        // Resets the selection and the action bar once the task has been started.
        cancelSelect();
    }

    public void scanDirAsync(String filePath) {
        // Asks the media scanner to index the saved file so gallery apps can see it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        getApplicationContext().sendBroadcast(scanIntent);
    }

    private void cancelSelect(){
        checkFileList.clear();
        fileAction.setActionEnabled(false,false);
        fileAction.setActionStatus(false);
        flAdapter.setAllCancelSelect();
    }

    //====================delete ================================================
    private void delete(){
        // Yes deletes the selection; Cancel only clears the selection.
        ZAlertDialog.make(this).setMessage(R.string.file_confirm_delete)
                .setPositiveButton(R.string.yes, () -> deleteFiles())
                .setNegativeButton(R.string.cancel, () -> cancelDelete()).show();
    }

    private void deleteFiles() {
        List<String> pathList = new ArrayList<>();
        // Collects the device paths of the selected files, walking from the last to the first.
        for(int i = checkFileList.size()-1 ; i >= 0 ; i--){
            pathList.add(checkFileList.get(i).getfPATH());
        }
        deleteFilesTask(pathList);
    }

    private void deleteFilesTask(List<String>  fileList) {
        // statr must come before deleting, because deleting writes to mFilesName, which
        // deleteDialog creates.
        NDeleteDeviceFilesTask fileTask = new NDeleteDeviceFilesTask(fileList);
        fileTask.setDeleteListener(new NDeleteDeviceFilesTask.DeleteListener() {
            @Override
            public void statr() {
                deleteDialog();
            }

            @Override
            public void deleting() {
                String deletbuf = getResources().getString(R.string.task_text_delete_file);
                mFilesName.setText(deletbuf);
            }

            @Override
            public void finish() {
                updateFilesOK();
            }
        });
        fileTask.execute(device_ip);
    }

    private void cancelDelete() {
        cancelSelect();
    }

    private void deleteDialog() {
        waitDialog = new Dialog(mContext, R.style.waiting_dialog_style);
        // Cannot be dismissed by back or an outside tap, so it stays up until updateFilesOK closes
        // it.
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialog = inflater.inflate(R.layout.layout_delete_file_dialog, null);
        waitDialog.setContentView(dialog);
        TextView msg = dialog.findViewById(R.id.tv_title);
        mFilesName = dialog.findViewById(R.id.tv_name);
        msg.setText(R.string.file_please_wait);
        waitDialog.show();
    }

    private void updateFilesOK() {
        // The delete task can finish after the activity is destroyed; returning here avoids
        // touching the dialog and views.
        if(ActivityUtils.isDestroy(this)) return;

        waitDialog.dismiss();
        // Hides the count menu item, resets the action bar, then reloads the listing to show what
        // was actually deleted.
        updateItem(0);
        fileAction.setActionEnabled(false,false);
        fileAction.setActionStatus(false);
        refreshView();
    }

    private void refreshView(){
        if(this.flAdapter != null){
            // Empties the adapter right away, so old rows vanish while the new listing loads.
            this.flAdapter.clearData();
        }
        NDeviceFilesList fileList = new NDeviceFilesList("JPG");
        fileList.setResultListener(resultListener);
        fileList.execute("http://"+device_ip +"/DCIM/PHOTO/");
    }

    private void initResultListener(){
        resultListener = new NDeviceFilesList.ResultListener() {
            @Override
            public void finish(List<NDeviceFileInfo> fileList) {
                fileDownloadTvInfo.setVisibility(View.GONE);
                NDevicePhotoFilesActivity.this.fileList.clear();
                NDevicePhotoFilesActivity.this.checkFileList.clear();
                NDevicePhotoFilesActivity.this.fileList.addAll(fileList);
                flAdapter.initMap();
                flAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(NDevHttpStatus status) {
                // The view field can be null after ButterKnife unbind, so it is checked before
                // use.
                if (fileDownloadTvInfo != null) {
                    // A missing SD card gets its own message; every other status gets the generic
                    // HTTP error text.
                    if (status == NDevHttpStatus.NOT_CARD) {
                        fileDownloadTvInfo.setText(R.string.text_device_card_error);
                    }else {
                        fileDownloadTvInfo.setText(R.string.file_down_http_exception);
                    }
                    fileDownloadTvInfo.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void noFiles() {
                // Shows the no-files message and redraws the adapter, which refreshView has
                // already cleared.
                if(fileDownloadTvInfo != null){
                    fileDownloadTvInfo.setText(R.string.file_device_no_file);
                    fileDownloadTvInfo.setVisibility(View.VISIBLE);
                    flAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    public void downloadDialog(boolean show){
        // Null until initView has run.
        if(downloadDialog == null) return;
        if(show){
            downloadDialog.show();
        }else{
            downloadDialog.dismiss();
        }
    }

    /**
     * For progress with allQty 10 and downQty 3, the dialog is updated and the menu title becomes
     * "3 / 10".
     */
    private void downloadDialog(NDownloadInfo info){
        int allQty,downQty,proportion ;
        allQty = info.getAllQty();
        downQty = info.getDownQty();
        proportion = info.getProportion();

        if(downloadDialog != null) {
            downloadDialog.update(allQty,downQty,proportion);
        }
        updateItem(allQty,downQty);

    }

    private void downloadDialog(int allQty,int downQty){

        if(downloadDialog != null) {
            downloadDialog.update(allQty,downQty);
        }
        updateItem(allQty,downQty);
    }

    private void dialogDownload(){
        ZAlertDialog.make(this).setMessage(R.string.download_dialog_is_exit)
                .setPositiveButton(R.string.yes, () -> closeDownload())
                .setNegativeButton(R.string.cancel, null).show();

    }

    private void updateItem(int count){

        // A count of zero or less hides the menu item; otherwise the title is the formatted count
        // string.
        if(count < 1){
            isSHowMenuItem(false);
            return;
        }
        String title = this.getString(R.string.file_with_count,count);
        menuDownloag.setTitle(title);
        isSHowMenuItem(true);
    }

    //downloadDialog
    private void updateItem(int allQty,int downQty){
        // Shows download progress as done over total in the menu item title.
        String title = downQty+" / "+allQty;
        menuDownloag.setTitle(title);
        isSHowMenuItem(true);
    }

    private void isSHowMenuItem(boolean show){
        menuDownloag.setVisible(show);
    }

    private void closeDownload(){
        // The task is stopped only while running, but the activity is closed in every case.
        if(downThread != null && downThread.getStatus() == AsyncTask.Status.RUNNING){
            downThread.stop();
        }
        isDownloading = false;
        finish();
    }
}
