package day.zsocket;

/**
 * Delivers either a result or a failure message for one call.
 */
public interface ZCallback {
    /**
     * 成功回傳
     */
    void onResponse(ZResponseResult zResponseResult);

    /**
     * 失敗回傳
     */
    void onFailure(String message);
}
