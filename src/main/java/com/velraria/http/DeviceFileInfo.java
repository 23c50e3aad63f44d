package com.velraria.http;

import java.io.Serializable;

/**
 * One file in the camera's list. Serializable so a screen can pass it in an Intent.
 */
public class DeviceFileInfo implements Serializable {
    private String name;
    private String date;
    private String time;
    private String size;
    /** The file itself. */
    private String url;
    /** The folder the file lies in, ending with "/". */
    private String baseUri;
    /** A video's thumbnail picture. */
    private String iconUrl;
    /** A video's low-resolution copy. */
    private String minVideourl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMinVideourl(String minVideourl) {
        this.minVideourl = minVideourl;
    }
}
