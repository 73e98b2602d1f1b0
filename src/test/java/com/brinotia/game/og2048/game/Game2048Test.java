/*
 * Unit tests of the 2048 board rules with no Android runtime. Rows are written straight into the
 * tile array. A move's result is checked against the merges, the count of tiles added, and whether
 * any move remains.
 */
package com.brinotia.game.og2048.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Game2048Test {

    /**
     * Replaces the given rows of the tile array in place. Any rows not given keep the values the
     * new game started with.
     */
    private static Game2048 board(int[]... rows) {
        Game2048 game = new Game2048();
        for (int r = 0; r < rows.length; r++) {
            game.getTiles()[r] = rows[r];
        }
        return game;
    }

    /**
     * Counts the non-zero cells, so the test can see whether a move added a tile.
     */
    private static int count(Game2048 game) {
        int n = 0;
        for (int[] row : game.getTiles()) {
            for (int value : row) {
                n += value == 0 ? 0 : 1;
            }
        }
        return n;
    }

    @Test
    public void aTileMergesAtMostOnceAMoveAndAMoveAddsATile() {
        // A tile merges once per move. 2, 2, 2, 2 becomes 4, 4, not 8. 4, 4, 8 becomes 8, 8, and
        // 2, 0, 2, 4 becomes 4, 4. Six tiles remain, plus one new tile, for 7.
        Game2048 game = board(new int[]{2, 2, 2, 2}, new int[]{4, 4, 8, 0}, new int[]{2, 0, 2, 4}, new int[]{0, 0, 0, 0});
        assertTrue(game.move(Game2048.LEFT));
        assertArrayEquals(new int[]{4, 4}, new int[]{game.getTiles()[0][0], game.getTiles()[0][1]});
        assertArrayEquals(new int[]{8, 8}, new int[]{game.getTiles()[1][0], game.getTiles()[1][1]});
        assertArrayEquals(new int[]{4, 4}, new int[]{game.getTiles()[2][0], game.getTiles()[2][1]});
        assertEquals("six tiles and a new one", 7, count(game));

        // Merging starts at the side moved toward. In the column 2, 2, 4 moved down, the 4 stays
        // at the bottom and the two 2s become the 4 above it.
        game = board(new int[]{2, 0, 0, 0}, new int[]{2, 0, 0, 0}, new int[]{4, 0, 0, 0}, new int[]{0, 0, 0, 0});
        assertTrue(game.move(Game2048.DOWN));
        assertEquals(4, game.getTiles()[3][0]);
        assertEquals(4, game.getTiles()[2][0]);

        game = board(new int[]{2, 4, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0, 0, 0});
        // 2, 4 is already packed left with no equal pair, so the move reports false.
        assertFalse(game.move(Game2048.LEFT));
        assertEquals("nothing moved, nothing is added", 2, count(game));
    }

    @Test
    public void aFullBoardWithNoEqualNeighboursHasNoMove() {
        // A full checkerboard of 2 and 4 has no empty cell and no equal neighbours.
        Game2048 game = board(new int[]{2, 4, 2, 4}, new int[]{4, 2, 4, 2}, new int[]{2, 4, 2, 4}, new int[]{4, 2, 4, 2});
        assertFalse(game.canMove());
        // The corner becomes 4, matching the 4s above it and to its left.
        game.getTiles()[3][3] = 4;
        assertTrue("two equal neighbours can merge", game.canMove());
    }
}
