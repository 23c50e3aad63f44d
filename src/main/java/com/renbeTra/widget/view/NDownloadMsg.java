/*
 * Integer codes 1, 2 and 3 telling why a download stopped: closed, out of memory, or network
 * failure.
 */
package com.renbeTra.widget.view;

public class NDownloadMsg {
    /**
     * 下载过程中被关闭
     */
    public static final int DOWNLOAD_MSG_CLOSE = 0x00000000 + 0x00000001;
    /**
     * 内存不足
     */
    public static final int DOWNLOAD_MSG_ENOMEM = 0x00000000 + 0x00000002;
    /**
     * 网络发生问题，无法继续下载
     */
    public static final int DOWNLOAD_MSG_NET = 0x00000000 + 0x00000003;
}
