package com.brinotia.game.og2048.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 2048 on a 4×4 board (0 = empty): a move slides every tile to one side, two equal tiles that meet
 * become one of twice the value (a tile merges at most once a move), and a move that changes the
 * board puts a new 2 (one time in ten a 4) on an empty cell.
 */
public class Game2048 {
    public static final int SIZE = 4;
    public static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

    private final int[][] tiles = new int[SIZE][SIZE];
    private final Random random = new Random();

    public Game2048() {
        addTile();
        addTile();
    }

    /**
     * The tile that passes a level: 64 at level 1, twice as much each level after.
     */
    public static int target(int level) {
        // Level 10 gives 1 << 15 = 32768.
        return 1 << (level + 5);
    }

    /**
     * The board itself, rows first.
     */
    public int[][] getTiles() {
        return tiles;
    }

    /**
     * False when nothing moved; then no tile is added.
     */
    public boolean move(int direction) {
        boolean moved = false;
        for (int i = 0; i < SIZE; i++) {
            // Each line is copied in moving order, so slide() handles all four directions as a
            // slide to index 0.
            int[] line = new int[SIZE];
            for (int j = 0; j < SIZE; j++) {
                int[] cell = cell(direction, i, j);
                line[j] = tiles[cell[0]][cell[1]];
            }
            int[] slid = slide(line);
            for (int j = 0; j < SIZE; j++) {
                int[] cell = cell(direction, i, j);
                // Set if any cell of any line changed; only a changing move adds a tile.
                moved |= slid[j] != line[j];
                tiles[cell[0]][cell[1]] = slid[j];
            }
        }
        if (moved) {
            addTile();
        }
        return moved;
    }

    /**
     * Row and column of the j-th cell of line i, counted from the side the tiles move to.
     */
    private static int[] cell(int direction, int i, int j) {
        switch (direction) {
            case RIGHT:
                return new int[]{i, SIZE - 1 - j};
            case UP:
                return new int[]{j, i};
            case DOWN:
                return new int[]{SIZE - 1 - j, i};
            default:
                return new int[]{i, j};
        }
    }

    /**
     * Non-zero values are packed to the front. mergeable stops a merged tile from merging again:
     * [2,2,2,2] gives [4,4,0,0], and [4,0,4,8] gives [8,8,0,0].
     */
    private static int[] slide(int[] line) {
        int[] slid = new int[SIZE];
        int n = 0;
        boolean mergeable = false;
        for (int value : line) {
            if (value == 0) {
                continue;
            }
            // n - 1 is never negative here, because mergeable is only true after n++.
            if (mergeable && slid[n - 1] == value) {
                slid[n - 1] *= 2;
                mergeable = false;
            } else {
                slid[n++] = value;
                mergeable = true;
            }
        }
        return slid;
    }

    public int maxTile() {
        int max = 0;
        for (int[] row : tiles) {
            for (int value : row) {
                max = Math.max(max, value);
            }
        }
        return max;
    }

    /**
     * True while a cell is empty or two neighbours are equal.
     */
    public boolean canMove() {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // Only the right and lower neighbours are checked; each pair is met from its upper
                // or left cell.
                if (tiles[r][c] == 0
                        || (c + 1 < SIZE && tiles[r][c] == tiles[r][c + 1])
                        || (r + 1 < SIZE && tiles[r][c] == tiles[r + 1][c])) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addTile() {
        List<int[]> empty = new ArrayList<>();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (tiles[r][c] == 0) {
                    empty.add(new int[]{r, c});
                }
            }
        }
        // A full board gets no new tile.
        if (empty.isEmpty()) {
            return;
        }
        int[] cell = empty.get(random.nextInt(empty.size()));
        tiles[cell[0]][cell[1]] = random.nextInt(10) == 0 ? 4 : 2;
    }
}
