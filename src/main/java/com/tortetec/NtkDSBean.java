/*
 * Turns a device status map, keyed by numeric setting codes held as strings, into a bean of string
 * fields that it can also print for logging. readSettingsRequest walks every entry, casts key and
 * value to String, and copies the value into the matching field. Unknown codes are ignored, and
 * fields with no entry stay null.
 */
package com.tortetec;

import java.util.Iterator;
import java.util.Map;

public class NtkDSBean {

    /**
     * 是否正在录像
     */
    public String isRecording;
    /**
     * 录像大小
     */
    public String recSize;
    /**
     * 循环录像
     */
    public String cyclicRec;
    /**
     * HDR
     */
    public String movieHdr;
    /**
     * 录像声音
     */
    public String movieAudio;
    /**
     * 时间水印
     */
    public String dateImprint;
    /**
     * Gsensor 灵敏度
     */
    public String movieGsensorSens;
    /**
     * 录像时间
     */
    public String movieRecordingTime;

    /**
     * 9963
     */
    public String x1;
    /**
     * 3101
     */
    public String x3;
    /**
     * 3033
     */
    public String x4;

    public static NtkDSBean getDSBean(Map map) {
        return readSettingsRequest(map);
    }


    private static NtkDSBean readSettingsRequest(Map map) {

        Iterator iterator = map.entrySet().iterator();
        Map.Entry entry;
        NtkDSBean bean = new NtkDSBean();

        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            // Keys and values must be Strings: any other type throws ClassCastException, and a
            // null key makes the switch throw NullPointerException.
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // An entry with key "2007" and value "1" sets movieAudio to "1"; a key such as "9963"
            // matches no case and is dropped, so x1, x3 and x4 are never filled here.
            switch (key) {
                case "2001":
                    bean.isRecording = value;
                    break;
                case "2002":
                    bean.recSize = value;
                    break;
                case "2003":
                    bean.cyclicRec = value;
                    break;
                case "2004":
                    bean.movieHdr = value;
                    break;
                case "2007":
                    bean.movieAudio = value;
                    break;
                case "2008":
                    bean.dateImprint = value;
                    break;
                case "2011":
                    bean.movieGsensorSens = value;
                    break;
                case "2016":
                    bean.movieRecordingTime = value;
                    break;
            }
        }
        return bean;
    }

    @Override
    public String toString() {
        // Lists each field with its code; fields that were never set print as null.
        return "设备状态 " +
                "\n  时间水印 2008 =" +  dateImprint +
                "  录像声音 2007 = " + movieAudio +
                "  录像时间 2016 =" +  movieRecordingTime +
                "  HDR 2004 = " + movieHdr +
                "  循环录像 2003 = " + cyclicRec +
                "  录像大小 2002 = " + recSize +
                "  9963 = " + x1 +
                "  正在录像 2001 = " + isRecording +
                "  3101 = " + x3 +
                "  2011 = " + movieGsensorSens +
                "  3033 = " + x4;
    }
}
