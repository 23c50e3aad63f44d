/*
 * Finds files on the camera off the UI thread and hands the result to a listener on the main
 * thread. doInBackground checks the card, switches the device with changeMode(2) and then calls
 * getFileList. getFileList keeps only the items whose NAME holds part, turns each into an
 * NDeviceFileInfo with an HTTP URL and sorts the list. onPostExecute maps the numeric result to
 * one listener callback. The listener is called without a null check, so setResultListener must be
 * called before the task finishes.
 */
package com.renbeTra.http;

import android.os.AsyncTask;
import android.util.Log;

import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists device files whose name holds part as an exact word. Result codes are 0 for done, 1 when
 * the mode change or the listing failed and 2 when there is no card.
 */
public  class NDeviceFilesList extends AsyncTask<String, Integer, Integer> {
    private static final String TAG = "NDeviceFilesList";
    private String part;
    private List<NDeviceFileInfo> fileList;
    public interface ResultListener {
        void error(NDevHttpStatus errorType);
        void noFiles();
        void finish(List<NDeviceFileInfo> result);

    }
    private ResultListener listener;
    public  NDeviceFilesList(String part) {
        this.part=part;
    }
    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    @Override
    protected Integer doInBackground(String... params) {
        // A new list is made on every run; onPostExecute reads it after this method returns.
        fileList=new ArrayList<>();
        if(qryCard()!=true){
            Log.i(TAG, "device not card");
            return 2;
        }
        // The listing is fetched only when changeMode returns exactly "success"; the log below
        // calls this mode playback.
        if("success".equals(NVTKitModel.changeMode(2))){
             // A list the camera did not give is an error, not an empty card.
             if(!getFileList(part))
                 return 1;
        }else{
            Log.i(TAG, "changeMode  PLAYBACK error");
            return 1;
        }

        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Result 0 with no entries, which includes the case of an empty part, goes to noFiles
        // rather than finish.
        if(result==0){
            if(fileList.size()<1){
                listener.noFiles();
            }else {
                listener.finish(fileList);
            }

        }else if(result==1){
            listener.error(NDevHttpStatus.ERROR);
        }else if(result==2){
            listener.error(NDevHttpStatus.NOT_CARD);
        }


    }

    private boolean getFileList(String part) {
        // An empty part returns success without asking the device, so the task ends in noFiles.
        if(part.isEmpty()){
            return true;
        }
        ParseResult result=null;
        result = NVTKitModel.getFileList();
        if (null == result || null == result.getFileItemList()) {
            return false;
        }else{
            for(int i=0;i<result.getFileItemList().size();i++){
                NDeviceFileInfo info=new NDeviceFileInfo();
                if(  Util.isContainExactWord(result.getFileItemList().get(i).NAME,part)){

                    String FPATH=result.getFileItemList().get(i).FPATH;
                    info.setfPATH(FPATH);
                    String Url=FPATH.replace("A:", "http://" + Util.getDeciceIP()).replace("\\", "/");
                    info.setUrl(Url);
                    info.setName(result.getFileItemList().get(i).NAME);
                    // TIME is "YYYY/MM/DD HH:MM:SS"
                    String[] time=result.getFileItemList().get(i).TIME.split(" ");
                    // A TIME value with no space leaves split with one element, and time[1] then
                    // throws.
                    info.setDate(time[0]);
                    info.setTime(time[1]);
                    info.setSize(result.getFileItemList().get(i).SIZE);
                    fileList.add(info);
                }
            }

        }
        // The comparator is reversed, so names sort descending: "B.MP4" comes before "A.MP4".
        Collections.sort(fileList,(o1,o2)->{
            return o2.getName().compareTo(o1.getName());
        });
        return true;
    }

    private boolean qryCard(){
        // Only the exact string "1" counts as a card being present; null or any other value gives
        // false.
        if("1".equals(NVTKitModel.qryCardStatus())){
            return true;
        }else {
            return false;
        }
    }
}
