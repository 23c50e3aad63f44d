/*
 * Downloads one image, given to the constructor, on an AsyncTask worker thread. It announces the
 * start, checks free storage, streams the image into a temporary name, renames it with .jpg, hands
 * it to FileUtils.moveImageFile and deletes the local copy. doInBackground publishes 1, which
 * onProgressUpdate turns into listener.onStart on the UI thread. It then returns 0 or a
 * DownloadMsg code, which onPostExecute maps to onComplete or onFailed. setTempDir and
 * setResultListener must be called before execute. stop() ends the download after the current
 * chunk.
 */
package com.velraria.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.common.utils.file.FileUtils;
import com.lorrador.main.CommonVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 后台下载照片
 */
public class PhotoDownTask extends AsyncTask<String, Integer, Integer> {
    private static final String TAG = "PhotoDownTask";

    private Context mContext;
    private String url; //图片地址
    private String fileType; //文件后缀名

    private File tempDir;
    private boolean isDownloading; //下载状态标志
    /**
     * Volatile because stop() writes it from another thread while the worker reads it after each
     * chunk.
     */
    private volatile boolean isStopTask; //停止下载的标志

    public interface ResultListener{
        void onStart();
        void onFailed(int errorCode);
        void onComplete();
    }

    private PhotoDownTask.ResultListener listener;
    public void setResultListener(PhotoDownTask.ResultListener listener){
        this.listener = listener;
    }

    public PhotoDownTask(Context context, String url){
        mContext = context;
        isStopTask = false;
        this.url = url;
        fileType = ".jpg";
    }

    public void setTempDir(File tempDir){
        this.tempDir = tempDir;
    }

    @Override
    protected void onPreExecute() {
    }
    @Override
    protected void onProgressUpdate(Integer... values) {

        if (listener == null){
            Log.d(TAG, "ResultListener is null");
            return;
        }
        // 1 is the only value ever published, and it is sent once at the start of doInBackground.
        if (values[0] == 1){
            listener.onStart();
        }

    }
    @Override
    protected Integer doInBackground(String... urls) {

        isDownloading = true;
        // Published before the storage check, so onStart still arrives when the task then fails
        // with DOWNLOAD_MSG_ENOMEM.
        publishProgress(1);//告诉UI线程我开始执行了，你要更新UI了

        FileUtils.createDirs(CommonVar.getDownloaderDir());

        if (!checkMemory()) {
            return DownloadMsg.DOWNLOAD_MSG_ENOMEM;
        }

        // download returns 0, DOWNLOAD_MSG_CLOSE or DOWNLOAD_MSG_NET, and each value is passed on
        // unchanged.
        int result = download(url);
        if(result == 0){
            //do nothing
        }
        else if(result == DownloadMsg.DOWNLOAD_MSG_CLOSE){
            return DownloadMsg.DOWNLOAD_MSG_CLOSE;
        }
        else if(result == DownloadMsg.DOWNLOAD_MSG_NET){
            return DownloadMsg.DOWNLOAD_MSG_NET;
        }

        return 0;
    }

    private int download(String url){

        // The millisecond timestamp names the file: N.temp while streaming, then N.jpg.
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
            // Exceptions from read or write skip to the catch below and become DOWNLOAD_MSG_NET.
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
                    // A stop in the middle of the file discards the partial temp file. The
                    // resulting DOWNLOAD_MSG_CLOSE reaches onFailed(1).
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
        FileUtils.moveImageFile(mContext, targetFile, fileName+fileType);
        //删除文件
        FileUtils.delFile(targetPathName);

        return 0;
    }

    private boolean checkMemory() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long MB = 1024 * 1024;
        long availableBytes = availableBlocks * blockSize / MB;
        // More than 100 whole megabytes must be free, counted as available blocks times block size
        // divided by 1,048,576.
        return availableBytes > 100;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        // Zero is success. Any other value is one of the DownloadMsg codes returned by
        // doInBackground.
        if (errorCode == 0){
            listener.onComplete();
        }
        else {
            listener.onFailed(errorCode);
        }
    }
    public void stop(){
        // Checked only inside the read loop, so a stop before the first chunk still lets the
        // download begin.
        isStopTask = true;
    }

}
