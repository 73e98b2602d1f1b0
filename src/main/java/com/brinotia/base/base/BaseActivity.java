/*
 * Base class that wires up every screen in onCreate: it sets the shortcut fields, builds a
 * main-thread handler that forwards each message to handleMsg, applies full-screen flags, sets the
 * layout from getContentView and adds the screen to ActivityManager. onDestroy removes the screen
 * from ActivityManager and closes the loading dialog. onActivityResult passes each result to
 * PhotoUtils. The loading dialog is created on first use and reused afterwards, and every access
 * to it is posted to the UI thread.
 */
package com.brinotia.base.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.R;
import com.brinotia.base.ad.video.VideoAdManager;
import com.brinotia.base.util.ActivityManager;
import com.brinotia.base.util.PhotoUtils;

/**
 * The base of the app's screens: content view, header and back, full screen, a main-thread handler
 * that hands every message to handleMsg, the loading dialog and the registry of open screens.
 */
public abstract class BaseActivity extends Activity {
    protected static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected Activity activity;
    protected Context context;
    protected Handler handler;
    protected String TAG;
    protected VideoAdManager videoManager;

    private Dialog loadingDialog;
    private TextView tvLoading;

    protected abstract int getContentView();

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        TAG = getClass().getSimpleName();
        // Every message is handed to handleMsg, so a subclass overrides handleMsg instead of
        // building its own handler.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // The video manager is shared, so each new screen points it at itself and clears any
        // listener an earlier screen had set.
        videoManager = VideoAdManager.getInstance(this, null);
        if (isFullScreen()) {
            // Window features must be requested before any content is set, so this block has to
            // stay above setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getContentView());
        // Paired with removeActivity in onDestroy, so ActivityManager holds only screens that have
        // not yet been destroyed.
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        // A dialog still showing when its activity is destroyed is leaked by the window manager,
        // so it is closed before super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen passes its results to PhotoUtils, which lets photo picking and cropping
        // finish from whichever screen started them.
        PhotoUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    public void handleMsg(Message msg) {
    }

    public void setHeaderText(String text) {
        TextView tvHeader = findViewById(R.id.tv_header_title);
        // Layouts without a header title are skipped rather than failing.
        if (tvHeader != null) {
            tvHeader.setText(text);
        }
    }

    public void showBack(View view) {
        goBack();
    }

    public void goBack() {
        finish();
    }

    public void startToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void changeVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public String getStringResource(int resId) {
        return getString(resId);
    }

    /**
     * The banner ad of a game screen; the ad service is not rebuilt, so the container stays empty.
     */
    protected void initAd(ViewGroup container) {
    }

    public void startToMakeMoneyActivity(View view) {
        GameApplication.getInstance().showMakeMoney(this);
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.aiword_loading));
    }

    /**
     * Shows the loading dialog, or changes its text when it is already shown; safe from any thread.
     */
    public void showLoadingDialog(final String msg) {
        runOnUiThread(() -> {
            // Showing a dialog for a finishing activity can throw BadTokenException, so the
            // request is dropped once the screen is closing.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.aiword_dialog_loading);
                // Not cancelable, so the back key leaves it open and only disMissLoadingDialog
                // closes it.
                loadingDialog.setCancelable(false);
                tvLoading = loadingDialog.findViewById(R.id.tv_aiword_loading);
            }
            tvLoading.setText(msg);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void disMissLoadingDialog() {
        // The close request goes through runOnUiThread as well, so it runs after any show that the
        // same thread posted earlier.
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }
}
