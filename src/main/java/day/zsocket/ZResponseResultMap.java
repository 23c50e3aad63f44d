/*
 * Stores response JSON strings keyed by the value of their "type" field and converts them with
 * Gson. keyLists keeps the arrival order so that entries can be fetched by position. Strings whose
 * type cannot be read are logged and dropped, and conversion errors return null instead of
 * throwing.
 */
package day.zsocket;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZResponseResultMap {

    private static final String TAG = "ZResponseResult";
    private Map<String, String> receivedData;
    private List<String> keyLists;

    public ZResponseResultMap(){
        receivedData = new HashMap<>();
        keyLists = new ArrayList<>();
    }

    /**
     * 使用DataPacket中的head-type来区分多个数据包
     *
     * @param data json格式字符串
     */
    public void putData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Appending an empty string turns a numeric type such as 5 into the key "5". A
            // repeated type replaces the stored string but is added to keyLists again, so two
            // packets of type 5 give keyLists [5, 5], and both positions resolve to the later
            // packet.
            String type = jsonObject.get(Head.TYPE) + "";
            keyLists.add(type);
            receivedData.put(type, data);
        } catch (Exception e){
            Log.e(TAG, "putData: head type is null");
        }
    }

    public <T> T convertData(Type type){
        Gson gson = new Gson();
        if(keyLists.size()<=0) return null;
        try {
            String key = keyLists.get(0);
            return gson.fromJson(receivedData.get(key), type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson Exception: " + e.toString());
            return null;
        }
    }

    public <T> T convertData(Type type, int index){
        if(keyLists.size() <= index) return null;
        Gson gson = new Gson();
        try {
            String key = keyLists.get(index);
            return gson.fromJson(receivedData.get(key), type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson Exception: " + e.toString());
            return null;
        }
    }

    public boolean isJson(){
        for(String key:receivedData.keySet()){
            if(!isJson(receivedData.get(key))) return false;
        }
        return true;
    }

    public static boolean isJson(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
