/*
 * Checks poems against tone patterns from the pattern database using the pingshuiyun rhyme book,
 * under Robolectric so the database and the result dialog get a real application context. The
 * check helper expands a pattern into one item per character and lets TimelineGelvDB.checkGelv
 * read each place's tone and rhyme. The row and breaks helpers flatten the items into strings the
 * tests compare, and one test reads the dialog's own text instead.
 */
package com.brinotia.timeline.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.timeline.dailog.TimelineMessageGelvCheckResultDialog;
import com.brinotia.timeline.model.TimelineMessageGelv;
import com.brinotia.timeline.model.TimelineMessageGelvResultItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimelineGelvDBTest {
    /**
     * Application context shared by every database lookup and by the dialog; Robolectric supplies
     * it for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The places of a pattern, as the check dialog builds them, with the poem's characters. */
    private List<TimelineMessageGelvResultItem> check(TimelineMessageGelv format, String poem) {
        List<TimelineMessageGelvResultItem> items = new ArrayList<>();
        String gelv = format.getGelv();
        // Walks the poem separately from i, because punctuation in the pattern takes no poem
        // character.
        int index = 0;
        for (int i = 0; i < gelv.length(); i++) {
            char c = gelv.charAt(i);
            // A full-width bracket opens a rhyme marker such as （韵）. The place before it becomes a
            // rhyme place ("Y"), and i += 2 plus the loop's i++ step over the one marker character
            // and the closing bracket.
            if (c == '（') {
                items.get(items.size() - 1).setRhythm("Y");
                i += 2;
                continue;
            }
            TimelineMessageGelvResultItem item = new TimelineMessageGelvResultItem();
            // 平 maps to 1, 中 to 2 and 仄 to 3 (their index in "平中仄" plus one); every other pattern
            // character, such as a comma, gets -99.
            item.setExpected("平中仄".indexOf(c) < 0 ? -99 : "平中仄".indexOf(c) + 1);
            // Non-tone items keep their own pattern character. Tone places take the next poem
            // character, or null once the poem is used up, which the short-poem test relies on.
            item.setWord(item.getExpected() < 0 ? String.valueOf(c) : index < poem.length() ? String.valueOf(poem.charAt(index++)) : null);
            items.add(item);
        }
        // The returned items carry each place's read tone in getResult and, for rhyme places, the
        // rhyme group name in getRhythm in place of "Y".
        return TimelineGelvDB.checkGelv(context, "pingshuiyun", items);
    }

    /**
     * Joins the descriptions of the tone places only, skipping the -99 items. It uses either the
     * pattern's codes or the read ones, with any rhythm in full-width brackets.
     */
    private static String row(List<TimelineMessageGelvResultItem> items, boolean expected) {
        StringBuilder row = new StringBuilder();
        for (TimelineMessageGelvResultItem item : items) {
            if (item.getExpected() != -99) {
                row.append(TimelineMessageGelvResultItem.getDescription(expected ? item.getExpected() : item.getResult()));
                if (item.getRhythm() != null) {
                    row.append("（").append(item.getRhythm()).append("）");
                }
            }
        }
        return row.toString();
    }

    /** The words whose tone goes against their place: 平 read as 仄, 仄 read as 平, or unknown. */
    private static String breaks(List<TimelineMessageGelvResultItem> items) {
        StringBuilder words = new StringBuilder();
        for (TimelineMessageGelvResultItem item : items) {
            int expected = item.getExpected(), result = item.getResult();
            // A word breaks when its tone is unknown (-1), or when its place and its reading are
            // both 1 or 3 and differ. Places coded 2 and readings other than 1 or 3 never break.
            if (result == -1 || (expected == 1 || expected == 3) && (result == 1 || result == 3) && result != expected) {
                words.append(item.getWord());
            }
        }
        return words.toString();
    }

    @Test
    public void realPoemsAreCheckedToneByToneWithTheRhymeGroupsOfThePingshuiyun() {
        // Category 1 holds four patterns. As the expected row below shows, the one with id 1 has
        // twenty tone places with a rhyme at the tenth and the twentieth.
        assertEquals(4, TimelineGelvDB.findByCategory(context, 1).size());
        TimelineMessageGelv format = TimelineGelvDB.findById(context, 1);

        // 登鹳雀楼 keeps the pattern: 更 and 上 stand in two groups each (多); 流 and 楼 rhyme in 十一尤.
        List<TimelineMessageGelvResultItem> items = check(format, "白日依山尽黄河入海流欲穷千里目更上一层楼");
        assertEquals("中仄平平仄平平仄仄平（十一尤）中平平仄仄中仄仄平平（十一尤）", row(items, true));
        assertEquals("仄仄平平仄平平仄仄平（十一尤）仄平平仄仄多多仄平平（十一尤）", row(items, false));
        assertEquals("", breaks(items));

        // 静夜思: every character is known; 霜 and 乡 rhyme in 七阳, 望 思 上 read both ways.
        items = check(format, "床前明月光疑是地上霜举头望明月低头思故乡");
        assertEquals("平平平仄平平仄仄多平（七阳）仄平多平仄平平多仄平（七阳）", row(items, false));

        // 春晓 rhymes on 仄 (十七筱), so against a 平-rhyme format its rhyme places break the pattern.
        items = check(format, "春眠不觉晓处处闻啼鸟夜来风雨声花落知多少");
        assertEquals("平平仄仄仄仄仄平平仄（十七筱）仄平平仄平平仄平平仄（十七筱）", row(items, false));
        // Eleven characters break: 眠 stands at a 仄 place but reads 平, 不 stands at a 平 place but
        // reads 仄, and so on through the row.
        assertEquals("眠不觉处处闻啼鸟声知少", breaks(items));
    }

    @Test
    public void theCheckShowsTheLastLineOfAPatternThatEndsWithoutALineBreak() {
        TimelineMessageGelv format = new TimelineMessageGelv();
        format.setGelv("中仄平平仄，平平仄仄平（韵）。");
        // The dialog lays out three lines: the pattern, the poem with the pattern's punctuation
        // and its rhyme group, and the read tones without punctuation. Each line ends in a newline
        // even though the pattern has none at its end.
        TextView shown = new TimelineMessageGelvCheckResultDialog(context, format, "白日依山尽黄河入海流", "pingshuiyun").findViewById(R.id.tv_main_content);
        assertEquals("中仄平平仄，平平仄仄平（韵）。\n白日依山尽，黄河入海流（十一尤）。\n仄仄平平仄平平仄仄平\n\n", shown.getText().toString());
    }

    @Test
    public void aShortPoemLeavesItsLastRhymePlaceUnknown() {
        List<TimelineMessageGelvResultItem> items = check(TimelineGelvDB.findById(context, 1), "白日依山尽黄河入海流欲穷千里目更上一层");

        // The 19-character poem fills all but the twentieth place, so only that place has no word,
        // and this index implies two non-tone items follow it. With no character, its tone reads
        // as unknown (-1) and its rhyme group as 未知.
        TimelineMessageGelvResultItem last = items.get(items.size() - 3);
        assertEquals(null, last.getWord());
        assertEquals(-1, last.getResult());
        assertEquals("未知", last.getRhythm());
    }
}
