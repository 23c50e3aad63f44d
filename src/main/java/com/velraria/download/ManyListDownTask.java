/*
 * Downloads a list of images one after another on an AsyncTask worker thread. Each file is saved
 * to a temporary file, renamed with the file type suffix, handed to FileUtils.moveImageFile and
 * then deleted locally. doInBackground walks the copied list from last to first, checks free
 * storage before each file, and stops at the first closed or failed download with its DownloadMsg
 * code. Progress goes through one shared DownloadInfo to onProgressUpdate, where flag 1 becomes
 * listener.start and flag 2 becomes listener.progress. onPostExecute then calls finish or failed.
 * setTempDir and setResultListener must be called before execute, because download and
 * onPostExecute use both directly.
 */
package com.velraria.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.common.utils.file.FileUtils;
import com.velraria.http.DeviceFileInfo;
import com.lorrador.main.CommonVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台下载图片
 */
public class ManyListDownTask extends AsyncTask<String, DownloadInfo, Integer> {
    private static final String TAG = "ManyListDownTask";

    /**
     * Zero lies outside DownloadMsg's codes 1 to 3, so onPostExecute can tell success from
     * failure.
     */
    private static final int RESULT_FINISH = 0; //执行完成

    private Context mContext;
    private List<DeviceFileInfo> fileList; //文件缩略图列表
    private String fileType; //文件后缀名

    private File tempDir;
    /**
     * Volatile because stop() writes it from another thread while the worker reads it between
     * files and after every chunk.
     */
    private volatile boolean isStopTask; //停止下载的标志

    /**
     * start and progress run on the UI thread through onProgressUpdate, and finish and failed run
     * through onPostExecute. complete is called straight from download, on the worker thread.
     */
    public interface ResultListener{
        void failed(int errorCode);
        void finish();
        void start(int fileQty); //开始下载文件，并返回文件数目
        void progress(int allQty,int downQty); //返回总任务文件数目，和已下载的文件数目
        void complete(String fileName); //单个文件下载完成
    }

    private ResultListener listener;
    public void setResultListener(ResultListener listener){
        this.listener = listener;
    }

    public ManyListDownTask(Context context, List<DeviceFileInfo> fileList){
        mContext = context;
        // The list is copied, so later changes to the caller's list do not change which files are
        // fetched.
        this.fileList = new ArrayList<>();
        this.fileList.addAll(fileList);
        isStopTask = false;
        fileType = ".jpg";
    }
    public void setFileType(String fileType){
        this.fileType = fileType;
    }
    public void setTempDir(File tempDir){
        this.tempDir = tempDir;
    }

    @Override
    protected void onPreExecute() {
    }
    @Override
    protected void onProgressUpdate(DownloadInfo... downloadInfos) {

        if (listener == null){
            Log.d(TAG, "ResultListener is null");
            return;
        }

        // Only the first argument is read, because each publish passes one object. That same
        // instance is reused, so the values seen here are those it holds when this runs, not when
        // it was published.
        DownloadInfo progress = downloadInfos[0];
        switch (progress.getFlag()){
            case 1: //start
                listener.start(progress.getAllQty());
                break;
            case 2: //update
                listener.progress(progress.getAllQty(), progress.getDownQty());
                break;
        }

    }
    @Override
    protected Integer doInBackground(String... urls) {

        FileUtils.createDirs(CommonVar.getDownloaderDir());

        List<String> filePathList = new ArrayList<String>();

        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.setAllQty(fileList.size());
        downloadInfo.setFlag(1);
        publishProgress(downloadInfo);

        int downQty = 0; //已下载的文件数量计数
        // Walks from the last entry to the first, so files are fetched in reverse list order.
        for(int i = fileList.size()-1;i>=0;i--){
            // A stop between files returns RESULT_FINISH, so the listener gets finish(). A stop
            // inside a file comes back from download as DOWNLOAD_MSG_CLOSE and ends in failed(1).
            if (isStopTask){
                return RESULT_FINISH;
            }

            if (!checkMemory()) {
                return DownloadMsg.DOWNLOAD_MSG_ENOMEM;
            }

            String url = fileList.get(i).getUrl();
            filePathList.add(url);
            int result = download(url);
            if(result == RESULT_FINISH){
                downloadInfo.setDownQty(++downQty);
            }
            else if(result == DownloadMsg.DOWNLOAD_MSG_CLOSE){
                return DownloadMsg.DOWNLOAD_MSG_CLOSE;
            }
            else if(result == DownloadMsg.DOWNLOAD_MSG_NET){
                return DownloadMsg.DOWNLOAD_MSG_NET;
            }
            // The flag switches to 2 after the first file, so each later update reaches
            // listener.progress with the running count.
            downloadInfo.setFlag(2);
            publishProgress(downloadInfo);
        }
        return RESULT_FINISH;
    }

    private int download(String url){

        // The current time in milliseconds names the file: name N becomes N.temp while downloading
        // and N.jpg after the rename with the default type.
        String fileName = System.currentTimeMillis()+"";
        String tempPath = tempDir.getPath()+ File.separator;

        String targetPathName = tempPath + fileName;
        String tempPathName = targetPathName + ".temp";

        //实现在一个临时文件中下载，下载完毕后再修改为目标文件
        File tempFile = new File(tempPathName);
        if (tempFile.exists()){
            tempFile.delete();
        }

        InputStream is = null;
        OutputStream fos = null;
        try {
            URL httpUrl = new URL(url);

            /*
             * 打开连接
			 */
            URLConnection connection = httpUrl.openConnection();
            // 获取 InputStream
            is = connection.getInputStream();
            // 获取文件大小
            int filesize = connection.getContentLength();

            /*
             * 下载文件，循环读取文件流，并将数据写入文件
			 */
            byte[] tmp = new byte[1024];
            fos = new FileOutputStream(tempPathName);
				// Any exception from read or write drops to the catch below and is reported as
				// DOWNLOAD_MSG_NET.
				while (true) {
					// 每次读取1024字节
					int len = is.read(tmp);
					if (len == -1) {
						break;
					}
					// 将取得的字节写入文件
					fos.write(tmp, 0, len);
					// 停止下载
					if (isStopTask){
                        // A stop in the middle of a file discards the partial temp file before
                        // reporting the close.
                        if (tempFile.exists()){
                            tempFile.delete();
                        }
						return DownloadMsg.DOWNLOAD_MSG_CLOSE;
					}
				}
			// 关闭文件流
			fos.close();
			is.close();

        }
        catch (Exception e) {
            // Every exception lands here, from a malformed URL to a dropped connection or a failed
            // write, and each counts as a network failure.
            if (tempFile.exists()){
                tempFile.delete();
            }
            return DownloadMsg.DOWNLOAD_MSG_NET;
        }
        finally {
            // A stop or a failed read returns before the closes above, so both close here too.
            FileUtils.closeQuietly(fos, is);
        }

        // 新建目标文件,保存图片文件
        targetPathName += fileType;
        File targetFile = new File(targetPathName);
        // renameTo can fail, for example across file systems, so copyFile is tried next. If that
        // also fails, the temp file is removed and the error is reported as DOWNLOAD_MSG_NET.
        boolean flag = tempFile.renameTo(targetFile);
        if (!flag){
            flag = FileUtils.copyFile(tempFile, targetFile, true);
        }
        if (!flag){
            if (tempFile.exists()){
                tempFile.delete();
            }
            return DownloadMsg.DOWNLOAD_MSG_NET;
        }

        //移动到相册
        FileUtils.moveImageFile(mContext, targetFile, fileName+fileType);
        //删除文件
        FileUtils.delFile(targetPathName);

        // Runs on the worker thread and passes the local target path after moveImageFile and
        // delFile have handled that file.
        listener.complete(targetPathName);

        return RESULT_FINISH;
    }

    private boolean checkMemory() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long MB = 1024 * 1024;
        // Free space is counted in whole megabytes. For example, 30,000 free blocks of 4,096 bytes
        // give 122,880,000 / 1,048,576 = 117, which passes the over-100 test.
        long availableBytes = availableBlocks * blockSize / MB;
        return availableBytes > 100;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        // errorCode is RESULT_FINISH, DOWNLOAD_MSG_CLOSE, DOWNLOAD_MSG_ENOMEM or DOWNLOAD_MSG_NET,
        // matching the returns of doInBackground.
        if (errorCode == RESULT_FINISH){
            listener.finish();
        }
        else {
            listener.failed(errorCode);
        }
    }
    public void stop(){
        // Takes effect at the next check: after the chunk being written in download, or before the
        // next file starts.
        isStopTask = true;
    }

}
