/*
 * Base fragment that tells its subclass about the device connection each time it starts. It reads
 * the state from the application, which must be an AppContext, and passes it to the abstract
 * updateConnectUI.
 */
package com.lorrador.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrador.main.AppContext;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        queryConnectState();

    }

    /**
     * 查询连接状态
     */
    private void queryConnectState() {
        FragmentActivity activity = getActivity();
        // Before the fragment is attached, getActivity returns null, and the update is skipped.
        if (activity != null) {
            AppContext appContext = (AppContext) activity.getApplication();
            boolean connectState = appContext.isConnected();
            updateConnectUI(connectState);
        }
    }

    /**
     * 根据连接状态更新UI
     *
     * @param connectState 连接状态，true位连接状态，false为断开状态
     */
    public abstract void updateConnectUI(boolean connectState);

}
