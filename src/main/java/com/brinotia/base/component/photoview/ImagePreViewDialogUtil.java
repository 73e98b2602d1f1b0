/*
 * Builds a full-screen dialog holding a ViewPager, whose adapter creates one ImageView per picture
 * as pages are needed, plus a label showing "position/total". The adapter, the page listener and
 * the click handlers all read the images list and the dialog passed into this call. The page
 * listener keeps the label in step as the user swipes, and a tap on any picture dismisses the
 * dialog.
 */
package com.brinotia.base.component.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.base.R;
import com.brinotia.base.util.GlideUtils;

import java.util.List;

/**
 * Shows pictures full screen, one a page, starting at the given one; a tap closes.
 */
public class ImagePreViewDialogUtil {

    public static void showImagePreDialog(Activity activity, final List<ImageData> images, int index) {
        // A null or empty list shows no dialog at all.
        if (images == null || images.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Must run before setContentView, because a window feature can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.aiword_dialog_image_preview);
        final TextView tvIndex = dialog.findViewById(R.id.tv_aiword_preview_index);
        ViewPager pager = dialog.findViewById(R.id.vp_aiword_preview);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only its own page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageData data = images.get(position);
                // The full image is shown when present; a null full image falls back to the
                // thumbnail.
                GlideUtils.setImage(container.getContext(), imageView, data.getImage() == null ? data.getThumb() : data.getImage(), 0);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the page's view lets the pager drop pages that move out of its kept
                // range.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps the start into range: with 3 images, index 7 becomes 2 and index -1 becomes 0.
        int start = Math.max(0, Math.min(index, images.size() - 1));
        pager.setCurrentItem(start);
        // Set here directly because a start of 0 is already the current page, so no page change
        // fires to set it.
        tvIndex.setText((start + 1) + "/" + images.size());
        dialog.show();
    }
}
