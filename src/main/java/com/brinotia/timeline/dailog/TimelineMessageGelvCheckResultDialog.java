/*
 * Builds a checking report that compares a text against a chosen pattern and shows it in the
 * dialog. The constructor inflates the layout and runs checkData once. checkData walks the pattern
 * one character at a time. Each 平, 中 or 仄 is paired with the next character of content, and every
 * other character is kept as a literal. The item list goes with gelvContent to
 * TimelineGelvDB.checkGelv. The items it returns are rendered line by line into coloured rows of a
 * single text view.
 */
package com.brinotia.timeline.dailog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.base.base.BaseDialog;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.db.TimelineGelvDB;
import com.brinotia.timeline.model.TimelineMessageGelv;
import com.brinotia.timeline.model.TimelineMessageGelvResultItem;

import java.util.ArrayList;
import java.util.List;

public class TimelineMessageGelvCheckResultDialog extends BaseDialog {

    /**
     * The report is built here, so it is fixed when the dialog is created. The action button only
     * dismisses the dialog.
     */
    public TimelineMessageGelvCheckResultDialog(@NonNull Context context, TimelineMessageGelv customGelv, String content, String gelvContent) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timeline_gelv_check_result);
        findViewById(R.id.btn_ad_action).setOnClickListener(v -> {
            dismiss();
        });
        checkData(customGelv, content, gelvContent);
    }

    /**
     * customGelv and its pattern must be non-null, because endsWith is called on the pattern
     * straight away.
     */
    private void checkData(TimelineMessageGelv customGelv, String content, String gelvContent) {
        String gelv = customGelv.getGelv();
        // The last line is closed by a line break like the others, even when the pattern ends
        // without one.
        if (!gelv.endsWith("\n")) {
            // The render loop only flushes its rows when it meets a newline item. Without this
            // newline, the last line's rows would never reach the text view.
            gelv = gelv + "\n";
        }
        List<TimelineMessageGelvResultItem> gelvCheckList = new ArrayList<>();
        // Only the three pattern characters advance index. Literal characters take their word from
        // the pattern itself, so punctuation in the pattern does not use up any content.
        int index = 0;
        TimelineMessageGelvResultItem preItem = null;
        for (int i = 0; i < gelv.length(); i++) {
            char c = gelv.charAt(i);
            switch (c) {
                case '（':
                    // marks the previous item as a rhyme and skips the rest of the marker
                    preItem.setRhythm("Y");
                    // Together with the loop's own i++, i moves three characters on. This consumes
                    // '（' plus the next two characters, so they create no items.
                    i = i + 1;
                    i = i + 1;
                    break;
                // Expected codes are 1 for 平, 2 for 中 and 3 for 仄. For example, pattern "平仄\n"
                // with content "春" gives items (1, "春"), (3, null) and the literal "\n". The null
                // comes from getStringAt once the content runs out.
                case '平':
                    TimelineMessageGelvResultItem pingItem = new TimelineMessageGelvResultItem();
                    pingItem.setExpected(1);
                    pingItem.setWord(getStringAt(content, index));
                    gelvCheckList.add(pingItem);
                    preItem = pingItem;
                    index = index + 1;
                    break;
                case '中':
                    TimelineMessageGelvResultItem zhongItem = new TimelineMessageGelvResultItem();
                    zhongItem.setExpected(2);
                    zhongItem.setWord(getStringAt(content, index));
                    gelvCheckList.add(zhongItem);
                    preItem = zhongItem;
                    index = index + 1;
                    break;
                case '仄':
                    TimelineMessageGelvResultItem zeItem = new TimelineMessageGelvResultItem();
                    zeItem.setExpected(3);
                    zeItem.setWord(getStringAt(content, index));
                    gelvCheckList.add(zeItem);
                    preItem = zeItem;
                    index = index + 1;
                    break;
                default:
                    TimelineMessageGelvResultItem literalItem = new TimelineMessageGelvResultItem();
                    literalItem.setExpected(-99);
                    // A literal's word is the pattern character at i, newline included. Those
                    // newline items later mark where each displayed line ends.
                    literalItem.setWord(getStringAt(gelv, i));
                    gelvCheckList.add(literalItem);
                    preItem = literalItem;
                    break;
            }
        }

        // Rendering uses the list that checkGelv returns, not gelvCheckList. Each result is read
        // through getResult and getRhythm.
        List<TimelineMessageGelvResultItem> results = TimelineGelvDB.checkGelv(getContext(), gelvContent, gelvCheckList);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Three rows are collected per pattern line: expected descriptions, the content words, and
        // result descriptions.
        StringBuilder expectString = new StringBuilder();
        StringBuilder wordString = new StringBuilder();
        StringBuilder resultString = new StringBuilder();
        for (TimelineMessageGelvResultItem resultItem : results) {
            // A newline item closes a line: the grey expected row, then the word row and the blue
            // result row only if they hold anything, then a blank line.
            if ("\n".equals(resultItem.getWord())) {
                SpannableString sstrExpect = new SpannableString(expectString);
                sstrExpect.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, sstrExpect.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(sstrExpect);
                spannableStringBuilder.append("\n");

                if (wordString.length() > 0) {
                    spannableStringBuilder.append(wordString);
                    spannableStringBuilder.append("\n");
                }
                if (resultString.length() > 0) {
                    SpannableString sstrResult = new SpannableString(resultString);
                    sstrResult.setSpan(new ForegroundColorSpan(Color.BLUE), 0, sstrResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(sstrResult);
                    spannableStringBuilder.append("\n");
                }
                spannableStringBuilder.append("\n");
                expectString = new StringBuilder();
                wordString = new StringBuilder();
                resultString = new StringBuilder();
            } else {
                // -99 is the code set for literal items in the loop above.
                if (resultItem.getExpected() == -99) {
                    expectString.append(resultItem.getWord());
                    // A literal joins the word row only after some word is already there, so
                    // leading literals show up only in the expected row.
                    if (wordString.length() > 0) {
                        wordString.append(resultItem.getWord());
                    }
                } else {
                    expectString.append(TimelineMessageGelvResultItem.getDescription(resultItem.getExpected()));
                    // Items whose word is null, because the content was shorter than the pattern,
                    // add to the expected row only. In the "平仄\n" with "春" example, the expected
                    // row has two descriptions, but the word and result rows have one entry each.
                    if (!StringUtil.isEmpty(resultItem.getWord())) {
                        wordString.append(resultItem.getWord());
                        resultString.append(TimelineMessageGelvResultItem.getDescription(resultItem.getResult()));
                    }
                    if (!StringUtil.isEmpty(resultItem.getRhythm())) {
                        expectString.append("（韵）");
                        if (wordString.length() > 0) {
                            // The word row shows the item's own rhythm value in brackets, while
                            // the expected row always shows the fixed marker.
                            wordString.append("（" + resultItem.getRhythm() + "）");
                        }
                    }
                }
            }
        }
        TextView tvTitle = findViewById(R.id.tv_main_content);
        tvTitle.setText(spannableStringBuilder);
    }

    /**
     * Returns null for empty content or an index at or past its end; otherwise returns the single
     * char at index as a String.
     */
    private String getStringAt(String gelvContent, int index) {
        if (StringUtil.isEmpty(gelvContent)) {
            return null;
        }
        if (index >= gelvContent.length()) {
            return null;
        }
        return String.valueOf(gelvContent.charAt(index));
    }
}
