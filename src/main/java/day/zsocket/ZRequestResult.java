/*
 * Holds one data string behind getData and setData accessors.
 */
package day.zsocket;

public class ZRequestResult {
    private String datas;

    public String getData() {
        return datas;
    }

    public void setData(String data) {
        this.datas = data;
    }
}
