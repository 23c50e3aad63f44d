/*
 * Shows a two-page ViewPager, with the device album on page 0 and the phone album on page 1, and
 * two header buttons that act as its tabs. onCreateView measures the screen, wires the buttons,
 * then builds the pager. The buttons have to exist before the text colour is set on
 * radiobuttonRight. A button tap moves the pager through MyOnClickListener, and the pager's
 * selection callback swaps the two buttons' backgrounds and records the page in currIndex.
 */
package com.lorrador.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.MyFragmentPagerAdapter;
import com.lorrador.ui.albums.FragmentDevice;
import com.lorrador.ui.albums.FragmentPhone;
import com.lorrador.ui.base.BaseFragment;
import com.szshanhai.lorrador.R;

import java.util.ArrayList;

public class HomePhotoFragment extends BaseFragment {

    /**
     * 动画图片偏移量
     */
    private int offset = 0;
    /**
     * 动画图片宽度
     */
    private int bottomLineWidth;
    /**
     * 页卡总数
     */
    public static final int num = 2;
    /**
     * 上个页卡编号
     */
    private int currIndex = 0;
    /**
     * 第一页
     */
    private int position_one;
    /**
     * The left button is the tab for page 0 and the right one for page 1. The indexes given to
     * MyOnClickListener and the cases in onPageSelected must match this.
     */
    private Button radiobuttonLeft;
    private Button radiobuttonRight;

    private ViewPager mPager;//页卡内容
    /**
     * Insertion order sets page order: device first, phone second.
     */
    private ArrayList<Fragment> fragmentsList;

    public static HomePhotoFragment newInstance() {
        return new HomePhotoFragment();
    }

    private FragmentDevice device;
    private Fragment phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_home, null);
        InitWidth(view);
        InitTextView(view);
        InitViewPager(view);
        if (getContext() != null) {
            // onPageSelected changes only backgrounds, so page selection never changes this text
            // colour on the right tab again.
            radiobuttonRight.setTextColor(ContextCompat.getColor(getContext(), R.color.lightwhite));
        }
        return view;
    }

    /*
     * 初始化头标
     */
    private void InitTextView(View view) {
        radiobuttonLeft = view.findViewById(R.id.btn_radiobutton_left);
        radiobuttonRight = view.findViewById(R.id.btn_radiobutton_right);

        radiobuttonLeft.setOnClickListener(new MyOnClickListener(0));
        radiobuttonRight.setOnClickListener(new MyOnClickListener(1));
    }

    /*
     *
     *初始化 ViewPage
     */
    private void InitViewPager(View view) {
        mPager = view.findViewById(R.id.vPager);
        fragmentsList = new ArrayList<>();

        // New page fragments are made on every onCreateView and passed to the child fragment
        // manager, so they belong to this fragment rather than to the activity.
        device = new FragmentDevice();
        phone = new FragmentPhone();

        fragmentsList.add(device);
        fragmentsList.add(phone);

        //给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }

    private void InitWidth(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            // If there is no activity, dm keeps its zero width, which gives offset 0 and
            // position_one 0.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int screenW = dm.widthPixels;
        // Integer math with num 2. For a 1080-pixel screen with bottomLineWidth still 0, offset =
        // (540 - 0) / 2 = 270 and position_one = 540 + 270 = 810.
        offset = (screenW / num - bottomLineWidth) / num;
        position_one = screenW / num + offset;

    }

    /**
     * ViewPager指针（切换）事件
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Drawables are reloaded only when the page actually changes, judged against
                    // the previous page held in currIndex.
                    if (0 != currIndex) {
                        radiobuttonLeft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_home_photo_tab_device_selected));
                        radiobuttonRight.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_home_photo_tab_device_normal));
                    }
                    break;
                case 1:
                    if (1 != currIndex) {
                        radiobuttonLeft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_home_photo_tab_device_normal));
                        radiobuttonRight.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_home_photo_tab_device_selected));
                    }
                    break;

            }
            // Updated after the switch so the comparisons above see the previous page.
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void updateConnectUI(boolean connectState) {


    }

    /*
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
