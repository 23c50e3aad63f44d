/*
 * Downloads a batch of device videos over HTTP in the background, following the same flow as the
 * photo batch task. Each file streams into a .temp file in tempDir, is renamed to .mp4 and is
 * passed to FileUtils.moveVideoFile. Per-file results 0, 1 and 2 mean success, DOWNLOAD_MSG_CLOSE
 * or DOWNLOAD_MSG_NET, and a low-storage check ends the batch with DOWNLOAD_MSG_ENOMEM. Without a
 * listener, progress updates are dropped silently.
 */
package com.renbeTra.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.common.utils.file.FileUtils;
import com.lorrador.main.CommonVar;
import com.renbeTra.http.NDeviceFileInfo;
import com.renbeTra.widget.view.NDownloadMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class NManyVideoDownTask extends AsyncTask<String, NDownloadInfo, Integer> {
	private static final String TAG = NManyVideoDownTask.class.getSimpleName();

	private Context mContext;	
	
	private List<NDeviceFileInfo> fileList;//File objects to be downloaded
	
	private final static int RESULT_FINISH = 0; //download complete
	
	/**
	 * Volatile so that a stop() call from the UI thread is seen by the worker loop and by the read
	 * loop in download.
	 */
	private volatile boolean isStopTask ;//state control for download task

	private NManyVideoDownTask.ResultListener listener;

	/**
	 * Shared by doInBackground, which sets the file counts and flag, and download, which sets the
	 * percent. The same object goes out with each progress update.
	 */
	private NDownloadInfo downloadInfo ;
	
	private String fileType;
	public static String MP4 = ".mp4";
	
	private File tempDir;

	public void setTempDir(File downDir) {
		this.tempDir = downDir;
	}	
	
	/**
	 * Add result listener
	 */
	public void setResultListener(NManyVideoDownTask.ResultListener listener) {
		this.listener = listener;
	}	
	
	public NManyVideoDownTask(Context context,List<NDeviceFileInfo> fileList){
		mContext=context;
		// A private copy of the caller's list, taken at construction.
		this.fileList=new ArrayList<NDeviceFileInfo>();
		this.fileList.addAll(fileList);
		
		isStopTask = false;
		
		downloadInfo = new NDownloadInfo();
		
		fileType = MP4;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Integer doInBackground(String... params) {
		//check download directory
		FileUtils.createDirs(CommonVar.getDownloaderDir());
			
		int downSum = 0;
		downloadInfo.setAllQty(fileList.size());
		
		// Walks the list backwards; downQty counts only the files that succeeded.
		for (int i = fileList.size()-1; i>= 0; i--) {
			if(isStopTask){//check task state
				break;
			}
			
			// Checked before every file, not once per batch. Storage can fill up as videos arrive.
			if (!checkMemory()) {//memory not enough
				return NDownloadMsg.DOWNLOAD_MSG_ENOMEM;
			}
			
			int state = download(fileList.get(i).getUrl(),fileList.get(i).getName());
			if (state == 0) {//download success
				downSum++;
				downloadInfo.setDownQty(downSum);				
			} else if ( state == 1){//stop
				 return NDownloadMsg.DOWNLOAD_MSG_CLOSE;
			} else if (state == 2){//download failed
				return NDownloadMsg.DOWNLOAD_MSG_NET; //interrupted
			} 
			downloadInfo.setFlag(2);
			publishProgress(downloadInfo);
		}
		return RESULT_FINISH;
	}

	@SuppressWarnings("deprecation")
	private int download(String urlString, String mediaId) {
		
		String fileName = "";
		fileName = "" + System.currentTimeMillis();
		String slash = File.separator;
		// The file is named from System.currentTimeMillis(), so tempDir must already be set.
		String downFile = tempDir.getPath() + slash + fileName;
		String temFile = downFile + ".temp";
		File temFileObj = new File(temFile);
		// Removes a .temp file left under this same name before writing starts.
		if (temFileObj.exists()) {
			temFileObj.delete();
		}	
		
		InputStream in = null;
		OutputStream out = null;
		try {
            URL url = new URL(urlString);			
			URLConnection urlConn = url.openConnection();
			in = urlConn.getInputStream();
			int allSize = urlConn.getContentLength();
			byte[] buffer = new byte[6 * 1024];
			int offset = 0, sum = 0;
			out = new FileOutputStream(temFile);
			while ((offset = in.read(buffer)) != -1) {
				out.write(buffer, 0, offset);
				if (isStopTask) {
					if (temFileObj.exists()) {
						temFileObj.delete();
					}				
					return 1;
				} 
				sum = sum + offset;
				// content length may be unknown (-1) or under 100 bytes
				if (allSize >= 100) {
					// With allSize 250,000, each percent is 2,500 bytes, so after 12,288 bytes the
					// percent is 4.
					downloadInfo.setProportion(sum/(allSize/100));
				}
				publishProgress(downloadInfo);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			if (temFileObj.exists()) {
				temFileObj.delete();
			}			
			return 2;//failed
		} finally {
			// A stop or a failed read returns before the closes above, so both close here too.
			FileUtils.closeQuietly(out, in);
		}
		
		String realFilePath = downFile + fileType;
		File realFileObj = new File(realFilePath);
		// If the rename fails, a copy is attempted. Only when both fail does the method clean up
		// and report 2.
		boolean isSuccess = temFileObj.renameTo(realFileObj);
		if(!isSuccess){
			isSuccess = FileUtils.copyFile(temFileObj, realFileObj, true);
		}
		
		if (!isSuccess) {//임시파일을 확장자가 붙은 파일로 옮기지 못했을경우
			if (temFileObj.exists())
				temFileObj.delete();
			return 2;
		}
		
		//새 파일을 정식경로로 옮긴다.
		FileUtils.moveVideoFile(mContext, realFileObj, fileName + fileType);

		//다운로드된 임시파일을 삭제한다.
		FileUtils.delFile(realFilePath);
		
		// Invoked from download on the worker thread with the .mp4 path under tempDir.
		listener.complete(realFilePath);
		return 0;
	}
	
	/**
	 * Check memory
	 */
	private boolean checkMemory() {
		// check memory , Unit: M
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		// Blocks times block size, divided twice by 1024, gives whole MB. The batch continues only
		// above 1024 MB.
		long avalMemory = availableBlocks * blockSize / 1024 / 1024;
		if (avalMemory > 1024) {// free memory(about 1g)
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Both outcomes call the listener directly, so it must be set before execute.
		if (result == RESULT_FINISH) {		
			listener.finish();
		} else {
			listener.failed(result);			
		}
	}

	@Override
	protected void onProgressUpdate(NDownloadInfo... progress) {
		if (listener == null) {
			return;
		}
		listener.progress(progress[0]);
	}

	public void stop() {
		isStopTask = true;
	}

	/**
	 * download result listener
	 */
	public interface ResultListener {
		void progress(NDownloadInfo downInfo);
		void complete(String localFilePath);
		void finish();
		void failed(int failedCode);
	}
}
