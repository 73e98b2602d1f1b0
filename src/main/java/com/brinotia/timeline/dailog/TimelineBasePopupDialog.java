/*
 * Builds a popup menu whose items are added one at a time. The constructor inflates the menu's
 * LinearLayout and sets it as the content, addItem appends a text row whose click first dismisses
 * the menu and then runs the action, and showPopupWindow drops the menu below an anchor view.
 * Width and height wrap the items.
 */
package com.brinotia.timeline.dailog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinotia.game.R;

/**
 * 弹出菜单：一列文字选项，点击后关闭菜单并执行对应操作
 */
public class TimelineBasePopupDialog extends PopupWindow {
    protected Activity activity;
    private LinearLayout llMenu;

    public TimelineBasePopupDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        llMenu = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_timeline_popup_menu, null);
        setContentView(llMenu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with focusable and outside-touchable, lets a tap outside the menu
        // or the back key close it.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void addItem(String text, Runnable action) {
        // Inflated against llMenu so its layout params come from the menu, but not attached until
        // addView.
        TextView tvItem = (TextView) LayoutInflater.from(activity).inflate(R.layout.adapter_timeline_popup_item, llMenu, false);
        tvItem.setText(text);
        tvItem.setOnClickListener(v -> {
            // Dismisses first, so an action that opens another dialog or leaves the screen doesn't
            // leave this menu showing.
            dismiss();
            action.run();
        });
        llMenu.addView(tvItem);
    }

    public void showPopupWindow(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }
}
