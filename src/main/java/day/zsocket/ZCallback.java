/*
 * Result callback: a typed ZResponseResult on success, or a message string on failure.
 */
package day.zsocket;

public interface ZCallback<T extends ZResponseResult> {
    /**
     * 成功回傳
     */
    void onResponse(T zResponseResult);

    /**
     * 失敗回傳
     */
    void onFailure(String message);
}
