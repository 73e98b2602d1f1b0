/*
 * Builds a full-screen result panel from dialog_result_view and shows it by adding itself to the
 * activity's content, with a parent meaning it is shown. init wires fixed button codes that
 * consult a stored listener. The text overloads of showDialogView fill the title, award and
 * description and set up the next and close buttons. The bitmap overload instead fills the share
 * image and the left button. Each overload leaves the widgets the other one handles as an earlier
 * call left them. dismiss detaches the view and recycles any bitmap it holds, so a bitmap passed
 * in belongs to this view from then on.
 */
package com.brinotia.game.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;

public class ResultDialogView extends LinearLayout {

    /**
     * Only addContentView is used from it, so any Activity works.
     */
    private Activity activity;
    private ResultOnClickListener viewOnClickListener;

    private TextView tvTitle;
    private TextView tvAward;
    private TextView tvDescription;
    private TextView tvDouble;

    private Button btnClose;
    private Button btnLeft;
    private Button btnNext;
    private Button btnDouble;
    private Button btnDetail;
    private ImageButton ibShare;
    private LinearLayout llShare;
    /**
     * The bitmap currently shown in the share area. dismiss recycles it, so callers must not draw
     * it again after passing it in.
     */
    private Bitmap bitmap;

    public ResultDialogView(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_result_view, this);
        tvTitle = findViewById(R.id.tv_result_title);
        tvDescription = findViewById(R.id.tv_result_description);
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvAward = findViewById(R.id.tv_result_award);
        tvDouble = findViewById(R.id.tv_result_hint);

        llShare = findViewById(R.id.ll_share_image);
        ibShare = findViewById(R.id.ib_result_image);

        // The layout's btn_share button is held as btnLeft; the bitmap overload and setBtnCancel
        // relabel it.
        btnLeft = findViewById(R.id.btn_share);
        btnDouble = findViewById(R.id.btn_double);
        btnNext = findViewById(R.id.btn_next);
        btnClose = findViewById(R.id.btn_close);
        btnDetail = findViewById(R.id.btn_detail);

        // Codes reported from init are: next 1, left 3, double 2, detail 6 and share image 3. Each
        // handler reads the stored listener at click time and does nothing while it is null.
        btnNext.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(1);
            }
        });

        btnLeft.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(3);
            }
        });

        // Hidden before reporting, so doubling can be requested only once per showing.
        btnDouble.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                btnDouble.setVisibility(GONE);
                viewOnClickListener.click(2);
            }
        });

        btnDetail.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(6);
            }
        });

        ibShare.setOnClickListener(v -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(3);
            }
        });
    }

    /**
     * Nothing in this class hides the detail button again, so once enabled it stays visible across
     * later shows.
     */
    public void enableDetail() {
        if (btnDetail != null) {
            btnDetail.setVisibility(VISIBLE);
        }
    }

    /**
     * Passes no close hint, which hides the close button.
     */
    public void showDialogView(String title, int award, String content, boolean canDouble, ResultOnClickListener.NextType nextType, ResultOnClickListener viewOnClickListener) {
        showDialogView(title, award, content, canDouble, nextType, null, viewOnClickListener);
    }

    /**
     * closeHint only decides visibility: its text is never put on the button, and a visible close
     * button reports code 5. nextType must be non-null because its text and click type are read
     * directly.
     */
    public void showDialogView(String title, int award, String content, boolean canDouble, ResultOnClickListener.NextType nextType, String closeHint, ResultOnClickListener viewOnClickListener) {
        if (StringUtil.isEmpty(closeHint)) {
            btnClose.setVisibility(GONE);
        } else {
            btnClose.setVisibility(VISIBLE);
            btnClose.setOnClickListener(view -> {
                if (viewOnClickListener != null) {
                    viewOnClickListener.click(5);
                }
            });
        }
        // Title and description are made visible even when empty, unlike the bitmap overload,
        // which hides empty ones.
        tvTitle.setText(title);
        tvTitle.setVisibility(VISIBLE);
        tvAward.setText("金币 +" + award);
        tvDescription.setText(content);
        tvDescription.setVisibility(VISIBLE);
        setViewOnClickListener(viewOnClickListener);
        btnNext.setText(nextType.getResText());
        // Replaces the init handler, so next reports nextType's click type instead of 1, using
        // this call's listener argument rather than the field.
        btnNext.setOnClickListener(view -> {
            if (viewOnClickListener != null) {
                viewOnClickListener.click(nextType.getClickType());
            }
        });

        // The threshold here is 10, not 1. For example, award 5 with canDouble true hides doubling
        // here but shows it in the bitmap overload.
        if (award >= 10 && canDouble) {
            btnDouble.setVisibility(View.VISIBLE);
            tvDouble.setVisibility(View.VISIBLE);
        } else {
            btnDouble.setVisibility(View.GONE);
            tvDouble.setVisibility(View.GONE);
        }

        if (!isShowing()) {
            activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Leaves the close and next buttons as an earlier call set them.
     */
    public void showDialogView(String title, String content, int award, Bitmap bitmap, boolean canDouble, final ResultOnClickListener viewOnClickListener) {
        // Stored so that dismiss can recycle it.
        this.bitmap = bitmap;
        tvAward.setText("金币 +" + award);
        if (award > 0 && canDouble) {
            btnDouble.setVisibility(View.VISIBLE);
            tvDouble.setVisibility(View.VISIBLE);
        } else {
            btnDouble.setVisibility(View.GONE);
            tvDouble.setVisibility(View.GONE);
        }
        btnLeft.setText(ResultOnClickListener.NextType.BACK.getResText());
        btnLeft.setOnClickListener(view -> {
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

        // A recycled bitmap cannot be drawn, so one that is already recycled is treated like null
        // and the share area is hidden.
        if (bitmap != null && !bitmap.isRecycled()) {
            ibShare.setImageBitmap(bitmap);
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(content)) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setText(content);
            tvDescription.setVisibility(View.VISIBLE);
        }

        setViewOnClickListener(viewOnClickListener);

        if (!isShowing()) {
            activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void setViewOnClickListener(ResultOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }


    /**
     * Detaches first, then takes the bitmap off the ImageButton and hides the share area before
     * recycling it, so a later show never draws it. Throws NullPointerException when the view is
     * not attached.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (bitmap != null && !bitmap.isRecycled()) {
            ibShare.setImageBitmap(null);
            llShare.setVisibility(GONE);
            bitmap.recycle();
            bitmap = null;
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    /**
     * Overwrites the award line, not the description; null is ignored.
     */
    public void setContent(String content) {
        if (content != null) {
            tvAward.setText(content);
        }
    }

    /**
     * Relabels the left button and rebinds it to the type's click type. The stored listener is
     * read at click time, so later showDialogView calls change where the code goes.
     */
    public void setBtnCancel(ResultOnClickListener.NextType type) {
        if (btnLeft != null) {
            btnLeft.setText(type.getResText());
            btnLeft.setOnClickListener(v -> {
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
