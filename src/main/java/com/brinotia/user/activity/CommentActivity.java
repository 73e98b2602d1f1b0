/*
 * Lets the user edit their signature. It loads the current one from the application's user, and on
 * submit trims it, rejects emoji, hands the text to the sync service, shows a toast and closes.
 */
package com.brinotia.user.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.brinotia.GameApplication;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.InputLengthFilter;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;

/**
 * Screen for editing the user's signature (个性签名), at most 50 characters.
 */
public class CommentActivity extends BaseActivity {
    private EditText etComment;

    @Override
    protected int getContentView() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("个性签名");
        etComment = findViewById(R.id.et_comment);
        etComment.setFilters(new InputFilter[]{new InputLengthFilter(50)});
        // getUser_2 must return a user here, as there is no null check.
        etComment.setText(GameApplication.getInstance().getUser_2().getComment());
    }

    public void submitComment(View view) {
        // Empty text is not rejected here; a trimmed empty string goes on to the emoji check and
        // to changeComment.
        String comment = etComment.getText().toString().trim();
        if (StringUtil.containsEmoji(comment)) {
            ToastUtil.showSystemToast(activity.getBaseContext(), "签名不支持表情符号", 0);
            return;
        }
        // The screen closes right after handing the text over; the toast does not wait for any
        // result.
        GameApplication.getInstance().getSyncService().changeComment(comment);
        ToastUtil.showSystemToast(activity.getBaseContext(), getString(R.string.rename_success), 0);
        finish();
    }
}
