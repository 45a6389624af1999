/*
 * Drives the game screen end to end on the Robolectric main looper. Each test opens the menu and
 * presses Play. It then feeds touches to the game container and advances time in 20 ms frames.
 * Finally it checks pixels of a drawn bitmap, the recorded media players, the saved counters and
 * the game-over dialog. The helpers build on each other: play starts the activity from the menu's
 * intent, frame ticks and draws, and loseWithOneBall chains them until the dialog appears. setUp
 * installs a create listener that fills the sounds list, so each sound's index is its creation
 * order.
 */
package com.taldeno.crownfronton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /**
     * Fully opaque ARGB values, the form in which Bitmap.getPixel returns colours.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;
    // On the 320 x 470 screen: "+ Ball" is centred at (272, 47), the bar rides at y = 399.
    private static final int BUTTON_X = 272;
    private static final int BUTTON_Y = 47;
    private static final int BAR_Y = 399;

    /** The game's sounds in the order GameView creates them: tap, goal, lose. */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();
    private MainActivity menu;
    private GameActivity game;
    private View gameView;

    @Before
    public void setUp() {
        // Every player gets a 100 ms duration and no preparation delay, so a sound can start and
        // finish while the looper advances.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Installed before play creates any player, so index 1 is the goal sound and index 2 the
        // lose sound in the tests below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        menu = Host.openMenu();
    }

    private void play() {
        Host.click(menu, "Play");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Building from the intent the menu actually started carries over whatever extras the menu
        // put in it.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // The drawing view is the container's first child, and frame draws that child rather than
        // the container.
        gameView = ((ViewGroup) game.findViewById(R.id.game)).getChildAt(0);
    }

    private void touch(int x, int y) {
        // Only a down event is sent, with down time, event time and meta state all 0.
        game.findViewById(R.id.game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** One frame as the screen shows it: the game loop's tick, then the drawing. */
    private Bitmap frame() {
        // 20 ms of looper time lets the game loop's posted tick run before the view is drawn.
        Host.wait(20);
        // Sized from the recorded device size, 320 x 470 in these tests.
        Bitmap screen = Bitmap.createBitmap(MainActivity.deviceWidth, MainActivity.deviceHeight, Bitmap.Config.ARGB_8888);
        gameView.draw(new Canvas(screen));
        return screen;
    }

    private FinishGameDialogFragment loseWithOneBall() {
        play();
        // y = 10 is above the button centre at 47 but still presses "+ Ball", as the first test
        // shows when the button turns red.
        touch(BUTTON_X, 10);
        // x = -1000 drives the bar far off the left edge, so nothing catches the ball.
        touch(-1000, 300);
        // 500 frames of 20 ms give the ball 10 s of game time to reach the bottom.
        for (int i = 0; i < 500; i++) {
            frame();
            FinishGameDialogFragment dialog = (FinishGameDialogFragment)
                    game.getSupportFragmentManager().findFragmentByTag("FinishGameDialogFragment");
            if (dialog != null) {
                // Lets the dialog's pending show run, so getDialog and its views are ready for the
                // caller.
                Host.idle();
                return dialog;
            }
        }
        throw new AssertionError("the ball never reached the bottom");
    }

    private static boolean played(ShadowMediaPlayer sound) {
        // A 100 ms sound may already have completed by the time it is checked, so both states
        // count as played.
        return sound.getState() == ShadowMediaPlayer.State.STARTED
                || sound.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
    }

    @Test
    public void barFollowsTheFingerAndPlusBallAddsABallAfterWhichTheButtonWaitsTwoSeconds() {
        play();
        touch(60, 300);
        Bitmap screen = frame();
        assertEquals(WHITE, screen.getPixel(60, BAR_Y));
        // 0 is a transparent pixel: a bar moved to x = 60 does not reach x = 200.
        assertEquals(0, screen.getPixel(200, BAR_Y));
        assertEquals(WHITE, screen.getPixel(BUTTON_X, BUTTON_Y));

        touch(BUTTON_X, 10);
        assertEquals(RED, frame().getPixel(BUTTON_X, BUTTON_Y));
        assertTrue("goal sound", played(sounds.get(1)));
        // Pressed again at once, while the button is still red.
        touch(BUTTON_X, 10);
        // After the two-second wait the button is white again.
        Host.wait(2000);
        assertEquals(WHITE, frame().getPixel(BUTTON_X, BUTTON_Y));
    }

    @Test
    public void aBallAtTheBottomEndsTheGameWithTheScore() {
        FinishGameDialogFragment dialog = loseWithOneBall();
        assertEquals(GameView.LOSE, GameView.mMode);
        // One game end has been recorded by the time the dialog shows.
        assertEquals(1, new SaveHelper(game).getActualTotalNumToShowAds());
        assertTrue("lose sound", played(sounds.get(2)));
        TextView message = dialog.getDialog().findViewById(R.id.result_finish_game_dialog_fragment);
        assertEquals("Score: 1", message.getText().toString());
    }

    @Test
    public void withSoundOffTheGameIsSilent() {
        // Toggles the saved sound setting off before Play, so the game reads it as silent.
        Host.click(menu, "Sound");
        loseWithOneBall();
        for (ShadowMediaPlayer sound : sounds) {
            assertFalse(played(sound));
        }
    }

    @Test
    public void okAndBackOnTheGameOverDialogReturnToTheMenu() {
        Dialog dialog = loseWithOneBall().getDialog();
        dialog.findViewById(R.id.accept_finish_game_dialog_fragment).performClick();
        assertTrue(game.isFinishing());

        // A second round from the same menu, since the first one finished the game activity.
        dialog = loseWithOneBall().getDialog();
        // true means the dialog consumed the back key itself.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.isFinishing());
    }

    @Test
    public void sendOnTheGameOverDialogOpensTheHighScoresWithTheScore() {
        loseWithOneBall().getDialog().findViewById(R.id.send_finish_game_dialog_fragment).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(HighScoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(HighScoreActivity.SCORE_DATA, 0));
        assertTrue(intent.getBooleanExtra(HighScoreActivity.IS_GOING_TO_SEND_SCORE, false));
        assertTrue(game.isFinishing());
    }
}
