/*
 * Downloads a batch of device photos over HTTP on a worker thread. Each file is saved as a .temp
 * file, renamed to .jpg and handed to FileUtils.moveImageFile. doInBackground loops over a copied
 * list and checks the stop flag and free storage before each file, then calls download, which
 * returns 0 for success, 1 for stop or 2 for failure. One shared NDownloadInfo carries progress to
 * the ResultListener, and onPostExecute turns the final code into finish or failed.
 */
package com.renbeTra.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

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

public class NManyPhotoDownTask extends AsyncTask<String, NDownloadInfo, Integer> {
	private static final String TAG = NManyPhotoDownTask.class.getSimpleName();

	private Context mContext;	
	
	private List<NDeviceFileInfo> fileList;//File objects to be downloaded
	
	private final static int RESULT_FINISH = 0; //download complete
	
	/**
	 * Set by stop() from any thread. It is read between files in doInBackground and after each
	 * buffer in download.
	 */
	private volatile boolean isStopTask ;//state control for download task

	private ResultListener listener;

	/**
	 * One instance is reused for the whole batch. Every publishProgress passes this same object,
	 * so the listener reads its current fields rather than a snapshot.
	 */
	private NDownloadInfo downloadInfo ;
	
	private String fileType;//file extension
	public static String JPG = ".jpg";
	
	private File tempDir;//다운로드된 파일들을 임시로 놓아둘 폴더

	public void setTempDir(File downDir) {
		this.tempDir = downDir;
	}	
	
	/**
	 * Add result listener
	 */
	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}	
	
	/**
	 * Copies the given list, so later changes by the caller do not alter the batch.
	 */
	public NManyPhotoDownTask(Context context,List<NDeviceFileInfo> fileList){
		mContext=context;
		this.fileList=new ArrayList<NDeviceFileInfo>();
		this.fileList.addAll(fileList);
		
		isStopTask = false;
		
		downloadInfo = new NDownloadInfo();
		
		this.fileType = JPG;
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
		
		// Files are fetched from the last list entry to the first.
		for (int i = fileList.size()-1; i>= 0; i--) {
			// A stop seen here, between files, breaks out and returns RESULT_FINISH, so the
			// listener gets finish(). A stop during a file returns DOWNLOAD_MSG_CLOSE and reaches
			// failed() instead.
			if(isStopTask){//check task state
				break;
			}
			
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
		// The base name is the current time in milliseconds inside tempDir, so setTempDir must be
		// called before execute.
		String downFile = tempDir.getPath() + slash + fileName;//파일 이름은 현재 시각으로 만든다.
		String temFile = downFile + ".temp";
		File temFileObj = new File(temFile);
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
					// Integer percent of the current file: for allSize 1,000,000 each percent is
					// 10,000 bytes, so sum 506,000 gives 50.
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
		// renameTo can fail, for instance across file systems. copyFile is then tried before
		// giving up with 2.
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
		FileUtils.moveImageFile(mContext, realFileObj, fileName + fileType);	
		
		//다운로드된 임시파일을 삭제한다.
		FileUtils.delFile(realFilePath);
		
		// Runs on the worker thread, unlike the other listener calls. It receives the tempDir path
		// of the .jpg after moveImageFile and delFile have run.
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
		// Free space in MB: 300,000 free blocks of 4096 bytes give 1,228,800,000 bytes, which is
		// 1171 MB and passes the over-1024 test.
		long avalMemory = availableBlocks * blockSize / 1024 / 1024;
		if (avalMemory > 1024) {// free memory(about 1g)
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// RESULT_FINISH is 0. Any other value here is one of the NDownloadMsg codes returned by
		// doInBackground.
		if (result == RESULT_FINISH) {		
			listener.finish();
		} else {
			listener.failed(result);			
		}
	}

	@Override
	protected void onProgressUpdate(NDownloadInfo... progress) {
		if (listener == null) {
			Log.d(TAG, "ResultListener is null");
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
