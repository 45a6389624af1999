/*
 * Tests shared drawing and game helpers without an activity. DrawUtils is checked for its layout
 * values on a 1000 x 2000 screen and for where the bar counts as hit. BallStatus is stepped frame
 * by frame with the bar either out of reach or always under the ball, and the test watches its
 * position. MathUtils is checked for its random ranges and its network check, and the last test
 * cuts the network by clearing the active network's capabilities.
 */
package com.taldeno.shared2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Shared2Test {

    private static final int WIDTH = 1000;
    /**
     * Every expected layout value is a whole percentage of this screen, for example 850 is 85% of
     * the 1000 width.
     */
    private static final int HEIGHT = 2000;
    // The balls fly in a narrow screen, so that they reach both walls before they fall out.
    private static final int BALL_AREA_WIDTH = 200;
    /**
     * Also equal to what DrawUtils returns for the radius on this screen, so the ball tests use
     * the same size.
     */
    private static final int RADIUS = 20;
    private static final int BAR_WIDTH = 250;
    /**
     * 300 above the bottom; a ball that misses the bar still has to fall to 2000.
     */
    private static final int BAR_Y = 1700;

    private final Context context = RuntimeEnvironment.getApplication();

    private static BallStatus ball() {
        // The ball moves in a 200-wide area and falls out at the full 2000 height.
        return new BallStatus(RADIUS, BAR_WIDTH, null, false, BALL_AREA_WIDTH, HEIGHT, false);
    }

    @Test
    public void mobileAndWearLayoutsArePercentagesOfTheScreen() {
        DrawUtils mobile = new DrawUtils(context, WIDTH, HEIGHT, false, 1f);
        assertEquals(850, mobile.getPositionButtonBallX());
        assertEquals(200, mobile.getPositionButtonBallY());
        assertEquals(140, mobile.getButtonBallSize());
        assertEquals(BAR_WIDTH, mobile.getBarWidth());
        assertEquals(RADIUS, mobile.getRadiusBall());
        // 250 of the 1000 width is 25%.
        assertEquals(25, mobile.getPercentageFromWidth(BAR_WIDTH));

        DrawUtils wear = new DrawUtils(context, WIDTH, HEIGHT, true, 1f);
        // The wear layout moves and enlarges the button: 810 is 81% of the width.
        assertEquals(810, wear.getPositionButtonBallX());
        assertEquals(340, wear.getPositionButtonBallY());
        assertEquals(300, wear.getButtonBallSize());
    }

    @Test
    public void theBarsEdgesCount() {
        DrawUtils drawUtils = new DrawUtils(context, WIDTH, HEIGHT, false, 1f);
        // A 250-wide bar reaches 125 either side of 500, from 375 to 625 with both ends hitting;
        // one pixel past either end misses.
        assertTrue(drawUtils.isColisionToBar(375, 500));
        assertTrue(drawUtils.isColisionToBar(625, 500));
        assertFalse(drawUtils.isColisionToBar(374, 500));
        assertFalse(drawUtils.isColisionToBar(626, 500));
    }

    @Test
    public void aBallBouncesOffTheWallsAndTheTopAndFallsPastAMissingBar() {
        BallStatus ball = ball();
        Set<Integer> wallsHit = new HashSet<>();
        int previousY = ball.getPositionBallY();
        boolean wentUp = false;
        boolean cameDown = false;
        // Stops at 400 frames, or as soon as the ball reaches the bottom edge.
        for (int frame = 0; frame < 400 && ball.getPositionBallY() < HEIGHT; frame++) {
            // x = -250 places the bar wholly left of the 200-wide area, so it can never catch the
            // ball.
            ball.updateMoveBall(-BAR_WIDTH, BAR_Y);
            int x = ball.getPositionBallX();
            int y = ball.getPositionBallY();
            assertTrue(x >= RADIUS && x <= BALL_AREA_WIDTH - RADIUS);
            assertTrue(y >= RADIUS);
            // The wall positions are exact: x is held at 20 or 180, never beyond, so hitting both
            // walls adds two entries.
            if (x == RADIUS || x == BALL_AREA_WIDTH - RADIUS) wallsHit.add(x);
            // Counts only upward moves made before the first fall, so the ball must rise first and
            // then come down.
            wentUp |= y < previousY && !cameDown;
            cameDown |= y > previousY;
            previousY = y;
        }
        assertTrue(wentUp && cameDown);
        assertEquals(2, wallsHit.size());
        assertTrue("nothing stops it at the bottom", ball.getPositionBallY() >= HEIGHT);
    }

    @Test
    public void aBallBouncesOffTheBar() {
        BallStatus ball = ball();
        boolean bounced = false;
        for (int frame = 0; frame < 400; frame++) {
            // The bar follows the ball's x each frame, so it is always under the ball.
            ball.updateMoveBall(ball.getPositionBallX(), BAR_Y);
            // The ball never goes deeper than 1700 + 40 = 1740.
            assertTrue(ball.getPositionBallY() <= BAR_Y + RADIUS * 2);
            // A bounce is seen when the ball sits exactly at 1700 - 40 = 1660.
            bounced |= ball.getPositionBallY() == BAR_Y - RADIUS * 2;
        }
        assertTrue(bounced);
    }

    @Test
    public void randomNumbersStayInTheirRanges() {
        Set<Integer> seen = new HashSet<>();
        // 2000 draws make missing any of the five values very unlikely.
        for (int i = 0; i < 2000; i++) {
            int interval = MathUtils.getIntervalRandomNumber(-2, 2);
            assertTrue(interval >= -2 && interval <= 2);
            seen.add(interval);
            int number = MathUtils.getRandomNumber(3);
            assertTrue(number >= 0 && number < 3);
        }
        // -2 to 2 with both ends included gives five values.
        assertEquals("both ends are inclusive", 5, seen.size());
    }

    @Test
    public void theNetworkCheckFollowsTheConnection() {
        assertTrue(MathUtils.isNetworkAvailable(context));
        // A null context reports no network instead of throwing.
        assertFalse(MathUtils.isNetworkAvailable(null));

        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Only the capabilities are cleared here, and that alone makes the check report no
        // network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        assertFalse(MathUtils.isNetworkAvailable(context));
    }
}
