/*
 * Hosts the GameView full screen and turns touches into game input. A touch inside the ball-button
 * zone adds a ball, and any other touch moves the player's bar to the touched x. Each resume
 * starts a fresh game, and pause or destroy cancels the view's pending redraw messages so the game
 * loop stops.
 */
package com.taldeno.crownfronton;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.taldeno.shared2.DrawUtils;

public class GameActivity extends FragmentActivity {

    private ConstraintLayout viewForGame;
    private GameView gameView;

    // onCreate
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);

        // Obtain screen size.
        final DrawUtils drawUtils = new DrawUtils(this, MainActivity.deviceWidth, MainActivity.deviceHeight, false, MainActivity.density);
        // The button position and size come from DrawUtils, built from the screen size
        // MainActivity stores. They are captured once here and used by every touch.
        final int buttonBallX = drawUtils.getPositionButtonBallX();
        final int buttonBallY = drawUtils.getPositionButtonBallY();
        final int buttonBallSize = drawUtils.getButtonBallSize(); // pixels!

        // Set click listener to the whole screen.
        viewForGame = findViewById(R.id.game);
        viewForGame.removeAllViews();
        if (null != gameView) gameView.destroyHandlers();
        gameView = new GameView(this);
        viewForGame.addView(gameView);
        viewForGame.setOnTouchListener(new View.OnTouchListener() {
            float x, y;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                x = motionEvent.getX();
                // The status bar height is added so the touch y lines up with the screen
                // coordinates used for the button position.
                y = motionEvent.getY() + drawUtils.getBarStatusHeight();

                // Detect click button ball.
                if (x >= buttonBallX - buttonBallSize / 2 && x <= buttonBallX + buttonBallSize / 2 &&
                        y <= buttonBallY + buttonBallSize * 2) { //  2*size is to increment the sensibility ball button.
                    gameView.addBall();
                } else {
                    gameView.setPositionBarPlayer((int)x);
                }
                // Returning true keeps the later move events of the gesture coming, so dragging
                // keeps moving the bar.
                return true;
            }
        });
    }

    // onResume
    @Override
    public void onResume() {
        super.onResume();
        // A new game starts on every resume, including when the player comes back from another
        // screen, so score and balls are reset.
        this.gameView.initNewGame();
    }

    // onPause
    @Override
    public void onPause() {
        super.onPause();
        if (null != gameView) this.gameView.destroyHandlers();
    }

    // onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != gameView) this.gameView.destroyHandlers();
    }

}
