/*
 * Shows the video files that the connected device lists under its MOVIE directory over HTTP, and
 * lets the user select files to download or delete. onCreate builds the adapter over fileList and
 * starts a DeviceFilesList request, and resultListener later refills that list. The selection
 * lives in checkFileList, which the checkboxes and the DownloadActionView callbacks keep up to
 * date. A download runs a ManyVideoDownTask whose progress feeds the dialog and the menu title. A
 * delete asks for confirmation, runs a DeleteDeviceFilesTask and then reloads the list. While
 * isDownloading is set, back and up ask before leaving, and download and delete are refused.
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
import com.velraria.download.DownloadInfo;
import com.velraria.download.ManyVideoDownTask;
import com.velraria.http.DeviceFileInfo;
import com.velraria.http.DeviceFilesList;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.VideoPlayActivity;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.lorrador.view.VideoListAdapter;
import com.renbeTra.widget.view.NDownloadDialog;
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.VideoPacketW;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeviceVideoFilesActivity extends BroadcastBaseActivity {

	/**
	 * Comes from the connected device in onCreate; it is passed to the adapter and becomes the
	 * host of the listing request.
	 */
	private String device_ip;
	private Context mContext;
	private RecyclerView recyclerView;
	private VideoListAdapter flAdapter;

	/**
	 * Backs the adapter, so list positions index into it; the listing callback clears and refills
	 * it in place rather than replacing it.
	 */
	private List<DeviceFileInfo> fileList;

	/**
	 * Set when a download starts and cleared by the task's finish or failed callback, or by
	 * closeDownload.
	 */
	private boolean isDownloading;

	/**
	 * Holds the most recent download task even after it ends, so onDestroy stops it whenever one
	 * was ever started.
	 */
	private ManyVideoDownTask downThread;
	private NDownloadDialog downloadDialog;
	/**
	 * Assigned only in onCreateOptionsMenu; every title or visibility change dereferences it, so
	 * those calls rely on the menu already existing.
	 */
	private MenuItem menuDownload;

	@BindView(R.id.file_download_tv_info)
	TextView fileDownloadInfo;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Dialog waitDialog;
	private TextView mFilesName;

	/**
	 * The newest listing task; each refresh replaces it, and onDestroy cancels only the one held
	 * here.
	 */
	private DeviceFilesList mDeviceFilesList;
	private DeviceFilesList.ResultListener resultListener;

	/**
	 * Selected items, in the order they were checked; they are the same objects as in fileList,
	 * which lets checkedChange remove by equality.
	 */
	private List<DeviceFileInfo> checkFileList;
	@BindView(R.id.v_file_action)
	DownloadActionView fileAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarFullTransparent();
		setContentView(R.layout.activity_file_down);
		ButterKnife.bind(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.label_sd_video);
		actionBar.setDisplayHomeAsUpEnabled(true);
		mContext = this;
		AppContext appContext = (AppContext) getApplication();

		// If the app reports a disconnected device, setup stops after the toolbar, so no adapter
		// is built and no listing is requested.
		if (appContext.isDisconnect()) {
			return;
		}

		device_ip = appContext.getDyDevice().getIp();
		fileList = new ArrayList<>();
		checkFileList = new ArrayList<>();

		flAdapter = new VideoListAdapter(this, fileList, device_ip);
		// The adapter reports (position, isChecked) and checkedChange takes them in the reverse
		// order.
		flAdapter.OnCheckedChangeListener((position, isChecked)->checkedChange(isChecked, position));
		flAdapter.setOnItemClickListener((view, position)->{
			// Only a position inside the current list opens the player, which receives the file's
			// URL and the file object.
			if (position < fileList.size()) {
				Intent intent = new Intent(DeviceVideoFilesActivity.this, VideoPlayActivity.class);
				intent.putExtra("path", fileList.get(position).getUrl());
				intent.putExtra("intent_show_model","net");
				intent.putExtra("file_info", (fileList.get(position)));
				startActivity(intent);
			}
		});

		// resultListener must exist before refreshExecute attaches it, and initView must create
		// recyclerView before updateView sets its adapter.
		initResultListener();
		initView();
		setFileAction();
		updateView();

		// The loading text stays until the listing's finish hides it, or until error or noFiles
		// replaces it with a message.
		fileDownloadInfo.setText(R.string.main_text_date_loading);
		fileDownloadInfo.setVisibility(View.VISIBLE);
		refreshExecute();
	}

	@Override
	protected void closeConnect() {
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
		// While downloading, up opens the exit confirmation and returns false, so the default up
		// handling is skipped.
		if (item.getItemId() == android.R.id.home) {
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
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the last listing request, so it does not report back to a screen that is gone.
		if (mDeviceFilesList != null) {
			mDeviceFilesList.cancel(true);
		}
		// A running download ends with the screen; its dialog goes first, so the task's last
		// callback finds it already dismissed.
		if (downThread != null) {
			downloadDialog(false);
			downThread.stop();
		}
	}

	/**
	 * 初始化view。
	 */
	private void initView() {
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		downloadDialog = new NDownloadDialog(this, R.style.DonwloadDialog);

		mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);//SwipeRefreshLayout
		// Pull-to-refresh empties the adapter and fetches the list again.
		mSwipeRefreshLayout.setOnRefreshListener(()-> refreshView());
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * 显示刷新数据。
	 */
	private void updateView() {
		recyclerView.setAdapter(flAdapter);
	}

	/**
	 * 操作文件
	 */
	private void setFileAction() {
		// Both actions start disabled until something is selected.
		fileAction.setActionEnabled(false, false);
		fileAction.setOnClickListener(new DownloadActionView.OnClickListener() {
			@Override
			public void onClickSelect(boolean isAll) {
				// Select-all rebuilds the selection from scratch: with 5 files, true puts all 5 in
				// it, enables the actions and shows "5" in the menu, while false leaves it empty
				// and hides the menu item.
				checkFileList.clear();
				if (isAll) {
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

			@Override
			public void onClickDownload(View view) {
				// An empty selection makes both buttons do nothing.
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
			public void onClickDelete(View view) {
				if (checkFileList.size() < 1) {
					return;
				}
				if (isDownloading) {
					Toast.makeText(mContext, R.string.download_dialog_downloading_wait, Toast.LENGTH_SHORT).show();
				} else {
					delete();
				}
			}
		});
	}

	/**
	 * 获取选中状态
	 * @param isChecked
	 * @param position
	 */
	private void checkedChange(boolean isChecked, int position) {
		if (isChecked) {
			checkFileList.add(fileList.get(position));
		} else {
			checkFileList.remove(fileList.get(position));
		}

		if (checkFileList.size() > 0) {
			fileAction.setActionEnabled(true, true);
		} else {
			fileAction.setActionEnabled(false, false);
		}
		// The select-all state follows the counts: checking the third of 3 files sets it, and
		// unchecking one (2 of 3) clears it.
		if (checkFileList.size() == fileList.size()) {
			fileAction.setActionStatus(true);
		} else {
			fileAction.setActionStatus(false);
		}
	}
	/**
	 * 下载文件。
	 */
	private void downloadFile() {
		// The flag and the dialog are set before the task exists, so another tap meanwhile gets
		// the "please wait" toast.
		isDownloading = true;
		downloadDialog(true);
		File dir = CommonVar.getSpecificTempDir(this);
		downThread = new ManyVideoDownTask(this, checkFileList);
		downThread.setTempDir(dir);
		downThread.setResultListener(new ManyVideoDownTask.ResultListener() {
			@Override
			public void progress(DownloadInfo downloadInfo) {
				downloadDialog(downloadInfo);
			}

			@Override
			public void complete(String path) {
				// Each finished file is passed to the media scanner so it shows up in galleries.
				scanDirAsync(path);
			}

			@Override
			public void finish() {
				// Hides the progress title that the progress callbacks made visible.
				isDownloading = false;
				downloadDialog(false);
				isSHowMenuItem(false);
			}

			@Override
			public void failed(int code) {
				isDownloading = false;
				downloadDialog(false);
				// 2: storage space is full
				if (code == 2) {
					Toast.makeText(mContext, R.string.download_storage_space_is_full, Toast.LENGTH_SHORT).show();
				}
			}
		});
		downThread.execute(CommonVar.DY_IP);
		// After the task starts, the selection and all checkboxes are reset.
		cancelSelect();
	}

	/**
	 * 扫描下载文件
	 * @param filePath
	 */
	public void scanDirAsync(String filePath) {
		// Sends the platform's scan-file broadcast with the file's Uri so the media store indexes
		// that single file.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		getApplicationContext().sendBroadcast(scanIntent);
	}

	/**
	 * 取消所有选择。
	 */
	private void cancelSelect() {
		checkFileList.clear();
		fileAction.setActionEnabled(false, false);
		fileAction.setActionStatus(false);
		flAdapter.setAllCancelSelect();
	}

	/**
	 * 删除文件。
	 */
	private void delete() {
		ZAlertDialog.make(this)
				.setMessage(R.string.file_confirm_delete)
				.setPositiveButton(R.string.yes, ()->deleteFiles())
				.setNegativeButton(R.string.cancel, ()-> cancelDelete())
				.show();
	}

	/**
	 * 删除文件
	 */
	private void deleteFiles() {
		List<String> fileNames = new ArrayList<>();
		// Collects URLs in reverse order of selection: selecting A, B, C gives [C, B, A].
		for (int i = checkFileList.size() - 1; i >= 0; i--) {
			String name = checkFileList.get(i).getUrl();
			fileNames.add(name);
		}
		deleteFilesTask(fileNames);
	}

	/**
	 * 删除任务
	 * @param files
	 */
	private void deleteFilesTask(List<String> files) {
		DeleteDeviceFilesTask task = new DeleteDeviceFilesTask(files);
		// The callbacks must arrive in this order: statr builds the wait dialog, deleting writes
		// into mFilesName (which only exists after that), and finish closes up and reloads.
		task.setDeleteListener(new DeleteDeviceFilesTask.DeleteListener() {
			@Override
			public void statr() {
				deleteDialog();
			}

			@Override
			public void deleting() {
				String name = getResources().getString(R.string.task_text_delete_file);
				mFilesName.setText(name);
			}

			@Override
			public void finish() {
				updateFilesOK();
			}
		});
		task.execute();
	}

	/**
	 * 取消删除。
	 */
	private void cancelDelete() {
		cancelSelect();
	}

	/**
	 * 删除中的对话框
	 */
	private void deleteDialog() {
		// Built anew for each delete and kept in waitDialog so updateFilesOK can dismiss it; back
		// and outside taps cannot close it.
		waitDialog = new Dialog(mContext, R.style.waiting_dialog_style);//主题
		waitDialog.setCancelable(false);// 不可以用“返回键”取消
		waitDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_delete_file_dialog, null);
		waitDialog.setContentView(view);//设置布局
		TextView title = view.findViewById(R.id.tv_title);
		mFilesName = view.findViewById(R.id.tv_name);
		title.setText(R.string.file_please_wait);
		waitDialog.show();
	}

	/**
	 * 删除文件成功。
	 */
	private void updateFilesOK() {
		// If the screen was destroyed while deleting, neither the dialog nor the views are
		// touched.
		if (ActivityUtils.isDestroy(this)) {
			return;
		}
		waitDialog.dismiss();
		// The deleted selection's count leaves the menu, as on the photo screen.
		updateItem(0);
		fileAction.setActionEnabled(false, false);
		fileAction.setActionStatus(false);
		refreshView();
	}

	/**
	 * 刷新数据。
	 */
	private void refreshView() {
		// The adapter is null when onCreate returned early on disconnect.
		if (flAdapter != null) {
			flAdapter.clearData();
		}
		refreshExecute();
	}

	/**
	 * 开始执行刷新命令
	 */
	private void refreshExecute() {
		// A new task is created and stored for each refresh, so onDestroy cancels the latest one.
		mDeviceFilesList = new DeviceFilesList();
		mDeviceFilesList.setResultListener(resultListener);
		mDeviceFilesList.execute("http://" + device_ip + "/MOVIE/");
	}

	/**
	 * 初始化获取文件列表监听器。
	 */
	private void initResultListener() {
		resultListener = new DeviceFilesList.ResultListener() {
			@Override
			public void finish(List<DeviceFileInfo> videoFiles) {
				// Replaces the contents and drops the old selection; initMap runs before the
				// notify so the adapter's per-item state matches the new list.
				fileDownloadInfo.setVisibility(View.GONE);
				fileList.clear();
				checkFileList.clear();
				fileList.addAll(videoFiles);
				flAdapter.initMap();
				flAdapter.notifyDataSetChanged();
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void error() {
				if (fileDownloadInfo != null) {
					fileDownloadInfo.setText(R.string.file_down_http_exception);
					fileDownloadInfo.setVisibility(View.VISIBLE);
				}
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void noFiles() {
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
	 * 关闭电影。
	 */
	private void closeFilm() {
		// Sends a packet with control "n", stores the control value from the reply as the device's
		// recording state, and starts a download only when that value is "n"; a failure is
		// ignored.
		ZCallback callback = new ZCallback() {
			@Override
			public void onFailure(String msg) {
			}

			@Override
			public void onResponse(ZResponseResult zResponseResult) {

				Type type = new TypeToken<VideoPacketW>() {
				}.getType();
				VideoPacketW receivedPacket = zResponseResult.convertData(type);
				if (receivedPacket != null) {
					String isRecording = receivedPacket.getData().getControl();
					AppContext appContext = (AppContext) getApplication();
					appContext.getDyDevice().setIsRecording(isRecording);
					if ("n".equals(isRecording)) {
						downloadFile();
					}
				}
			}
		};
		VideoPacketW packet = new VideoPacketW();
		packet.getData().setControl("n");
		ZScoketClient.getInstance().write(callback, packet);
	}

	/**
	 * 下载dialog
	 * @param isShow
	 */
	public void downloadDialog(boolean isShow) {
		// Does nothing if initView has not created the dialog.
		if (downloadDialog == null) {
			return;
		}
		if (isShow) {
			downloadDialog.show();
		} else {
			downloadDialog.dismiss();
		}
	}

	/**
	 * For example, allQty 4, downQty 1 and proportion 30 update the dialog with (4, 1, 30) and set
	 * the menu title to "1 / 4".
	 */
	private void downloadDialog(DownloadInfo downloadInfo) {
		int qty = downloadInfo.getAllQty();
		int downloadNumber = downloadInfo.getDownQty();
		int percent = downloadInfo.getProportion();
		if (downloadDialog != null) {
			this.downloadDialog.update(qty, downloadNumber, percent);
		}
		updateItem(qty, downloadNumber);
	}

	/**
	 * 下载中退出确认。
	 */
	private void dialogDownload() {
		// Cancel has no action, so it only closes the prompt and the download continues.
		ZAlertDialog.make(this)
				.setMessage(R.string.download_dialog_is_exit)
				.setPositiveButton(R.string.yes, ()-> closeDownload())
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * A count below 1 hides the item; 3 sets the file_with_count text formatted with 3 and shows
	 * it.
	 */
	private void updateItem(int count) {
		if (count < 1) {
			isSHowMenuItem(false);
			return;
		}
		String dataNumberInfo = getString(R.string.file_with_count, count);
		menuDownload.setTitle(dataNumberInfo);
		isSHowMenuItem(true);
	}

	private void updateItem(int qty, int downloadNumber) {
		String downloadInfo = downloadNumber + " / " + qty;
		menuDownload.setTitle(downloadInfo);
		isSHowMenuItem(true);
	}

	private void isSHowMenuItem(boolean isShow) {
		menuDownload.setVisible(isShow);
	}

	private void closeDownload() {
		// Stops the task only while it is RUNNING; finish then leads to onDestroy, which stops
		// downThread again and dismisses the dialog.
		if (downThread != null && downThread.getStatus() == AsyncTask.Status.RUNNING) {
			downThread.stop();
		}
		isDownloading = false;
		finish();
	}
}
