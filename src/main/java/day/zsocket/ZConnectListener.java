/*
 * Connection outcome callback: success carries no data, and failure carries the Throwable.
 */
package day.zsocket;

public interface ZConnectListener {
    /**
     * 連接成功
     * */
    void onSuccess();
    /**
     * 連接失敗
     * */
    void onFailure(Throwable e);
}
