/*
 * Tests StrokeBuilder's outline by using a subclass of it as the output sink. Outline records each
 * emitted point as a pair in whole units, plus "finish" and "stop" markers. stroke converts a
 * whole-unit polyline to 16.16 and feeds it to a StrokeBuilder writing to an Outline. It can call
 * defer before each segment and close with defer then finish, and it always ends with stop.
 */
package app.stroke;

import static org.junit.Assert.*;

import app.geom.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StrokeBuilderTest {
    /**
     * 1.0 in 16.16 fixed point.
     */
    static final int ONE = 0x10000;

    /** Collects the outline as points in whole units, a finish as "finish". */
    static class Outline extends StrokeBuilder {
        final List<String> points = new ArrayList<>();

        @Override
        public void jumpTo(int x, int y, int z) {
            // A jump is recorded as a move, so the list doesn't tell the two apart.
            pointerMove(x, y, z);
        }

        @Override
        public void pointerMove(int x, int y, int z) {
            // Divides by 65536 and rounds to two decimals, so expected points compare as exact
            // strings.
            points.add(String.format("%.2f %.2f", x / 65536.0, y / 65536.0));
        }

        @Override
        public void finish() {
            points.add("finish");
        }

        @Override
        public void stop() {
            points.add("stop");
        }
    }

    static Outline stroke(int width, int style, int mode, int miterRatio, Matrix matrix, boolean defer, boolean close, int... xy) {
        Outline out = new Outline();
        // Arguments: sink, width in fixed point, style, mode, miter ratio and matrix.
        StrokeBuilder stroke = new StrokeBuilder(out, width * ONE, style, mode, miterRatio, matrix);
        stroke.jumpTo(xy[0] * ONE, xy[1] * ONE, 0);
        for (int i = 2; i < xy.length; i += 2) {
            if (defer) {
                stroke.defer();
            }
            stroke.pointerMove(xy[i] * ONE, xy[i + 1] * ONE, 0);
        }
        if (close) {
            stroke.defer();
            stroke.finish();
        }
        stroke.stop();
        return out;
    }

    @Test
    public void anOpenStrokeGivesTheLeftSideTheEndCapTheRightSideReversedAndTheStartCap() {
        // Width 2 with style 1 on (0,0)→(10,0)→(10,10): the sides lie 1 unit off the path. Rounded
        // parts step by 60° on radius 1, so cos 60° and sin 60° give the 0.50 and 0.87 offsets.
        // The left side comes first, then the end cap, then the right side in reverse, then the
        // start cap.
        Outline out = stroke(2, 1, 0, 4 * ONE, new Matrix(), false, false, 0, 0, 10, 0, 10, 10);
        assertEquals(String.join(", ", "0.00 -1.00", "0.00 -1.00", "10.00 -1.00", "10.50 -0.87", "11.00 0.00",
                "11.00 0.00", "11.00 10.00", "11.00 10.00", "10.50 10.87", "9.50 10.87", "9.00 10.00", "9.00 10.00",
                "9.00 0.00", "10.00 0.00", "10.00 1.00", "0.00 1.00", "-0.50 0.87", "-1.00 0.00", "-0.50 -0.87",
                "finish", "stop"), String.join(", ", out.points));
    }

    @Test
    public void aDeferredCornerGetsAMiterPointWithinTheMiterLimit() {
        // The right-angle corner's miter point (11, −1) lies √2 ≈ 1.41 half-widths from the
        // corner. It is kept with miterRatio 4 and dropped with 1.
        assertTrue(stroke(2, 0, 0, 4 * ONE, new Matrix(), true, false, 0, 0, 10, 0, 10, 10).points.contains("11.00 -1.00"));
        assertFalse(stroke(2, 0, 0, ONE, new Matrix(), true, false, 0, 0, 10, 0, 10, 10).points.contains("11.00 -1.00"));
    }

    @Test
    public void squareCapsReachHalfTheWidthPastTheEndsInUntransformedSpace() {
        // Style 2 caps reach 1 unit past each end of the line.
        List<String> points = stroke(2, 2, 0, 4 * ONE, new Matrix(), false, false, 0, 0, 10, 0).points;
        assertTrue(points.containsAll(List.of("11.00 -1.00", "11.00 1.00", "-1.00 1.00", "-1.00 -1.00")));
        Matrix wide = new Matrix();
        wide.m00 = 2;
        // With x scaled by 2, a vertical line gets sides at x ±2, but its caps still reach only 1
        // unit past y 0 and 10. The cap length is taken before the matrix.
        points = stroke(2, 2, 0, 4 * ONE, wide, false, false, 0, 0, 0, 10).points;
        assertTrue(points.toString(), points.containsAll(List.of("-2.00 0.00", "2.00 10.00", "2.00 11.00", "-2.00 -1.00")));
    }

    @Test
    public void finishClosesThePathWithAJoinAtTheStart() {
        // A closed square with deferred corners gets all four outer corners, 1 unit beyond it, and
        // its output still ends with finish then stop.
        List<String> points = stroke(2, 0, 0, 4 * ONE, new Matrix(), true, true, 0, 0, 10, 0, 10, 10, 0, 10).points;
        assertTrue(points.containsAll(List.of("11.00 -1.00", "11.00 11.00", "-1.00 11.00", "-1.00 -1.00")));
        assertEquals(List.of("finish", "stop"), points.subList(points.size() - 2, points.size()));
    }

    @Test
    public void aRoundJoinClosingAtAStartCornerTurningRightRunsFromTheClosingSideToTheFirstSegment() {
        // Width 8 with mode 1, closed over (0,0)→(10,10)→(10,0): the join at the start sweeps on
        // radius 4 from (−2.83, 2.83) at 135°. It passes (−3.24, 2.35) at 144°, then (−0.75,
        // −3.93) at 259°, and reaches (0, −4) at 270°.
        List<String> points = stroke(8, 0, 1, 4 * ONE, new Matrix(), true, true, 0, 0, 10, 10, 10, 0).points;
        assertEquals("-3.24 2.35", points.get(points.indexOf("-2.83 2.83") + 1));
        assertEquals("-0.75 -3.93", points.get(points.indexOf("0.00 -4.00") - 1));
    }
}
