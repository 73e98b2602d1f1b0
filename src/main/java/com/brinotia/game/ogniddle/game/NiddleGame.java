package com.brinotia.game.ogniddle.game;

import java.util.ArrayList;
import java.util.List;

/**
 * 见缝插针, one round: the disc turns at a steady speed and every needle is stuck into it at its
 * bottom; a needle closer than MIN_GAP degrees to one already in the disc hits it and ends the
 * round. Round n has n + 4 needles. Angles are degrees clockwise from the right, on the disc.
 */
public class NiddleGame {
    public static final float SPEED = 90f;
    public static final float MIN_GAP = 12f;

    private final int count;
    private float angle;
    private final List<Float> needles = new ArrayList<>();
    private boolean hit;

    public NiddleGame(int round) {
        // Round 1 has 5 needles and round 3 has 7.
        count = round + 4;
    }

    /**
     * Turns the disc by the time gone, at SPEED degrees a second.
     */
    public void turn(long millis) {
        // For example, 16 ms at 90 degrees a second turns 1.44 degrees. For non-negative times the
        // angle stays in [0, 360).
        angle = (angle + SPEED * millis / 1000f) % 360f;
    }

    public float getAngle() {
        return angle;
    }

    public List<Float> getNeedles() {
        return needles;
    }

    public int getLeft() {
        return count - needles.size();
    }

    /**
     * Sticks the next needle in at the bottom of the screen (90 degrees); false when it hits one.
     * The needle stays in the disc either way.
     */
    public boolean shoot() {
        // This converts the screen bottom into a disc angle. With the disc at 30 degrees, the
        // needle lands at 60, and at 120 it lands at 330. The double modulo keeps negatives in [0,
        // 360).
        float at = ((90f - angle) % 360f + 360f) % 360f;
        for (float needle : needles) {
            float gap = Math.abs(needle - at);
            // Gaps are measured the short way round, so 355 and 5 are 10 apart, which is under
            // MIN_GAP.
            if (Math.min(gap, 360f - gap) < MIN_GAP) {
                // Once set, hit stays true for the rest of the round.
                hit = true;
            }
        }
        needles.add(at);
        return !hit;
    }

    public boolean isOver() {
        return hit || getLeft() <= 0;
    }
}
