/*
 * Lays out thumbnails in rows of three, up to nine in all, and loads each one with Glide. Every
 * tap opens the preview at that picture's index, using the full-size list built from all the
 * thumbnails. A null or empty list hides the view.
 */
package com.brinotia.base.component.imageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinotia.base.component.photoview.ImageData;
import com.brinotia.base.component.photoview.ImagePreViewDialogUtil;
import com.brinotia.base.util.AppUtils;
import com.brinotia.base.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine thumbnails, three a row; a tap previews the full pictures. No pictures hide it.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<String> thumbs, List<String> images) {
        // Old rows are removed first, so the view can be reused, for example in a list row,
        // without stacking pictures.
        removeAllViews();
        if (thumbs == null || thumbs.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final List<ImageData> preview = new ArrayList<>();
        for (int i = 0; i < thumbs.size(); i++) {
            ImageData data = new ImageData();
            data.setThumb(thumbs.get(i));
            // A missing or shorter image list falls back to the thumbnail, so the preview always
            // has one entry per thumbnail.
            data.setImage(images != null && i < images.size() ? images.get(i) : thumbs.get(i));
            preview.add(data);
        }
        int size = AppUtils.dip2px(getContext(), 90);
        int gap = AppUtils.dip2px(getContext(), 4);
        LinearLayout row = null;
        // For example, five thumbnails give rows at i = 0 and i = 3, so 3 then 2 pictures; a row
        // is created at i = 0, so row is never null when used.
        for (int i = 0; i < Math.min(9, thumbs.size()); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // The gap goes only to the right and bottom edges of each picture.
            params.setMargins(0, 0, gap, gap);
            row.addView(imageView, params);
            GlideUtils.setImage(getContext(), imageView, thumbs.get(i), 0);
            final int index = i;
            imageView.setOnClickListener(v -> {
                // The preview needs an Activity, so taps do nothing when the view was inflated
                // with another kind of context.
                if (getContext() instanceof Activity) {
                    ImagePreViewDialogUtil.showImagePreDialog((Activity) getContext(), preview, index);
                }
            });
        }
    }
}
