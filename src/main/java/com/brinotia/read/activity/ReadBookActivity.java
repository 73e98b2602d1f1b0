/*
 * Reads the whole text file at the intent's FilePath into memory as UTF-8. In vertical mode it
 * shows all of the text in one view; otherwise it shows PAGE_SIZE characters at a time, and the
 * prev and next handlers move between pages. A file that cannot be opened or read ends the screen
 * with a toast.
 */
package com.brinotia.read.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bifan.txtreaderlib.main.TxtConfig;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 阅读书籍：FilePath 的文本，标题为 FileName；竖向模式整本滚动，否则一页一页翻。
 */
public class ReadBookActivity extends BaseActivity {
    /**
     * The page length, counted in Java chars.
     */
    private static final int PAGE_SIZE = 300;
    private TextView tvContent;
    private TextView tvPage;
    private String text;
    private int page;

    @Override
    protected int getContentView() {
        return R.layout.activity_read_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText(getIntent().getStringExtra("FileName"));
        tvContent = findViewById(R.id.tv_book_content);
        tvPage = findViewById(R.id.tv_book_page);
        try (InputStream in = new FileInputStream(getIntent().getStringExtra("FilePath"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded in one go after all are read, so a multi-byte character split
            // between two 8192-byte reads still decodes whole.
            text = out.toString("UTF-8");
        } catch (Exception e) {
            ToastUtil.showSystemLongToast(this, "书籍读取失败");
            finish();
            return;
        }
        // In vertical mode the page bar is hidden and page stays 0.
        if (TxtConfig.getIsOnVerticalPageMode(this)) {
            findViewById(R.id.ll_book_pages).setVisibility(View.GONE);
            tvContent.setText(text);
        } else {
            showPage(0);
        }
    }

    public void prevPage(View view) {
        showPage(page - 1);
    }

    public void nextPage(View view) {
        showPage(page + 1);
    }

    private void showPage(int index) {
        // This is ceiling division with a floor of 1. 650 chars give (650 + 299) / 300 = 3 pages,
        // and an empty text still gives one empty page.
        int count = Math.max(1, (text.length() + PAGE_SIZE - 1) / PAGE_SIZE);
        // The index is clamped, so prev on the first page and next on the last page just redraw
        // that page.
        page = Math.max(0, Math.min(count - 1, index));
        // Page index 2 of 650 chars shows chars 600 to 649. Math.min stops the last page at the
        // end of the text.
        tvContent.setText(text.substring(page * PAGE_SIZE, Math.min(text.length(), (page + 1) * PAGE_SIZE)));
        tvPage.setText((page + 1) + "/" + count);
    }
}
