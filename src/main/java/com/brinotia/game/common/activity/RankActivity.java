/*
 * Shows up to 50 players for the period picked in a radio group. Each button's tag is turned into
 * a RankType, and a request goes to the rank server. The result replaces the users list that
 * RankAdapter draws, and tapping a row opens that player in UserInfoDialog.
 */
package com.brinotia.game.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.dialog.UserInfoDialog;
import com.brinotia.game.common.model.InfoBeanResponse;
import com.brinotia.guess.model.RankType;
import com.brinotia.guess.server.RankInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜: the players with the most points of the day, week, month or all time; a row shows the
 * player's card.
 */
public class RankActivity extends BaseActivity {
    /**
     * This is the only data the adapter reads. It is refilled whole on each load, so a row
     * position is also an index into this list.
     */
    private final List<InfoBeanResponse> users = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("排行榜");
        ListView lvRank = findViewById(R.id.lv_rank);
        adapter = new RankAdapter();
        lvRank.setAdapter(adapter);
        // position indexes users directly; this holds because every change to users is followed by
        // notifyDataSetChanged.
        lvRank.setOnItemClickListener((parent, view, position, id) -> new UserInfoDialog(activity, users.get(position)).show());
        RadioGroup rgType = findViewById(R.id.rg_rank_type);
        rgType.setOnCheckedChangeListener((group, checkedId) -> loadRank(RankType.getRankType(
                String.valueOf(group.findViewById(checkedId).getTag()))));
        // Checking the day button fires the listener set above, which makes the first request, so
        // that listener must be attached before this line.
        rgType.check(R.id.rb_rank_day);
    }

    private void loadRank(RankType type) {
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog();
        BaseUrlConfig.buildRankServer().create(RankInterface.class).getRankList(type.getType(), 50)
                .enqueue(new AiwordCallback<BaseResponse<List<InfoBeanResponse>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<InfoBeanResponse>> body) {
                        disMissLoadingDialog();
                        // A null body or result leaves the list empty instead of showing the
                        // previous period.
                        users.clear();
                        if (body != null && body.getResult() != null) {
                            users.addAll(body.getResult());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure the previous list stays on screen.
                        disMissLoadingDialog();
                        ToastUtil.showSystemLongToast(context, "排行榜加载失败：" + msg);
                    }
                });
    }

    /**
     * Rows reuse convertView, and every field is set on each bind. The rank shown is position + 1.
     */
    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_rank, parent, false);
            }
            InfoBeanResponse user = users.get(position);
            ((TextView) convertView.findViewById(R.id.tv_rank_index)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(user.getNickName());
            ((TextView) convertView.findViewById(R.id.tv_rank_score)).setText(user.getScore() + "分");
            // The default head image is used when the avatar cannot be shown.
            GlideUtils.setCircleImage(activity, (ImageView) convertView.findViewById(R.id.iv_rank_avatar), user.getAvatar(),
                    R.drawable.icon_head_default4);
            return convertView;
        }
    }
}
