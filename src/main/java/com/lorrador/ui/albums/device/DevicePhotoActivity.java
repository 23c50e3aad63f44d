/*
 * Shows the photo paths passed in the launching intent as swipeable pages. The pager, its adapter
 * and the result share one path list built in onCreate. Each page change refreshes the action bar
 * title and a hidden time and size row from the file behind the current page. The download menu
 * item hands that page's path to a PhotoDownTask, whose listener shows and hides a loading dialog.
 * Back and Home both return the path list to the caller with RESULT_OK.
 */
package com.lorrador.ui.albums.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.common.dialog.LoadingDialog;
import com.velraria.download.PhotoDownTask;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.base.Base2Activity;
import com.photopicker.PhotoPagerAdapter;
import com.photopicker.common.CalendarUtils;
import com.photopicker.common.FileSizeTools;
import com.photopicker.widget.ViewPagerFixed;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 照片展示
 */
public class DevicePhotoActivity extends Base2Activity {

    /**
     * Key under which the path list is returned when the screen closes.
     */
    public static final String PREVIEW_RESULT = "preview_result";
    /**
     * Key the caller uses to pass an ArrayList of photo paths or URLs; DevicePhotoFilesActivity
     * puts exactly one URL here.
     */
    public static final String EXTRA_PHOTOS = "extra_photos";

    private ViewPager mViewPager;
    private PhotoPagerAdapter mPagerAdapter;
    /**
     * This same list backs the adapter and the returned result, so a pager position indexes it
     * directly.
     */
    private ArrayList<String> paths;
    private TextView tvTime, tvSize;
    private LinearLayout fileInfo;
    private LoadingDialog loadingDialog;
    /**
     * Most recently started download; each tap on download replaces it with a new task.
     */
    private PhotoDownTask downThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        //initViewPager
        paths = new ArrayList<>();
        // A missing extra leaves the list empty rather than null, so the adapter always receives a
        // list.
        ArrayList<String> temp = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if(temp != null)
            paths.addAll(temp);
        mPagerAdapter = new PhotoPagerAdapter(this, paths);
        mViewPager.setAdapter(mPagerAdapter );
        mViewPager.setCurrentItem(0);
        // Keeps up to five pages on each side of the current one alive, so swiping back and forth
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(5 );
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                updateActionBarTitle(position);
            }
        });
        // Fills the title and info for the first page, since onPageSelected does not fire for the
        // initial item.
        updateActionBarTitle(0);
    }

    private void initViews(){
        mViewPager = (ViewPagerFixed) findViewById(R.id.vp_photos);
        fileInfo = findViewById(R.id.fileInfo);
        // The time and size row stays hidden, but its text views are still updated on every page
        // change.
        fileInfo.setVisibility(View.GONE);
        tvTime = findViewById(R.id.tvTime);
        tvSize = findViewById(R.id.tvSize);
        // The dialog must exist before any download starts, because the task listener shows and
        // dismisses it.
        initLoadingDialog();
    }

    /**
     * Reads the pager's current item rather than the position argument and wraps its path in a
     * File. The title, time and size all come from that File. For a path that is not an existing
     * local file, File reports 0 for both lastModified and length.
     */
    public void updateActionBarTitle(int position){
        int currentItem = mViewPager.getCurrentItem();
        File f = new File(mPagerAdapter.getPath(currentItem));
        tvTime.setText(CalendarUtils.formatDateTimeNotSecond(new Date(f.lastModified())));
        tvSize.setText(FileSizeTools.formatSize(f.length()));
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(f.getName());
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(PREVIEW_RESULT, paths);
        setResult(Activity.RESULT_OK, intent );
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photopicker_menu_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home in the action bar goes through onBackPressed, so the result is set on this path as
        // well.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_download) {
            int position = mViewPager.getCurrentItem();
            String downPath = paths.get(position);
            startDownload(downPath);
        }
        return super.onOptionsItemSelected(item);
    }

    private void startDownload(String downPath){
        File path = CommonVar.getSpecificTempDir(this);
        // The task gets this activity and the page's path, plus the temp directory from CommonVar,
        // before execute.
        downThread = new PhotoDownTask(this, downPath);
        downThread.setTempDir(path);
        downThread.setResultListener(new PhotoDownTask.ResultListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();

            }

            @Override
            public void onFailed(int code) {
                loadingDialog.dismiss();
                makeText(R.string.photo_download_text_fail);
            }
        });
        // CommonVar.DY_IP is the task's single execute argument.
        downThread.execute(CommonVar.DY_IP);
    }

    private void makeText(int text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.CustomDialog, R.string.device_photo_download);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
    }

}
