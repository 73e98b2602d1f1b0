/*
 * Builds a full-screen result panel from the dialog_result_list layout and shows it by adding
 * itself to the host activity's content, so being shown means having a parent. The constructor
 * inflates the layout and wires fixed button handlers. showDialogView then fills the award, texts
 * and answer grid, stores the listener those handlers consult, and attaches the view once; dismiss
 * detaches it. Button presses reach the caller only as integer codes through
 * ResultOnClickListener.click, while grid taps go straight to the activity's showIdiomDetail.
 */
package com.brinotia.game.common.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.component.WrapContentGridView;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.adapter.IdiomListAdapter;

import java.util.List;

public class ResultDialogList extends LinearLayout {

    /**
     * Typed as GameBaseActivity rather than Context because showDialogView needs addContentView
     * and grid taps need showIdiomDetail.
     */
    private GameBaseActivity activity;
    /**
     * Read at click time by the handlers set in init and setBtnCancel. It stays null until
     * showDialogView runs, and while it is null those buttons do nothing.
     */
    private ResultOnClickListener viewOnClickListener;

    private TextView tvTitle;
    private TextView tvAward;
    private TextView tvContent;
    private TextView tvDouble;

    private Button btnBack;
    private Button btnNext;
    private Button btnDouble;
    private Button btnShare;
    private WrapContentGridView gridView;
    private IdiomListAdapter adapter;
    private List<String> answers;

    public ResultDialogList(GameBaseActivity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_result_list, this);
        tvTitle = findViewById(R.id.tv_result_title);
        tvAward = findViewById(R.id.tv_result_award);
        tvDouble = findViewById(R.id.tv_result_hint);
        tvContent = findViewById(R.id.tv_result_description);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        btnBack = findViewById(R.id.btn_back);
        btnDouble = findViewById(R.id.btn_double);
        btnNext = findViewById(R.id.btn_next);
        btnShare = findViewById(R.id.btn_share);

        gridView = findViewById(R.id.wcgv_idiom_list);

        // Reports code 1. The back handler below reports 3 until showDialogView replaces it with
        // its own.
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewOnClickListener != null) {
                    viewOnClickListener.click(1);
                }
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewOnClickListener != null) {
                    viewOnClickListener.click(3);
                }
            }
        });

        // Hides itself before reporting code 2, so doubling can be requested only once per
        // showing. With no listener the button stays visible and the tap is ignored.
        btnDouble.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                btnDouble.setVisibility(GONE);
                viewOnClickListener.click(2);
            }
        });

        btnShare.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(3);
            }
        });
    }


    /**
     * Safe to call again while shown: every widget is refreshed, and the view is attached only if
     * it has no parent.
     */
    public void showDialogView(String title, String content, int award, List<String> answers, boolean canDouble, final ResultOnClickListener viewOnClickListener) {
        this.answers = answers;
        tvAward.setText("金币 +" + award);
        // Doubling needs a positive award. For example, award 0 with canDouble true still hides
        // both the button and its hint.
        if (award > 0 && canDouble) {
            btnDouble.setVisibility(View.VISIBLE);
            tvDouble.setVisibility(View.VISIBLE);
        } else {
            btnDouble.setVisibility(View.GONE);
            tvDouble.setVisibility(View.GONE);
        }
        if (tvContent != null) {
            if (StringUtil.isEmpty(content)) {
                tvContent.setVisibility(GONE);
            } else {
                tvContent.setVisibility(VISIBLE);
            }
            tvContent.setText(content);
        }
        // Replaces the init handler for back with one that captures this call's listener argument
        // instead of reading the field. It reports BACK's click type rather than 3.
        btnBack.setText(ResultOnClickListener.NextType.BACK.getResText());
        btnBack.setOnClickListener(view -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(ResultOnClickListener.NextType.BACK.getClickType());
            }
        });
        if (StringUtil.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        // A fresh adapter is built on each call, so the grid reflects the answers passed this
        // time.
        adapter = new IdiomListAdapter(activity, answers);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes this call's answers argument by the tapped position. The list must
                // therefore keep the order and size it had when handed to the adapter.
                String text = answers.get(i);
                activity.showIdiomDetail(text);
            }
        });

        // Stored before attaching, so the handlers wired in init respond as soon as the view
        // appears.
        setViewOnClickListener(viewOnClickListener);

        if (!isShowing()) {
            activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void setViewOnClickListener(ResultOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }


    /**
     * Call this only while shown. With no parent the cast yields null and removeView throws
     * NullPointerException.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    /**
     * Overwrites the award line, not the description. A null content leaves it unchanged.
     */
    public void setContent(String content) {
        if (content != null) {
            tvAward.setText(content);
        }
    }

    /**
     * Swaps the back button's text and code. The new handler reads the stored listener at click
     * time, and it stays until the next showDialogView resets the button to BACK.
     */
    public void setBtnCancel(ResultOnClickListener.NextType type) {
        if (btnBack != null) {
            btnBack.setText(type.getResText());
            btnBack.setOnClickListener(view -> {
                if (viewOnClickListener != null) {
                    viewOnClickListener.click(type.getClickType());
                }
            });
        }
    }

    public void setBtnDouble(String doubleText) {
        if (btnDouble != null) {
            btnDouble.setText(doubleText);
        }
    }

}
