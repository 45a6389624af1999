/*
 * Runs the ball game as a custom view, driven by a handler loop. Each message calls update(),
 * which schedules the next message mMoveDelay (20 ms) later while the mode is RUNNING, and then
 * calls invalidate(). onDraw draws the ball button, bar and score, then advances each ball against
 * the bar's position and checks whether it has reached the bottom. GameActivity supplies input
 * through addBall and setPositionBarPlayer and calls initNewGame on resume; that call is what
 * creates the ball list. A loss stops the loop, counts the game through SaveHelper, plays a sound
 * and shows FinishGameDialogFragment.
 */
package com.taldeno.crownfronton;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taldeno.shared2.BallStatus;
import com.taldeno.shared2.DrawUtils;
import com.taldeno.shared2.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class GameView extends View {

    // The possible states of the game.
    public static final int PAUSE = 0;
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int LOSE = 3;
    public static final int WIN = 4;
    public static final int GO_RIGHT = 5;
    // Current mode.
    public static int mMode;

    private int positionBarX;
    private int positionBarY;
    private Resources resources;
    private MediaPlayer soundBound;
    private MediaPlayer soundNewBall;
    private MediaPlayer soundLose;
    private Context context;
    private int playerState;
    private long mMoveDelay = 20; // Delay between execution of the game loop.
    private long mLastMove;
    private int score = 0; // Number of balls.

    private List<BallStatus> ballStatus;
    private boolean canAddBall; // True if the player can add another ball.


    private DrawUtils drawUtils = null;
    private Handler mRedrawHandler = null;
    private MathUtils mathUtils = null;
    private SaveHelper saveHelper;
    private boolean soundActive = true;

    // Class Constructor
    public GameView(Context context) {
        super(context);

        setFocusable(true);

        this.context = context;
        this.resources = context.getResources();

        // Load the sounds once.
        soundBound = MediaPlayer.create(context, R.raw.tap);
        soundNewBall = MediaPlayer.create(context, R.raw.goal);
        soundLose = MediaPlayer.create(context, R.raw.lose);

        mathUtils = new MathUtils();
        drawUtils = new DrawUtils(getContext(), MainActivity.deviceWidth, MainActivity.deviceHeight, false, MainActivity.density);

        // See if the sound is active.
        saveHelper = new SaveHelper(context);
        soundActive = saveHelper.getSoundActive();

        playerState = PAUSE;

        // The callback schedules the next tick before asking for a redraw. Removing this handler's
        // messages is therefore enough to stop the loop.
        mRedrawHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                update();
                invalidate();
                return true;
            }
        });

        setMode(READY);

    }

    // Schedules the next redraw while the game is running.
    public void update() {

        if (mMode == RUNNING) {
            try {
                long now = System.currentTimeMillis();
                if (now - mLastMove > mMoveDelay) {
                    mLastMove = now;
                }
                // Any queued message 0 is removed first, so at most one tick is pending even if
                // update is called from more than one place.
                mRedrawHandler.removeMessages(0);
                mRedrawHandler.sendMessageDelayed(mRedrawHandler.obtainMessage(0), mMoveDelay);
            } catch (Exception ignored) {

            }
        }

    }

    // Set the game mode. That is, READY, RUNNING, PAUSE, LOSE, WIN.
    public void setMode(int mode) {
        mMode = mode;

        // PAUSE is routed through lostGame, so pausing ends the game and shows the result dialog.
        // LOSE removes the pending ticks.
        if (mMode == RUNNING) {
            update();
        } else if (mode == PAUSE) {
            lostGame();
        } else if (mode == LOSE) {
            destroyHandlers();
        }

    }

    public void initNewGame() {
        playerState = RUNNING;
        // setMode only schedules the first tick mMoveDelay later, so the reset on the next line is
        // in place before that frame is drawn.
        setMode(RUNNING);
        defaultInitialConf();
    }

    public void setPositionBarPlayer(int x) {
        positionBarX = x;
    }

    // Set the game initial settings.
    public void defaultInitialConf() {

        // The bar starts centred near the bottom. For example, 1080 by 1920 gives x 540 and y
        // 1632.
        positionBarX = (int) (MainActivity.deviceWidth * 0.5f);
        positionBarY = (int) (MainActivity.deviceHeight * 0.85f);

        score = 0;
        // The list is only created here, so drawing balls relies on initNewGame having run.
        ballStatus = new ArrayList<>();
        canAddBall = true;
    }

    public void addBall() {
        if (canAddBall) {
            canAddBall = false;
            // The score is the number of balls added in this game.
            score++;
            ballStatus.add(new BallStatus(drawUtils.getRadiusBall(), drawUtils.getBarWidth(), soundBound, soundActive,
                    MainActivity.deviceWidth, MainActivity.deviceHeight, false));
            // The player has to wait 2 seconds between adding each ball.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canAddBall = true;
                }
            }, 2000);
            if (soundActive) soundNewBall.start();
        }
    }

    // Draw.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (mMode == RUNNING || mMode == PAUSE) {

                if (mMode == RUNNING) {

                    drawUtils.drawButtonBall(canvas, canAddBall);

                    drawUtils.drawBar(canvas, positionBarX, positionBarY);

                    drawUtils.drawScore(canvas, score);

                    for (BallStatus idx : ballStatus) {
                        // Three smaller circles are drawn at the extra positions the ball reports,
                        // with radii of half, a third and a quarter. A radius of 30 gives 15, 10
                        // and 7.5.
                        drawUtils.drawTmpBall(canvas, idx.getPositionBallX2(), idx.getPositionBallY2(), idx.getRADIUS() / 2.0f, idx.getColorBall());
                        drawUtils.drawTmpBall(canvas, idx.getPositionBallX3(), idx.getPositionBallY3(), idx.getRADIUS() / 3.0f, idx.getColorBall());
                        drawUtils.drawTmpBall(canvas, idx.getPositionBallX4(), idx.getPositionBallY4(), idx.getRADIUS() / 4.0f, idx.getColorBall());
                        // The ball is moved using the current bar position before the bottom
                        // check, so the check and the draw both use the new position.
                        idx.updateMoveBall(positionBarX, positionBarY);
                        // Game is lost once a ball's Y reaches the screen height minus its
                        // diameter, by the first ball that does. Example: height 1920, radius 30
                        // gives 1860.
                        if (idx.getPositionBallY() >= MainActivity.deviceHeight - idx.getRADIUS() * 2) {
                            lostGame();
                            // After lostGame the mode is LOSE, so later frames draw nothing, and
                            // break skips the remaining balls in this frame.
                            break;
                        } else {
                            drawUtils.drawBall(canvas, idx.getPositionBallX(), idx.getPositionBallY(), idx.getRADIUS(), idx.getColorBall());
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void destroyHandlers() {
        try {

            if (null != mRedrawHandler) {
                // A null token removes every pending message and callback of this handler, which
                // stops the update loop.
                mRedrawHandler.removeCallbacksAndMessages(null);
            }

        } catch (Exception ignored) {
        }
    }

    // The sounds are released once the view leaves the window, when its screen is destroyed.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After release these players can no longer be started.
        soundBound.release();
        soundNewBall.release();
        soundLose.release();
    }

    public void lostGame() {
        setMode(LOSE);

        // Count one more finished game.
        saveHelper = new SaveHelper(context);
        // Each loss adds one to the stored count of finished games.
        saveHelper.set1MoreGameEnd();

        if (soundActive) soundLose.start();

        // The cast requires the view to have been created with a FragmentActivity context, which
        // GameActivity provides. The dialog needs its fragment manager.
        FragmentActivity activity = (FragmentActivity) context;
        // The message is the localized prefix, a space and the score, for example the prefix
        // followed by " 7".
        String myMessage = getResources().getString(R.string.score_of) + " " + score;
        FinishGameDialogFragment myDialog = FinishGameDialogFragment.newInstance(score, myMessage);
        myDialog.show(activity.getSupportFragmentManager(), "FinishGameDialogFragment");

    }

}
