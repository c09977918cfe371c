/*
 * Checks track geometry and level rules without running the game: the kind and height of single
 * edges, the chain of edges a five-point curve gives, the rows LevelLoader reads for the first
 * layout, and what Player.judge returns for landings.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the ride rests on: edges, curves, the layout file and the landing judgement. */
public class TrackTest {

    @Test
    public void edgesAreFlatOrSlopedAndGiveTheHeightAtX() {
        // Equal y at both ends gives the flat kind; y grows upward here, since the flat edge's
        // normal is (0, 1).
        Edge flat = Edge.create(100, 60, 340, 60);
        assertTrue(flat instanceof FlatEdgeRenderer);
        assertEquals(60, flat.yAt(250), 0.001);
        assertEquals(1, flat.normal.y, 0.001);
        // From (100,160) to (300,60) the slope is -100 / 200 = -0.5, and at x 200, halfway along,
        // the height is 160 - 50 = 110.
        Edge down = Edge.create(100, 160, 300, 60);
        assertTrue(down instanceof SlopeEdgeRenderer);
        assertEquals(110, down.yAt(200), 0.001);
        assertEquals(-0.5, down.slope, 0.001);
        assertEquals(1, down.direction.x * down.direction.x + down.direction.y * down.direction.y, 0.001);
        assertTrue("normal points up", down.normal.y > 0);
    }

    @Test
    public void curvesRunFromFirstToLastControlPointInMoreThanTwentyEdges() {
        Edge[] m = Curve.create(new Point(100, 60), new Point(260, 160), new Point(340, -40),
                new Point(420, 160), new Point(580, 60));
        assertTrue(m.length > 20);
        assertEquals(100, m[0].start.x, 0.001);
        assertEquals(60, m[0].start.y, 0.001);
        assertEquals(580, m[m.length - 1].end.x, 0.001);
        assertEquals(60, m[m.length - 1].end.y, 0.001);
        for (int i = 1; i < m.length; i++) {
            // Each edge starts where the previous one ends, so there is no gap along the curve.
            assertEquals("joined", m[i - 1].end.x, m[i].start.x, 0.001);
        }
    }

    @Test
    public void theContinuousLayoutIsReadIntoRowsThatKeepTheSceneLimits() {
        int[][] rows = LevelLoader.load((byte) 0, (byte) 0);
        assertTrue(rows.length > 30);
        assertArrayEquals("comments skipped", new int[]{0, 4, 0}, rows[0]);
        int curves = 0;
        int chasms = 0;
        for (int i = 0; i < rows.length; i++) {
            // Every row holds three numbers. Pieces 14 and 15 may only sit at a row index that is
            // a multiple of 6, and piece 18 must follow a piece of kind 2 or less; row 0 is kind
            // 0, so the i - 1 lookup never reads before the array.
            assertEquals(3, rows[i].length);
            if (rows[i][0] == 14 || rows[i][0] == 15) {
                assertEquals("M/W row " + i, 0, i % 6);
                curves++;
            }
            if (rows[i][0] == 18) {
                assertTrue("normal piece before chasm " + i, rows[i - 1][0] <= 2);
                chasms++;
            }
        }
        assertTrue(curves > 0 && curves <= 15);
        assertTrue(chasms > 0 && chasms <= 30);
    }

    @Test
    public void landingsAreJudgedByTheBoardAgainstTheSlope() {
        // Board 2 steps off a slope of -2: a good landing.
        assertEquals(0, Player.judge(0, -2, -2));
        // A full turn nose down (8) or nose up (2), landing lined up.
        assertEquals(2, Player.judge(-2 - Camera.STEPS, -2, -1));
        assertEquals(1, Player.judge(Camera.STEPS, 0, 0));
        // Four steps (60 degrees) off, or half a turn: a crash.
        assertEquals(-1, Player.judge(4, 0, 0));
        // Four steps are 60 degrees, so each step is 15 degrees and STEPS / 2 is the half turn.
        assertEquals(-1, Player.judge(Camera.STEPS / 2, 0, 0));
    }
}
