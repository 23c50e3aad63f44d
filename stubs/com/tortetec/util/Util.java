// Stand-in for the camera vendor's NVTKit library (com.tortetec.util), which no registry serves: the helpers the app calls.
package com.tortetec.util;

import java.util.regex.Pattern;

public class Util {

    /**
     * The NTK camera address, read here only. The system property lorrador.ntk.ip points it
     * elsewhere (e.g. at a stand-in).
     */
    public static String getDeciceIP() {
        return System.getProperty("lorrador.ntk.ip", "192.168.1.254");
    }

    /**
     * True when word stands in text between word boundaries: "MP4" in "A_001.MP4" but not in
     * "A_001.MP4X"; "://" in "rtsp://host".
     */
    public static boolean isContainExactWord(String text, String word) {
        return Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(text).find();
    }
}
