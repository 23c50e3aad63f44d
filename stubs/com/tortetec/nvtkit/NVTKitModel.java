// Stand-in for the camera vendor's NVTKit library, which no registry serves: the NTK HTTP commands (`?custom=1&cmd=N`, XML replies).
package com.tortetec.nvtkit;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.util.FileItem;
import com.tortetec.util.NtkLog;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import org.videolan.libvlc.VideoInterface;
import org.videolan.libvlc.VlcEngine;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each call sends one GET http://IP/?custom=1&cmd=N[&par=P][&str=S] and blocks until the XML
 * reply; call it off the main thread. Calls share no connection, so any thread may make them.
 * A reply with Status 0 gives "success" (or the value asked for); a failed or missing reply gives
 * null.
 */
public class NVTKitModel {

    private static final String TAG = "NVTKitModel";

    /**
     * No command reads the mode back, so qryMode answers with the last mode the camera accepted.
     */
    private static volatile String lastMode;

    public static String setMovieDate(String year, String month, String day) {
        return send(3005, null, year + "-" + pad(month) + "-" + pad(day));
    }

    public static String setMovieTime(String hour, String minute, String second) {
        return send(3006, null, pad(hour) + ":" + pad(minute) + ":" + pad(second));
    }

    /**
     * Status codes to values, e.g. "2001" -> "1" while recording (see NtkDSBean).
     */
    public static Map<String, String> qryDeviceStatus() {
        Document doc = request(3014, null, null);
        if (doc == null)
            return null;
        NodeList cmds = doc.getElementsByTagName("Cmd");
        NodeList values = doc.getElementsByTagName("Status");
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < cmds.getLength() && i < values.getLength(); i++) {
            map.put(cmds.item(i).getTextContent().trim(), values.item(i).getTextContent().trim());
        }
        return map.isEmpty() ? null : map;
    }

    public static String takePhoto() {
        return send(1001, null, null);
    }

    public static String recordStart() {
        return send(2001, "1", null);
    }

    public static String recordStop() {
        return send(2001, "0", null);
    }

    /**
     * 0 photo, 1 movie (live), 2 playback.
     */
    public static String changeMode(int mode) {
        String result = send(3001, String.valueOf(mode), null);
        if (result != null)
            lastMode = String.valueOf(mode);
        return result;
    }

    public static String qryMode() {
        return lastMode;
    }

    /**
     * "0".."5" (see BatteryView.setBattery(String)).
     */
    public static String qryBatteryStatus() {
        return value(3019, "Value");
    }

    public static String setMovieAudio(boolean on) {
        return send(2007, on ? "1" : "0", null);
    }

    public static String setMovieDTOSD(boolean on) {
        return send(2008, on ? "1" : "0", null);
    }

    public static String devFormatStorage(String par) {
        return send(3010, par, null);
    }

    /**
     * This stand-in opens no Wi-Fi event channel, so there is nothing to detach; the call is only
     * logged.
     */
    public static void removeWifiEventListener() {
        NtkLog.i(TAG, "removeWifiEventListener");
    }

    public static String netSetSSID(String ssid) {
        return send(3003, null, ssid);
    }

    public static String netSetPassword(String password) {
        return send(3004, null, password);
    }

    public static String devSysReset() {
        return send(3011, null, null);
    }

    public static String qryDiskSpace() {
        return value(3017, "Value");
    }

    public static String qryFWVersion() {
        return value(3012, "String");
    }

    /**
     * "1" when a card is present.
     */
    public static String qryCardStatus() {
        return value(3024, "Value");
    }

    /**
     * Null when the camera did not answer.
     */
    public static ParseResult getFileList() {
        Document doc = request(3015, null, null);
        if (doc == null)
            return null;
        List<FileItem> items = new ArrayList<>();
        NodeList files = doc.getElementsByTagName("File");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            FileItem item = new FileItem();
            item.NAME = child(file, "NAME");
            item.FPATH = child(file, "FPATH");
            item.TIME = child(file, "TIME");
            item.SIZE = child(file, "SIZE");
            items.add(item);
        }
        return new ParseResult(items);
    }

    /**
     * encodedPath is the file's FPATH, already URL-encoded by the caller.
     */
    public static String delFileFromUrl(String encodedPath) {
        return send(4003, null, encodedPath);
    }

    /**
     * The context must be the Activity that implements VideoInterface: VlcEngine sizes the video
     * through it, so playerCallback itself is not kept.
     */
    public static void videoPlayForLiveView(Context context, VideoInterface playerCallback, Handler handler,
                                            SurfaceHolder holder, SurfaceView surfaceView) {
        new VlcEngine(context);
        VlcEngine.createPlayer("rtsp://" + Util.getDeciceIP() + "/xxx.mov", holder, true, handler, surfaceView);
    }

    /**
     * The camera serves one live stream for both modes.
     */
    public static void videoPlayForPhotoCapture(Context context, VideoInterface playerCallback, Handler handler,
                                                SurfaceHolder holder, SurfaceView surfaceView) {
        videoPlayForLiveView(context, playerCallback, handler, holder, surfaceView);
    }

    public static void releaseNVTKitModel() {
        VlcEngine.releasePlayer();
    }

    /**
     * "success" when the reply's Status is 0, else null.
     */
    static String send(int cmd, String par, String str) {
        Document doc = request(cmd, par, str);
        return doc != null && "0".equals(status(doc)) ? "success" : null;
    }

    /**
     * The text of the reply's first tag element when its Status is 0, else null.
     */
    private static String value(int cmd, String tag) {
        Document doc = request(cmd, null, null);
        if (doc == null || !"0".equals(status(doc)))
            return null;
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private static String status(Document doc) {
        NodeList nodes = doc.getElementsByTagName("Status");
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private static String child(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private static Document request(int cmd, String par, String str) {
        String url = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=" + cmd
                + (par != null ? "&par=" + par : "") + (str != null ? "&str=" + str : "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(3000);
            // Formatting the card takes long
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            }
        } catch (Exception e) {
            NtkLog.e(TAG, url + " " + e);
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private static String pad(String s) {
        return s.length() < 2 ? "0" + s : s;
    }
}
