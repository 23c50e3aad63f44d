/*
 * Shows the phone album screen with a photo tile and a video tile that open the local photo and
 * video grids. onCreateView binds the views with ButterKnife, reads the screen width and sizes
 * both tiles to full width and 5/13 of it in height; onDestroyView releases the bindings. A tap on
 * either tile first checks storage permission and shows a toast instead of opening anything when
 * it is not granted.
 */
package com.lorrador.ui.albums;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.permission.PermissionUtils;
import com.lorrador.ui.albums.phone.NativePhotoGridActivity;
import com.lorrador.ui.albums.phone.NativeVideoGridActivity;
import com.szshanhai.lorrador.R;

/**
 * 手机相册界面
 *
 */

public class FragmentPhone extends Fragment {

    /**
     * Set in onCreateView and unbound in onDestroyView, after which the view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.layout_iv_main_photo)
    ImageView mainPhoto;
    @BindView(R.id.layout_iv_main_video)
    RelativeLayout mainVideo;

    //手机屏幕宽高
    private int phoneWidth;
    private int phoneHeight;
    @BindView(R.id.layout_iv_main_video_image)
    ImageView mainImageVideo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_phone, null);
        unbinder = ButterKnife.bind(this, view);
        // Must run before the two sizing calls, which read phoneWidth; otherwise both tiles get
        // width and height 0.
        getPhoneSize();
        setMianViewSize(mainImageVideo);
        setMianViewSize(mainPhoto);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.layout_iv_main_photo, R.id.layout_iv_main_video})
    public void onViewClicked(View view) {

        // The permission check comes before the id switch, so it covers both tiles.
        if(!PermissionUtils.writeStorage(getContext(), getActivity())) {
            Toast.makeText(getContext(), R.string.main_toast_need_storage_permission, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (view.getId()) {
            case R.id.layout_iv_main_photo:
                startActivity(new Intent(getActivity(), NativePhotoGridActivity.class));
                break;
            case R.id.layout_iv_main_video:
                startActivity(new Intent(getActivity(), NativeVideoGridActivity.class));
                break;
        }
    }

    /**
     * 获取手机分辨率
     */
    private void getPhoneSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        phoneWidth = dm.widthPixels;
        phoneHeight = dm.heightPixels;
    }


    private void setMianViewSize(@NonNull View view) {
        // Example: on a 720-pixel-wide screen, 720 / 13 = 55.38, times 5 = 276.92, truncated to
        // 276.
        int height = (int) ((phoneWidth / 13f) * 5f);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = phoneWidth;
        view.setLayoutParams(layoutParams);
    }

    private void setSubViewSize(@NonNull View view) {
        // Half of 5/9 of the width: for 1080 pixels, 1080 / 9 = 120, times 5 = 600, halved to 300.
        int height = (int) ((phoneWidth / 9f) * 5f);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height / 2;
        layoutParams.width = phoneWidth;
        view.setLayoutParams(layoutParams);
    }


}
