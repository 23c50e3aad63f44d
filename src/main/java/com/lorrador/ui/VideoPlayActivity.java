/*
 * Plays one video in a JzvdStd player while keeping the screen on. The intent extra
 * "intent_show_model" selects the source: a device file, with its path passed through
 * CommonVar.toMinVideo and its title taken from the file info, or a local file with an empty
 * title. Back, pause and destroy are forwarded to the player's static controls.
 */
package com.lorrador.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import cn.jzvd.JzvdStd;

import com.velraria.http.DeviceFileInfo;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.BaseActivity;
import com.szshanhai.lorrador.R;

public class VideoPlayActivity extends BaseActivity {

    /**
     * This constant and the next are the two accepted values of the "intent_show_model" extra.
     */
    public final static String NET_FILE = "net";
    public final static String NATIVE_FILE = "native";

    private String path;
    private String title;

    private JzvdStd jzVideoPlayerStandard;

    private DeviceFileInfo deviceFileInfo;
    private String file_path;
    private boolean isUseIJK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_preview);
        // The mode extra must be present, because equals is called on it directly. With any other
        // value, file_path stays null and init returns without playing.
        if(getIntent().getStringExtra("intent_show_model").equals(NET_FILE)){
            deviceFileInfo = (DeviceFileInfo) getIntent().getSerializableExtra("file_info");
            String p = getIntent().getStringExtra("path");
            // A device file sent without a path extra leaves file_path null, so nothing plays and
            // no title is set.
            if (p != null) {
                file_path = CommonVar.toMinVideo(p);
            }
            // In device mode the "file_info" extra is required, since its name is read without a
            // check.
            title = deviceFileInfo.getName();
            isUseIJK = true;
        }else if(getIntent().getStringExtra("intent_show_model").equals(NATIVE_FILE)){
            path = getIntent().getStringExtra("extra_file_path");
            file_path = path;
            title ="";
            isUseIJK = false;
        }
        init();
    }

    private void init(){
        Log.e("file_path","file_path: "+file_path+" = "+isUseIJK);
        // The title and player are set up only when a path was resolved.
        if(file_path == null) return;
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setTitle(title);
        }
        
        jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(file_path
                , "");
        // These orientation values are static on JzvdStd, so they apply to every player in the
        // process, not just this one.
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横向显示
        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        jzVideoPlayerStandard.startVideo();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the key itself, for example to leave
        // fullscreen, and the activity then stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the static current player when the screen leaves the foreground.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players after the activity is destroyed.
        JzvdStd.releaseAllVideos();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            // Home finishes the screen but still falls through to the base class, whose result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
