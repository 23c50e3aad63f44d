package com.update;

import android.content.Context;

import com.common.utils.VersionUtil;
import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * App and firmware updates. The server's version file (CommonVar.VER_INFO) has one
 * "name:file" line per product, "app" for this app and the camera's model name for its firmware;
 * the version is the dotted number inside the file name (VersionUtil.versionFormName).
 * Firmware files are kept in the app's own external folder and sent to the camera with an HTTP PUT.
 */
public class VersionUtils {

    private OnUploadListener onUploadListener;

    public interface OnUploadListener {
        void onFailure();

        void onSuccess();
    }

    /**
     * One line of the version file: the file name and the version in it.
     */
    public static class Version {
        private final String fileName;
        private final String ver;

        Version(String fileName, String ver) {
            this.fileName = fileName;
            this.ver = ver;
        }

        public String getApp() {
            return ver;
        }

        public String getAppName() {
            return fileName;
        }

        public String getFirmwareVer() {
            return ver;
        }

        public String getFirmwareFileName() {
            return fileName;
        }
    }

    public static String getAppVersion(Context context) {
        return VersionUtil.getAppVersion(context);
    }

    /**
     * Fetches the version file; callback runs on OkHttp's thread.
     */
    public static void getUpdateInfo(String url, Callback callback) {
        OkHttpUtil.getInstance().newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public static Version getNewestAppVer(String ret) {
        return findVersion("app", ret);
    }

    /**
     * @param deviceName the camera's model, as it named itself at login
     */
    public static Version getServerFirmwareVer(String deviceName, String ret) {
        return findVersion(deviceName, ret);
    }

    /**
     * Null when no line has that name or its file name holds no version.
     */
    private static Version findVersion(String name, String ret) {
        for (String line : ret.split("\n")) {
            String[] keyValue = line.split(":");
            if (keyValue.length == 2 && keyValue[0].trim().equals(name)) {
                String fileName = keyValue[1].trim();
                String ver = VersionUtil.versionFormName(fileName);
                return ver == null ? null : new Version(fileName, ver);
            }
        }
        return null;
    }

    /**
     * True when the server's firmware (from the file name last read) is newer than the
     * camera's.
     */
    public static boolean isNewestFirmware(Context context) {
        // The app's comparison serves any two dotted versions.
        return VersionUtil.isNewAppVersion(PreferencesUtils.getServerFirmwareVer(context),
                PreferencesUtils.getFirmwareVer(context));
    }

    public static boolean checkIsDownload(Context context, String fileName) {
        return firmwareFile(context, fileName).exists();
    }

    public static void updateFirmware(Context context, String fileName, DownloadUtil.OnDownloadListener listener) {
        DownloadUtil.download(CommonVar.SERVER_URL + fileName, firmwareFile(context, fileName), listener);
    }

    private static File firmwareFile(Context context, String fileName) {
        return new File(CommonVar.getSpecificDir(context), fileName);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * Sends the downloaded firmware (the server's file name last read) to the camera at ip as
     * PUT http://ip/<file name>; the listener hears the outcome on OkHttp's thread.
     */
    public void bulid(Context context, String ip) {
        String fileName = PreferencesUtils.getFirmwareFileName(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"),
                firmwareFile(context, fileName));
        Request request = new Request.Builder().url(CommonVar.FRONT + ip + "/" + fileName).put(body).build();
        OkHttpUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onUploadListener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    onUploadListener.onSuccess();
                } else {
                    onUploadListener.onFailure();
                }
            }
        });
    }
}
