/*
 * Simulates one ball moving inside a rectangle of the given width and height. The constructor
 * places it near the bottom centre and gives it a random sideways push and a fixed upward push.
 * Each call to updateMoveBall advances it one step, bounces it off the side walls, the top and a
 * horizontal bar, and plays the given sound on each bounce when sound is on. Three trailing
 * positions copy the lead position down a chain at random, so they lag behind it by varying
 * amounts. The colour is picked once, at construction.
 */
package com.taldeno.shared2;

import android.media.MediaPlayer;

public class BallStatus {

    private int positionBallX;
    private int positionBallY;

    private int positionBallX2;
    private int positionBallY2;

    private int positionBallX3;
    private int positionBallY3;

    private int positionBallX4;
    private int positionBallY4;

    private  int RADIUS;

    /**
     * Fixed time step used twice: to turn a force into a velocity, and to scale each move. For
     * example, force -75 gives velocityY -37.5, and a step then adds (int)((-37.5 + 0.5) * 0.5) =
     * -18 pixels.
     */
    private final float mDeltaT = 0.5f;

    private float forceDirectionX;
    private float forceDirectionY;

    private float velocityX;
    private float velocityY;

    /**
     * The base force chosen by device type; the constructor copies one of them into defaultForce.
     */
    private int defaultForceWear = 15;
    private int defaultForceMobile = 75;
    private int defaultForce=0;

    /**
     * Starting horizontal forces strictly between minus and plus this value are redrawn; a value
     * exactly equal to it is kept.
     */
    private int forceDirectionWear = 5;
    private int forceDirectionMobile = 15;


    private int colorBall = 0xFFFFFFFF;

    private  int barWidth;

    private int deviceWidth;
    private int deviceHeight;

    private MediaPlayer soundBound;
    private boolean soundActive;

    public BallStatus(int ballSize,int sliderBallWidth, MediaPlayer player, boolean activate_sound, int mWidth,
                      int mHeight,boolean isWear) {
        RADIUS = ballSize;
        barWidth = sliderBallWidth;

        soundBound = player;
        soundActive = activate_sound;

        deviceWidth = mWidth;
        deviceHeight = mHeight;

        // With mHeight 400, a wear device starts the ball at Y 280 with force 15, and a phone at Y
        // 320 with force 75.
        if(isWear == true) {
            defaultForce = defaultForceWear;
            positionBallY = (int) (mHeight*0.7f);
        }else {
            defaultForce = defaultForceMobile;
            positionBallY = (int) (mHeight*0.8f);
        }

        positionBallX = (int)(mWidth*0.5f);

        forceDirectionX = MathUtils.getIntervalRandomNumber(-defaultForce, defaultForce);

        //avoid a start that is too close to vertical
        if(isWear){
            // The loop ends because the draw range always holds accepted values. On wear, -15..15
            // keeps |x| >= 5; on a phone, -75..75 keeps |x| >= 15.
            while(forceDirectionX>-forceDirectionWear && forceDirectionX<forceDirectionWear)
                forceDirectionX = MathUtils.getIntervalRandomNumber(-defaultForce, defaultForce);
        }else{
            while(forceDirectionX>-forceDirectionMobile && forceDirectionX<forceDirectionMobile)
                forceDirectionX = MathUtils.getIntervalRandomNumber(-defaultForce, defaultForce);
        }

        // The vertical force is always the full default, and negative, so the ball starts moving
        // up the canvas.
        forceDirectionY = -defaultForce;

        velocityX = mDeltaT * forceDirectionX;
        velocityY = mDeltaT * forceDirectionY;


        colorBall = getRandomColor();



        // All trail positions start on the ball, so the four circles coincide until the first
        // moves.
        positionBallX2 = positionBallX;
        positionBallY2 = positionBallY;

        positionBallX3 = positionBallX;
        positionBallY3 = positionBallY;

        positionBallX4 = positionBallX;
        positionBallY4 = positionBallY;
    }

    /**
     * Retrieves the position of the ball in the X coordinate.
     *
     * @return positionBallX
     */
    public int getPositionBallX() {
        return positionBallX;
    }

    /**
     * Retrieves the position of the ball in the Y coordinate.
     *
     * @return positionBallY
     */
    public int getPositionBallY() {
        return positionBallY;
    }

    public int getPositionBallX2(){
        return positionBallX2;
    }

    public int getPositionBallY2(){
        return positionBallY2;
    }

    public int getPositionBallX3(){
        return positionBallX3;
    }

    public int getPositionBallY3(){
        return positionBallY3;
    }

    public int getPositionBallX4(){
        return positionBallX4;
    }

    public int getPositionBallY4(){
        return positionBallY4;
    }

    /**
     * Retrieves the size of the ball.
     *
     * @return RADIUS
     */
    public int getRADIUS(){
        return RADIUS;
    }

    public void updateMoveBall(int slider_ball_x, int slider_ball_y) {

        // The int cast truncates toward zero, so small velocities can round to a step of zero.
        positionBallX += (int) ((velocityX + mDeltaT) * mDeltaT);
        positionBallY += (int) ((velocityY + mDeltaT) * mDeltaT);

        // The ball is clamped to the wall before velocityX is reversed, so it cannot stay outside
        // and flip direction again on the next step.
        if (positionBallX >= ( deviceWidth-RADIUS) ) {
            positionBallX = deviceWidth-RADIUS;
            velocityX = -velocityX;
            if(soundActive) soundBound.start();
        } else if (positionBallX < RADIUS) {
            positionBallX = RADIUS;
            velocityX = -velocityX;
            if(soundActive) soundBound.start();
        }

        //verify colision with bar
        if(positionBallY<=(slider_ball_y+RADIUS*2) && positionBallY >= (slider_ball_y-RADIUS*2) ) {
            // Only runs when the ball is within two radii above or below the bar's Y. On a hit the
            // ball is placed two radii above the bar, so it leaves the band.
            if (this.isColisionToBar(positionBallX,slider_ball_x)) {
                positionBallY = slider_ball_y - RADIUS * 2;
                velocityY = -velocityY;
                if(soundActive) soundBound.start();
            }
        }

        if (positionBallY < RADIUS) {
            positionBallY = RADIUS;
            velocityY = -velocityY;
            if(soundActive) soundBound.start();
        }

        // The chance that each trail copies the one ahead is 1/2, then 1/3, then 1/4. Copying in
        // this order lets a position pass down the whole chain in a single call.
        if(MathUtils.getRandomNumber(2)==0){
            positionBallX2 = positionBallX;
            positionBallY2 = positionBallY;
        }

        if(MathUtils.getRandomNumber(3)==0){
            positionBallX3 = positionBallX2;
            positionBallY3 = positionBallY2;
        }

        if(MathUtils.getRandomNumber(4)==0){
            positionBallX4= positionBallX3;
            positionBallY4= positionBallY3;
        }

    }

    /**
     * Tests the X position only, inclusive at both ends, with integer halving. For example,
     * barWidth 101 at centre 200 spans 150..250.
     */
    private boolean isColisionToBar(int posX,int center_bar_x){
        if(posX >= (center_bar_x-(barWidth/2)) && posX<= (center_bar_x+(barWidth/2)) )
            return true;
        return false;
    }

    public int getColorBall() {
        return colorBall;
    }

    private int getRandomColor(){
        // getRandomNumber(6) yields 0..5, each mapped to one fully opaque ARGB colour; the final
        // return covers any other value.
        int rndCol = MathUtils.getRandomNumber(6);
        if(rndCol==0) {
            return 0xFFFF0000;
        }else if(rndCol==1) {
            return 0xFF00FF00;
        }else if(rndCol==2){
            return 0xFF00FFFF;
        }else if(rndCol==3){
            return 0xFFFFFF00;
        }else if(rndCol==4){
            return 0xFFFF00FF;
        }else if(rndCol==5){
            return 0xFFFFFFFF;
        }
        return 0xFFFFFF00;
    }
}
