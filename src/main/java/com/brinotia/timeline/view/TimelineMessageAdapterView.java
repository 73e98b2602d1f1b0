/*
 * List-row form of the timeline message view, adding comment, flower and action buttons on top of
 * the parent's content display. The constructor passes the activity and config to
 * TimelineMessageContentView, then init binds the given item view, limits the title and content
 * lines and wires up the buttons. The click handlers read circleMessage only when clicked, so they
 * act on whichever message the latest refresh bound.
 */
package com.brinotia.timeline.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.timeline.dailog.TimelineMessagePopupDialog;
import com.brinotia.timeline.model.TimelineConfig;
import com.brinotia.timeline.model.TimelineMessage;

public class TimelineMessageAdapterView extends TimelineMessageContentView {

    private static final String TAG = "TimelineMessageAdapterView";

    private TextView tvState;

    ImageView ivFlower, ivComment, ivAction;

    private Activity activity;
    /**
     * Handed to the action popup together with the message.
     */
    private CallbackListener<TimelineMessage> listener;

    public TimelineMessageAdapterView(Activity root, View view, TimelineConfig config, CallbackListener<TimelineMessage> listener) {
        super(root, config);

        this.activity = root;
        this.listener = listener;

        init(view);
    }

    protected int getLayoutViewId() {
        return R.layout.adapter_timeline_message_item;
    }

    protected void init(View view) {
        // Runs before the lookups below, which use rootView and the title, content and annotation
        // views held by the parent.
        super.init(view);

        //显示标题
        tvUserTitle.setMaxLines(2);
        // Limits the title to 2 lines and the content to 4 to keep list rows short.
        tvUserContent.setMaxLines(4);

        tvUserAnnotation.setVisibility(View.GONE);

        tvState = rootView.findViewById(R.id.tv_timeline_message_state);
        //给评论按钮设定监听事件
        ivComment = rootView.findViewById(R.id.iv_circle_comment);
        ivComment.setOnClickListener(v -> {
            TimelineMessageViewHelper.showCircleMessageDetail(activity, circleMessage);
        });
        //给扩展按钮挂载事件
        ivAction = rootView.findViewById(R.id.iv_circle_action);
        ivAction.setOnClickListener(v -> {
            TimelineMessagePopupDialog dialog = new TimelineMessagePopupDialog(activity, circleMessage, listener);
            // Shows the popup anchored at the action icon, with offsets 0 and -20.
            dialog.showPopupWindow(ivAction, 0, -20);
        });
        //给点花按钮设定监听事件
        ivFlower = rootView.findViewById(R.id.iv_circle_flower);
        ivFlower.setOnClickListener(v -> {
            // Passes the parent's onRefresh to the flower helper along with the message.
            TimelineMessageViewHelper.flowerCircle(activity, circleMessage, onRefresh);
        });
    }


    public void refresh(TimelineMessage message) {
        super.refresh(message);

        // Shows the flowered icon when isMyGift is true, otherwise the black outline, so the icon
        // follows each refreshed message.
        ivFlower.setImageResource(circleMessage.isMyGift() ? R.drawable.headking_icon_flowered : R.drawable.headking_icon_flower_black);
        TimelineMessage.Category.getById(circleMessage.getCategory());
    }

    protected int getAnnotationVisibility() {
        // Always hides the annotation in list rows, in line with the GONE set in init.
        return View.GONE;
    }

}
