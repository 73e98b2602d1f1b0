package com.brinotia.base.fragment;

import android.app.Fragment;

import com.brinotia.base.base.BaseActivity;

/**
 * A tab of a screen; its host calls readyToShow when the tab becomes visible. The loading dialog
 * is the host screen's.
 */
public class BaseTabFragment extends Fragment {

    public void readyToShow() {
    }

    /**
     * Does nothing unless the host is a BaseActivity, which includes when the fragment is detached
     * and getActivity is null.
     */
    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void disMissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).disMissLoadingDialog();
        }
    }
}
