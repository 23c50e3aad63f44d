/*
 * Collects received response strings in arrival order and turns them into objects with Gson.
 * Conversion failures are logged and return null instead of throwing, so a null result can mean
 * either a missing entry or text that could not be parsed.
 */
package day.zsocket;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZResponseResult {

    private static final String TAG = "ZResponseResult";
    private List<String> receivedData;

    public ZResponseResult(){
        receivedData = new ArrayList<>();
    }

    public void putData(String data){
        receivedData.add(data);
    }

    /**
     * Reads entry 0; with an empty list, get throws inside the try, so the result is null.
     */
    public <T> T convertData(Type type){
        Gson gson = new Gson();
        try {
            return gson.fromJson(receivedData.get(0), type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson Exception: " + e.toString());
            return null;
        }
    }

    public <T> T convertData(Type type, int index){
        if(receivedData.size() <= index) return null;
        Gson gson = new Gson();
        try {
            return gson.fromJson(receivedData.get(index), type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson Exception: " + e.toString());
            return null;
        }
    }

    /**
     * Returns true for an empty list. Each entry must parse as a JSON object, so a JSON array
     * string makes the result false.
     */
    public boolean isJson(){
        for(String response : receivedData){
            if(!isJson(response)) return false;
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
