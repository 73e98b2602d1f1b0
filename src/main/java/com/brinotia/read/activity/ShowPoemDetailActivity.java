/*
 * Shows one poem fetched by the id in the "param_1" intent extra, lets a logged-in user toggle it
 * as a favourite, and lists its comments with load-more paging plus a box for posting a comment or
 * a reply. onCreate reads the id, builds the views, then loads the poem; the first comment page is
 * requested only after a non-null poem arrives. Comment pages are chained through compareTime,
 * where null or empty means the first page, and a successful post resets it so the list reloads
 * from the start. onComment is handed to the comment adapter and reacts to code 4 (a comment was
 * deleted) and code 6 (reply to a comment). replyComment keeps the reply target until closeComment
 * clears it.
 */
package com.brinotia.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.AiwordEmptyView;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.read.adapter.PoemCommentRecycleAdapter;
import com.brinotia.read.api.ReadInterface;
import com.brinotia.read.model.PoemComment;
import com.brinotia.read.model.PoemSearchResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 诗词详情：param_1 为诗词 id；收藏，点评列表（上拉加载更多），发表点评或回复。
 */
public class ShowPoemDetailActivity extends BaseActivity {
    private String poemId;
    /**
     * Null until loadPoem succeeds; showFav returns early while it is null, and the author click
     * that uses it in showAuthor is only wired after it is set.
     */
    private PoemSearchResult poem;
    private ImageButton ibFav;
    private EditText etComment;
    private PoemCommentRecycleAdapter adapter;
    /**
     * Owned by the activity and never reassigned, only cleared and refilled in place, so the
     * adapter updates and onComment always work on the same list object.
     */
    private final List<PoemComment> comments = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Cursor returned with the last comment page; while it is null or empty the next load is
     * treated as the first page, which replaces the list instead of appending to it.
     */
    private String compareTime;
    /**
     * Comment being answered; while non-null, sendComment adds its uuid as replyCommentUuid so the
     * post becomes a reply.
     */
    private PoemComment replyComment;

    @Override
    protected int getContentView() {
        return R.layout.activity_poem_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("诗词详情");
        poemId = getIntent().getStringExtra("param_1");
        // initView must run before loadPoem because the load callbacks use adapter, ibFav and
        // smartRefreshLayout.
        initView();
        loadPoem();
    }

    private void initView() {
        ibFav = findViewById(R.id.ib_poem_fav);
        etComment = findViewById(R.id.et_comment_content);
        RecyclerView rvComments = findViewById(R.id.rv_poem_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // onComment is a field initializer, so it is already set when onCreate calls initView and
        // the adapter never receives null.
        adapter = new PoemCommentRecycleAdapter(this, poemId, comments, onComment);
        adapter.setEmptyView(AiwordEmptyView.buildEmptyView(getApplicationContext(), 0, "还没有点评，快来抢沙发", null));
        rvComments.setAdapter(adapter);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is off; only load-more is used, and each load-more fetches the page
        // after the current compareTime.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(layout -> loadComments());
    }

    private void loadPoem() {
        // The loading dialog is dismissed in both callbacks, so neither outcome leaves it showing.
        showLoadingDialog();
        UserMetaData user = GameApplication.getInstance().getUser_2();
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).getPoemDetail(user.getDeviceId(), poemId)
                .enqueue(new AiwordCallback<BaseResponse<PoemSearchResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<PoemSearchResult> response) {
                        disMissLoadingDialog();
                        poem = response.getResult();
                        // A null poem closes the screen with a toast instead of showing empty
                        // fields; the failure branch below also finishes.
                        if (poem == null) {
                            ToastUtil.showSystemLongToast(getApplicationContext(), "诗词不存在");
                            finish();
                            return;
                        }
                        ((TextView) findViewById(R.id.tv_poem_title)).setText(poem.getTitle());
                        ((TextView) findViewById(R.id.tv_poem_author)).setText("〔" + poem.getDynasty() + "〕" + poem.getAuthor());
                        ((TextView) findViewById(R.id.tv_poem_content)).setText(poem.getContent());
                        // 作者的其他诗词
                        findViewById(R.id.tv_poem_author).setOnClickListener(v -> showAuthor());
                        // Both calls need a non-null poem, so the first comment page is only
                        // requested from here, after the poem has loaded.
                        refreshFav();
                        loadComments();
                    }

                    @Override
                    public void onFailed(String msg) {
                        disMissLoadingDialog();
                        ToastUtil.showSystemLongToast(getApplicationContext(), "加载失败，请重试");
                        finish();
                    }
                });
    }

    private void showAuthor() {
        Intent intent = new Intent(this, SearchPoemResultListActivity.class);
        // param_1 carries the author name and param_2 the search kind "author" for
        // SearchPoemResultListActivity.
        intent.putExtra("param_1", poem.getAuthor());
        intent.putExtra("param_2", "author");
        startActivity(intent);
    }

    private void loadComments() {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).listPoemComment(user.getDeviceId(), poemId, compareTime)
                .enqueue(new AiwordCallback<BaseResponse<ResultWithCompareTime<PoemComment>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultWithCompareTime<PoemComment>> response) {
                        // 没有 compareTime 是第一页，先清掉旧的点评
                        if (StringUtil.isEmpty(compareTime)) {
                            comments.clear();
                        }
                        // Appends the page and stores the server's cursor. Example: the first load
                        // sends a null compareTime, clears the list, adds page 1 and keeps the
                        // returned cursor; the next load-more sends that cursor and appends page 2
                        // below it.
                        comments.addAll(response.getResult().getData());
                        compareTime = response.getResult().getCompareTime();
                        adapter.update(comments);
                        // Ends the load-more footer; the list is already updated at this point.
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The load is marked as failed while compareTime is left unchanged, so the
                        // next pull asks for the same page again.
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    private void refreshFav() {
        // The icon mirrors poem.isMyFav(), so it must be called again after every change to that
        // flag.
        ibFav.setImageResource(poem.isMyFav() ? R.drawable.read_icon_favorite_yes : R.drawable.read_icon_favorite_no);
    }

    /**
     * 收藏或取消收藏；未登录时先去登录。
     */
    public void showFav(View view) {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // The login check comes before the null check on poem, so a logged-out user is sent to log
        // in even before the poem has loaded.
        if (!user.isLoggin()) {
            GameApplication.getInstance().showLoginBingding(this);
            return;
        }
        if (poem == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", user.getDeviceId());
        params.put("poemId", poemId);
        ReadInterface service = BaseUrlConfig.buildRankServer().create(ReadInterface.class);
        // The target state is computed up front, but poem.setMyFav runs only on success, so a
        // failed request leaves both the flag and the icon unchanged.
        final boolean fav = !poem.isMyFav();
        (fav ? service.saveFavPoem(params) : service.deleteFavPoem(params))
                .enqueue(new AiwordCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        poem.setMyFav(fav);
                        refreshFav();
                    }
                });
    }

    public void sendComment(View view) {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        if (!user.isLoggin()) {
            GameApplication.getInstance().showLoginBingding(this);
            return;
        }
        // Text is trimmed before the check, so input made only of whitespace counts as empty and
        // is not sent.
        String content = etComment.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showSystemLongToast(getApplicationContext(), "请输入点评内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", user.getDeviceId());
        // String.valueOf turns a null nickname into the text "null" instead of omitting the field.
        params.put("nickName", String.valueOf(user.getNickName()));
        // The avatar field is left out when it is empty rather than sent blank.
        if (!StringUtil.isEmpty(user.getAvatar())) {
            params.put("avatar", user.getAvatar());
        }
        params.put("poemId", poemId);
        params.put("content", content);
        // Without a reply target the comment is posted on the poem itself.
        if (replyComment != null) {
            params.put("replyCommentUuid", replyComment.getCommentUuid());
        }
        BaseUrlConfig.buildRankServer().create(ReadInterface.class).commentPoem(params)
                .enqueue(new AiwordCallback<BaseResponse<PoemComment>>() {
                    @Override
                    public void onSuccess(BaseResponse<PoemComment> response) {
                        // When the server refuses, its message is shown, and both the typed text
                        // and the reply target are kept so the user can retry.
                        if (!response.isSuccess()) {
                            ToastUtil.showSystemLongToast(getApplicationContext(), response.getMsg());
                            return;
                        }
                        ToastUtil.showSystemLongToast(getApplicationContext(), "点评成功");
                        // Clears the input and reply target first, then resets the cursor so
                        // loadComments fetches the first page and clears the old rows, bringing in
                        // the new comment.
                        closeComment(null);
                        compareTime = null;
                        loadComments();
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(getApplicationContext(), "点评失败：" + msg);
                    }
                });
    }

    /**
     * 取消回复，下一条点评发给诗词本身。
     */
    public void closeComment(View view) {
        // sendComment also calls this with a null view after a successful post; the view argument
        // is not used.
        replyComment = null;
        etComment.setText(null);
        etComment.setHint(R.string.read_comment_hint);
    }

    /**
     * 4：点评已删除；6：回复这条点评。
     */
    private final CallbackListener<PoemComment> onComment = (target, code) -> {
        // Code 4 removes every entry whose uuid matches, including any duplicates from overlapping
        // pages; the Iterator allows removal while walking the list.
        if (code == 4) {
            Iterator<PoemComment> iterator = comments.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getCommentUuid().equals(target.getCommentUuid())) {
                    iterator.remove();
                }
            }
            adapter.update(comments);
        } else if (code == 6) {
            // Code 6 only records the target and changes the hint; nothing is sent until
            // sendComment runs.
            replyComment = target;
            etComment.setHint("回复：" + target.getContent());
        }
    };
}
