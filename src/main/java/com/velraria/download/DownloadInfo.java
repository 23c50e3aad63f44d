/*
 * A mutable holder for progress that the download tasks fill in on the worker thread and pass
 * through publishProgress to their listeners. It carries file counts, the current file's
 * percentage, and a flag that tells a first announcement (1) from a later update (2).
 */
package com.velraria.download;

public class DownloadInfo {

    private int allQty; //需下载的文件总数
    private int downQty; //已下载的文件数量
    private int fileBytes; //文件的总大小
    /**
     * Among these tasks only the video download sets this, and it stays unset when the server
     * gives no usable length.
     */
    private int proportion; //当前下载的比例
    private int flag; //进度信号,1-start,2-update

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getAllQty() {
        return allQty;
    }
    public void setAllQty(int allQty) {
        this.allQty = allQty;
    }
    public int getDownQty() {
        return downQty;
    }
    public void setDownQty(int downQty) {
        this.downQty = downQty;
    }
    public int getFileBytes() {
        return fileBytes;
    }
    public void setFileBytes(int fileBytes) {
        this.fileBytes = fileBytes;
    }
    public int getProportion() {
        return proportion;
    }
    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

}
