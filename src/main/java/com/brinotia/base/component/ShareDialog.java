/*
 * Share dialog whose content depends on the constructor used. The text constructors store a title
 * and content and show them; the view constructor draws the view into a bitmap at once and shows
 * the picture. The shared private constructor wires the buttons, and OK calls share, which sends
 * the text when content is set and otherwise writes the bitmap to a cache file and shares it
 * through a FileProvider URI.
 */
package com.brinotia.base.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brinotia.base.R;
import com.brinotia.base.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shares a text, or a picture of a view taken when the dialog is made, through Android's share
 * sheet.
 */
public class ShareDialog extends Dialog {
    private final Activity activity;
    private String title;
    private String content;
    private Bitmap image;

    public ShareDialog(Activity activity, View view) {
        this(activity);
        // A view that has not been laid out has zero size, so no bitmap is taken and share will
        // show the can't-share toast.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // The picture is taken now, so later changes to the view are not shared.
            view.draw(new Canvas(image));
        }
        ImageView ivShare = findViewById(R.id.iv_aiword_share);
        ivShare.setImageBitmap(image);
        ivShare.setVisibility(View.VISIBLE);
    }

    public ShareDialog(Activity activity, String content) {
        this(activity, null, content);
    }

    public ShareDialog(Activity activity, String title, String content) {
        this(activity);
        this.title = title;
        this.content = content;
        TextView tvShare = findViewById(R.id.tv_aiword_share);
        tvShare.setText(title == null ? content : title + "\n" + content);
        tvShare.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the layout and buttons for all the public constructors, which then fill only the
     * text or only the image.
     */
    private ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aiword_dialog_share);
        findViewById(R.id.btn_aiword_share_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_aiword_share_ok).setOnClickListener(v -> {
            dismiss();
            share();
        });
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only the text constructors set content, so its presence decides between text and image;
        // a null content passed to them falls through to the image branch with no image.
        if (content != null) {
            intent.setType("text/plain");
            if (title != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else {
            if (image == null) {
                ToastUtil.showSystemLongToast(activity, "无法分享");
                return;
            }
            // The same file name is used every time, so each share overwrites the previous
            // picture.
            File file = new File(activity.getCacheDir(), "share/share.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                ToastUtil.showSystemLongToast(activity, "无法分享");
                return;
            }
            // getUriForFile throws IllegalArgumentException unless the manifest declares a
            // provider with this authority whose paths cover the share folder in the cache.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this flag the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
