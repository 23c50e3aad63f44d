package com.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a file over HTTP. The listener is called on OkHttp's thread.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** @param progress percent done, 0..100 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Writes to file + ".temp" and renames it only when complete, so a broken download never
     * passes for the file.
     */
    public static void download(String url, final File file, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File temp = new File(file.getPath() + ".temp");
                try (ResponseBody body = response.body()) {
                    // An error page is no file.
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed();
                        return;
                    }
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int last = -1;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            // Reported once per percent; without a length nothing is reported.
                            int progress = total > 0 ? (int) (sum * 100 / total) : -1;
                            if (progress != last) {
                                last = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("rename " + temp);
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    temp.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }
}
