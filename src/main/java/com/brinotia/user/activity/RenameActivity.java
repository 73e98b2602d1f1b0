/*
 * Lets the user change their nickname. The edit field is pre-filled with the current name and
 * limited by a 20-unit input filter. On submit, the name is checked in order for network,
 * emptiness, equality with the current name and emoji. A name that passes goes to the sync
 * service, and the screen closes.
 */
package com.brinotia.user.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brinotia.GameApplication;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.InputLengthFilter;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.net.BaseHttpUtil;
import com.brinotia.game.R;

public class RenameActivity extends BaseActivity {
    private EditText et_name;
    /**
     * Set in submitRename and read by changeName, so changeName depends on a validated value being
     * stored here first.
     */
    private String newName;

    @Override
    protected int getContentView() {
        return R.layout.activity_rename;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData because updateName writes into the field that
        // initView looks up.
        initView();
        initData();
        setHeaderText("更改名称");
    }

    private void initView() {
        et_name = findViewById(R.id.et_name);
        InputFilter[] filters = { new InputLengthFilter(20) };
        et_name.setFilters(filters);
    }

    private void initData() {
        updateName();
    }

    private void updateName() {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        et_name.setText(user.getNickName());
    }


    public void submitRename(View view) {
        if (BaseHttpUtil.isNetConnected(context)){
            // Trimming happens before the checks, so " Bob " becomes "Bob" and is rejected as
            // unchanged when the current nickname is "Bob".
            newName = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(newName)){
                ToastUtil.showSystemToast(activity.getBaseContext(), activity.getResources().getString(R.string.name_is_not_null), 0);
                return;
            }
            UserMetaData user = GameApplication.getInstance().getUser_2();
            if (newName.equals(user.getNickName())){
                ToastUtil.showSystemToast(activity.getBaseContext(), activity.getResources().getString(R.string.name_is_same), 0);
                return;
            }
            if (StringUtil.containsEmoji(newName)){
                ToastUtil.showSystemToast(activity.getBaseContext(), activity.getResources().getString(R.string.name_not_support_emoji), 0);
                return;
            }
            changeName();
        }else {
            ToastUtil.showSystemToast(activity.getBaseContext(),"网络未连接",0);
        }
    }

    private void changeName() {
        // The success toast and finish follow right after the sync call, without waiting for or
        // checking any result.
        GameApplication.getInstance().getSyncService().changeName(newName);
        ToastUtil.showSystemToast(activity.getBaseContext(), activity.getResources().getString(R.string.rename_success), 0);
        finish();
    }

}
