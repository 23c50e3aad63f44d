/*
 * Downloads a list of videos one after another on an AsyncTask worker thread. Each file is written
 * to a temporary file, renamed with the file type suffix, handed to FileUtils.moveVideoFile and
 * then deleted locally. doInBackground walks the copied list from last to first, checks free
 * storage before each file, and stops at the first closed or failed download with its DownloadMsg
 * code. One DownloadInfo, created in the constructor, carries the file counts and the current
 * file's percentage. download publishes it after every chunk and doInBackground after every file,
 * and onProgressUpdate hands it unchanged to listener.progress. setTempDir and setResultListener
 * must be called before execute.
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
 * 后台下载视频
 */
public class ManyVideoDownTask extends AsyncTask<String, DownloadInfo, Integer> {
    private static final String TAG = "ManyVideoDownTask";

    private static final int RESULT_FINISH = 0; //执行完成

    private Context mContext;
    private List<DeviceFileInfo> fileList; //文件缩略图列表
    private String fileType; //文件后缀名

    private File tempDir;
    /**
     * Volatile because stop() sets it from another thread while the worker polls it between files
     * and after every chunk.
     */
    private volatile boolean isStopTask; //停止下载的标志

    /**
     * failed, finish and progress arrive on the UI thread, while complete is called from download
     * on the worker thread.
     */
    public interface ResultListener{
        void failed(int errorCode);
        void finish();
        /**
         * Receives the shared DownloadInfo itself, so its fields can change again before the
         * listener reads them.
         */
        void progress(DownloadInfo downloadInfo); //文件下载进度，单个文件
        void complete(String fileName); //单个文件下载完成
    }

    private ResultListener listener;
    public void setResultListener(ResultListener listener){
        this.listener = listener;
    }

    /**
     * Created once per task and changed by the worker for every file. flag, downQty and proportion
     * carry over from one file to the next until they are overwritten.
     */
    private DownloadInfo downloadInfo;
    public ManyVideoDownTask(Context context, List<DeviceFileInfo> fileList){
        mContext = context;
        // The list is copied, so later changes to the caller's list do not change which files are
        // fetched.
        this.fileList = new ArrayList<>();
        this.fileList.addAll(fileList);
        isStopTask = false;
        fileType = ".mp4";

        downloadInfo = new DownloadInfo();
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
        listener.progress(downloadInfos[0]);
    }
    @Override
    protected Integer doInBackground(String... urls) {

        FileUtils.createDirs(CommonVar.getDownloaderDir());

        downloadInfo.setAllQty(fileList.size());
        // Flag 1 is set but not published here. It stays 1 through every chunk update of the first
        // file and becomes 2 once that file is done.
        downloadInfo.setFlag(1);

        int downQty = 0; //已下载的文件数量计数
        // Files are fetched from the last entry to the first.
        for(int i = fileList.size()-1;i>=0;i--){
            // A stop between files returns RESULT_FINISH and ends in finish(). A stop inside a
            // file ends in failed(DOWNLOAD_MSG_CLOSE).
            if (isStopTask){
                return RESULT_FINISH;
            }

            if (!checkMemory()) {
                return DownloadMsg.DOWNLOAD_MSG_ENOMEM;
            }

            String url = fileList.get(i).getUrl();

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

            downloadInfo.setFlag(2);
            publishProgress(downloadInfo);
        }
        return RESULT_FINISH;
    }

    private int download(String url){

        // The millisecond timestamp names the file: N.temp while downloading, then N.mp4 with the
        // default type.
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
            byte[] tmp = new byte[6*1024];
            fos = new FileOutputStream(tempPathName);
            // Counts the bytes written for this file so far and starts at zero on each call.
            int currentSize = 0;
            while (true) {
                // 每次读取6*1024字节
                int len = is.read(tmp);
                if (len == -1) {
                    break;
                }
                // 将取得的字节写入文件
                fos.write(tmp, 0, len);
                // 停止下载
                if (isStopTask){
                    // A stop in the middle of a file discards the partial temp file and reports
                    // DOWNLOAD_MSG_CLOSE.
                    if (tempFile.exists()){
                        tempFile.delete();
                    }
                    return DownloadMsg.DOWNLOAD_MSG_CLOSE;
                }

                // 计算当前文件的下载比例，文件大小未知或过小时不计算
                currentSize += len;
                if (filesize >= 100) {
                    // The size is divided by 100 first, so the count is never multiplied. For
                    // 5,000,000 bytes the divisor is 50,000, so after 614,400 bytes (100 chunks of
                    // 6,144) the share is 12. Sizes under 100, including -1 for an unknown length,
                    // skip this step and avoid a zero divisor.
                    int percent = currentSize/(filesize/100);
                    downloadInfo.setProportion(percent);
                }
                // Published after every 6 KB chunk, whether or not a new percentage was computed.
                publishProgress(downloadInfo);
            }
            // 关闭文件流
            fos.close();
            is.close();

        }
        catch (Exception e) {
            // Any exception counts as a network failure, from a malformed URL to a failed read or
            // write.
            if (tempFile.exists()){
                tempFile.delete();
            }
            return DownloadMsg.DOWNLOAD_MSG_NET;
        }
        finally {
            // A stop or a failed read returns before the closes above, so both close here too.
            FileUtils.closeQuietly(fos, is);
        }

        // 新建目标文件,保存视频文件
        targetPathName += fileType;
        File targetFile = new File(targetPathName);
        // If the rename fails, copyFile is tried. If both fail, the temp file is removed and
        // DOWNLOAD_MSG_NET is returned.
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
        FileUtils.moveVideoFile(mContext, targetFile, fileName+fileType);
        //删除文件
        FileUtils.delFile(targetPathName);

        // Runs on the worker thread and passes the local target path after moveVideoFile and
        // delFile have handled it.
        listener.complete(targetPathName);

        return RESULT_FINISH;
    }

    private boolean checkMemory() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long MB = 1024 * 1024;
        long availableBytes = availableBlocks * blockSize / MB;
        // More than 100 whole megabytes must be free. 30,000 blocks of 4,096 bytes give 117 MB and
        // pass.
        return availableBytes > 100;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        // Zero means every file finished or the task was stopped between files. Any other value is
        // a DownloadMsg code.
        if (errorCode == RESULT_FINISH){
            listener.finish();
        }
        else {
            listener.failed(errorCode);
        }
    }
    public void stop(){
        isStopTask = true;
    }

}
