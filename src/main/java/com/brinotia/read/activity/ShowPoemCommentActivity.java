/*
 * Loads from the rank server the one reported poem comment whose uuid comes in param_1, and shows
 * it through PoemCommentRecycleAdapter. The adapter's callback ends the screen for code 4,
 * reported as a deletion, and opens the comment's poem for any other code. A missing comment or a
 * failed request also ends the screen with a toast.
 */
package com.brinotia.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.read.adapter.PoemCommentRecycleAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.PoemComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 被举报的诗词点评：param_1 为点评的 uuid（举报内容）；可删除，或查看原诗。
 */
public class ShowPoemCommentActivity extends BaseActivity {
    /**
     * This holds at most one comment, the one loaded in onSuccess. showPoem reads its first entry.
     */
    private final List<PoemComment> comments = new ArrayList<>();
    private PoemCommentRecycleAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_poem_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("诗词点评");
        RecyclerView rvComments = findViewById(R.id.rv_poem_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // Code 4 is treated as the comment being deleted. Any other code goes to showPoem with a
        // null View, which showPoem does not read.
        adapter = new PoemCommentRecycleAdapter(this, null, comments, (comment, code) -> {
            if (code == 4) {
                ToastUtil.showSystemLongToast(getApplicationContext(), "点评已删除");
                finish();
            } else {
                showPoem(null);
            }
        });
        rvComments.setAdapter(adapter);
        String commentUuid = getIntent().getStringExtra("param_1");
        BaseUrlConfig.buildRankServer().create(ReadInterface.class)
                .getPoemComment(GameApplication.getInstance().getUser_2().getDeviceId(), commentUuid)
                .enqueue(new AiwordCallback<BaseResponse<PoemComment>>() {
                    @Override
                    public void onSuccess(BaseResponse<PoemComment> response) {
                        // A response with no result means the comment is gone, so the screen
                        // closes instead of showing an empty list.
                        if (response.getResult() == null) {
                            ToastUtil.showSystemLongToast(getApplicationContext(), "点评不存在或已删除");
                            finish();
                            return;
                        }
                        // The comment is added before update so the adapter receives the list that
                        // holds it.
                        comments.add(response.getResult());
                        adapter.update(comments);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(getApplicationContext(), "加载失败，请重试");
                        finish();
                    }
                });
    }

    /**
     * 查看原诗
     */
    public void showPoem(View view) {
        // Until the comment has loaded there is no poem id to open, so the tap does nothing.
        if (comments.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ShowPoemDetailActivity.class);
        intent.putExtra("param_1", comments.get(0).getPoemId());
        startActivity(intent);
    }
}
