/*
 * Plays the first sudoku level from the level list to its result. It reads the puzzle and its
 * solution from the raw `sudoku` resource. It checks that a given digit stays fixed and that a
 * full board with one wrong digit is not passed. It also checks that the correct digit passes the
 * level, adds 20 gold, syncs the level to the stub server and loads level 2's puzzle. The `play`
 * field is set once the list starts the play screen, and `cell` and `write` read it.
 */
package com.brinotia.game.ogsudoku.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SudokuPlayActivityTest {
    @Rule
    public TestServer server = new TestServer();

    private SudokuPlayActivity play;

    private TextView cell(int i) {
        ViewGroup board = play.findViewById(R.id.ll_sudoku_board);
        // The board is a column of nine rows of nine cells; index 40 gives row 40 / 9 = 4 and
        // column 40 % 9 = 4.
        return (TextView) ((ViewGroup) board.getChildAt(i / 9)).getChildAt(i % 9);
    }

    /**
     * Selects the cell first, then presses the digit button at position digit - 1 in the digit
     * row.
     */
    private void write(int i, int digit) {
        cell(i).performClick();
        ((ViewGroup) play.findViewById(R.id.ll_sudoku_digits)).getChildAt(digit - 1).performClick();
    }

    @Test
    public void solvingThePuzzlePassesTheLevelButAWrongDigitLeftInPlaceDoesNot() {
        SudokuListActivity list = Robolectric.buildActivity(SudokuListActivity.class).setup().get();
        GridView page = ((LevelsViewPager) list.findViewById(R.id.lvp_levels)).getChildAt(0).findViewById(R.id.wcgv_levels_grid);
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        play = Robolectric.buildActivity(SudokuPlayActivity.class, intent).setup().get();
        // Each line holds an 81-character puzzle and its solution, separated by a space, with '0'
        // marking an empty cell.
        Scanner data = new Scanner(play.getResources().openRawResource(R.raw.sudoku));
        String[] level1 = data.nextLine().split(" ");
        String puzzle = level1[0], solution = level1[1], puzzle2 = data.nextLine().split(" ")[0];

        // The first cell given as 7; writing 1 into it must leave it unchanged.
        int given = puzzle.indexOf('7');
        write(given, 1);
        assertEquals("a given digit cannot change", "7", cell(given).getText().toString());

        // The last empty cell gets right % 9 + 1, which always differs and stays in 1 to 9; for
        // example, 9 gives 1 and 4 gives 5.
        int last = puzzle.lastIndexOf('0');
        for (int i = 0; i < 81; i++) {
            if (puzzle.charAt(i) == '0') {
                int right = solution.charAt(i) - '0';
                write(i, i == last ? right % 9 + 1 : right);
            }
        }
        assertNull("a full board with a wrong digit is not passed", play.findViewById(R.id.tv_result_title));
        // The saved level stays at its default of 1 while the board is wrong.
        assertEquals(1, (int) OgSharedFileUtil.getValue(play, "key_sudo_level", Integer.class, 1));

        write(last, solution.charAt(last) - '0');
        assertNotNull(play.findViewById(R.id.tv_result_title));
        assertEquals(2, (int) OgSharedFileUtil.getValue(play, "key_sudo_level", Integer.class, 1));
        // Passing pays 20 gold on top of the starting 500.
        assertEquals(520, GameApplication.getInstance().getUser_2().getGold());
        JsonObject user = server.server.users.user(GameApplication.getInstance().getUser_2().getDeviceId());
        // The server records the SUDOKU level asynchronously, so the test waits for the key to
        // appear.
        TestServer.await(() -> UserApi.levels(user).has("SUDOKU"));
        assertEquals(2, UserApi.levels(user).get("SUDOKU").getAsInt());

        play.findViewById(R.id.btn_next).performClick();
        assertEquals("第 2 关", ((TextView) play.findViewById(R.id.tv_header_title)).getText().toString());
        for (int i = 0; i < 81; i++) {
            // Empty cells of the next puzzle show no text, and given cells show their digit.
            assertEquals(puzzle2.charAt(i) == '0' ? "" : puzzle2.substring(i, i + 1), cell(i).getText().toString());
        }
    }
}
