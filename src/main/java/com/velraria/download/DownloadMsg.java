/*
 * Result codes that download tasks return for failures; each task keeps zero as success.
 */
package com.velraria.download;

public class DownloadMsg {

    public final static int DOWNLOAD_MSG_CLOSE = 1; // 正常close结束
    public final static int DOWNLOAD_MSG_ENOMEM = 2; // 剩余存储空间不足结束
    public final static int DOWNLOAD_MSG_NET = 3; // 网络中断导致结束

}
