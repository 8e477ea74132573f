/*
 * Checks GameMath against answers worked out by hand: headings on the axes, diagonals and points
 * between them, distances that are exact or rounded down, and the shape of the wave table. The
 * heading test also builds the game's sine and cosine tables through the canvas's
 * HighScores.initTables, so it calls Phone.init before making a GameScreen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GameMathTest {

    @Test
    void angleFindsEachQuadrantAndTheTablesPointAtTheTarget() {
        // Each row is dx, dy and the expected heading, with y growing down, so (0, 10) is 90.
        // Example: (30, 10) has a slope of 1/3, about 18.4 degrees, so 18.
        int[][] cases = { {10, 0, 0}, {10, 10, 45}, {0, 10, 90}, {-10, 10, 135}, {-10, 0, 180}, {-10, -10, 225},
                {0, -10, 270}, {10, -10, 315}, {30, 10, 18}, {-10, 30, 108}, {-30, -10, 198}, {10, -30, 288} };
        for (int[] c : cases)
            assertEquals(c[2], GameMath.angle(50, 50, 50 + c[0], 50 + c[1]), c[0] + "," + c[1]);
        // With both differences 0 the search loop stops at once at d 0, and no quadrant flip
        // applies.
        assertEquals(0, GameMath.angle(5, 5, 5, 5));

        Phone.init();
        GameScreen gs = new GameScreen();
        gs.stageController.initTables(gs);
        // Steps of 7 and 11 sample all four quadrants but never land on 0, so no case has a
        // zero-length target.
        for (int dx = -90; dx <= 90; dx += 7)
            for (int dy = -90; dy <= 90; dy += 11) {
                int a = GameMath.angle(0, 0, dx, dy);
                int length = GameMath.distance(0, 0, dx, dy);
                // A positive dot product means the table vector for the heading points toward the
                // target, not away from it.
                assertTrue(gs.cosTable[a] * dx + gs.sinTable[a] * dy > 0, dx + "," + dy);
                // The cross product is the sideways error times the target's length, in table
                // units of 256, so 6 * length allows about 1.3 degrees.
                assertTrue(Math.abs(gs.cosTable[a] * dy - gs.sinTable[a] * dx) <= 6 * length, dx + "," + dy);
            }
    }

    @Test
    void distanceIsWholePixelsRoundedDown() {
        assertEquals(5, GameMath.distance(0, 0, 3, 4));
        assertEquals(5, GameMath.distance(3, 4, 0, 0));
        assertEquals(5, GameMath.distance(0, 0, -3, -4));
        // The square root of 2 is about 1.41, rounded down to 1.
        assertEquals(1, GameMath.distance(0, 0, 1, 1));
        assertEquals(0, GameMath.distance(7, 7, 7, 7));
        // The squared distance is 2,000,000; its root is about 1414.2.
        assertEquals(1414, GameMath.distance(-500, -500, 500, 500));
    }

    @Test
    void wavesPlaceEveryWaveOnlyTypeWithinSpawnLimitsAndEndWithTheBoss() {
        assertEquals(9, GameMath.waves.length);
        Set<Integer> types = new HashSet<>();
        for (int[][] stage : GameMath.waves) {
            assertTrue(stage.length >= 2 && stage.length <= 4);
            for (int[] wave : stage)
                for (int n = 0; n < wave.length; n += 4) {
                    types.add(wave[n]);
                    assertTrue(wave[n] < 19 || wave[n] > 21, "types 19 to 21 are never drawn or freed");
                    // Per-type caps on the count field: 3 for type 10, 13 for types 5 and 31, 16
                    // for every other type.
                    int most = wave[n] == 10 ? 3 : wave[n] == 5 || wave[n] == 31 ? 13 : 16;
                    assertTrue(wave[n + 1] >= 1 && wave[n + 1] <= most, "type " + wave[n]);
                }
        }
        // Every one of these types must appear somewhere in the table.
        for (int type : new int[] { 1, 2, 3, 5, 9, 10, 14, 17, 22, 24, 31, 32, 33, 12, 13, 23, 26, 29, 30 })
            assertTrue(types.contains(type), "type " + type);
        int[] boss = GameMath.waves[8][GameMath.waves[8].length - 1];
        // Fifteen groups of four: fourteen body segments, then the head.
        assertEquals(15 * 4, boss.length);
        for (int n = 0; n < 14 * 4; n += 4)
            assertEquals(33, boss[n]);
        assertEquals(32, boss[14 * 4]);
    }
}
