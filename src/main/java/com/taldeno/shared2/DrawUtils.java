/*
 * Works out screen-proportional sizes for a bar, a round button and a score label from the device
 * width and height, and draws them and the balls onto a Canvas the caller supplies. Phones get
 * larger text and different layout percentages than wear devices. The constructor must set the
 * width and height first, because every layout field is derived from them. It also reads the
 * system status bar height. Each draw method returns the canvas it was given, so calls can be
 * chained.
 */
package com.taldeno.shared2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class DrawUtils {

    private MathUtils mathUtils = null;

    private Paint paintWhite = null;
    private Paint paintRed = null;
    private Paint paintBlack = null;

    private int statusBarHeight = 0;
    private ShapeDrawable barShape = null;

    private int barWidth;
    private int barHeight;


    /**
     * The getProportional methods read these, so they are assigned before any layout field in the
     * constructor. A width of zero makes getPercentageFromWidth divide by zero.
     */
    private int deviceWith;
    private int deviceHeight;

    private int buttonBallX;
    private int buttonBallY;
    private int buttonBallSize;

    private int scoreX;
    private int scoreY;

    public DrawUtils(Context contex,int dWidth, int dHeight,boolean isWear,float ratio){

        deviceWith = dWidth;
        deviceHeight = dHeight;

        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the status bar height then stays 0.
        int resourceId = contex.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = contex.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }


        if(isWear == true) {
            paintWhite = new Paint();
            paintWhite.setColor(0xFFFFFFFF);
            // Text sizes are scaled by ratio; for example, ratio 2 gives 34-pixel score text on
            // wear and 54 on a phone.
            paintWhite.setTextSize(17 * ratio);

            paintBlack = new Paint();
            paintBlack.setColor(0xFF000000);
            paintBlack.setTextSize(11 * ratio);

            paintRed = new Paint();
            paintRed.setColor(0xFFFF0000);

            mathUtils = new MathUtils();


            barShape = new ShapeDrawable(new RectShape());

            // For example, on a 400 by 800 wear screen the bar is 100 by 24 pixels.
            barWidth = getProportionalWidth(25);
            barHeight = getProportionalHeight(3);

            buttonBallX = getProportionalWidth(81);
            buttonBallY = getProportionalHeight(17);
            buttonBallSize = getProportionalHeight(15);

            scoreX = getProportionalWidth(10);
            scoreY = getProportionalHeight(15);
        }else{
            paintWhite = new Paint();
            paintWhite.setColor(0xFFFFFFFF);
            paintWhite.setTextSize(27 * ratio);

            paintBlack = new Paint();
            paintBlack.setColor(0xFF000000);
            paintBlack.setTextSize(14 * ratio);

            paintRed = new Paint();
            paintRed.setColor(0xFFFF0000);

            mathUtils = new MathUtils();


            barShape = new ShapeDrawable(new RectShape());

            barWidth = getProportionalWidth(25);
            barHeight = getProportionalHeight(2);

            buttonBallX = getProportionalWidth(85);
            buttonBallY = getProportionalHeight(10);
            buttonBallSize = getProportionalHeight(7);

            scoreX = getProportionalWidth(10);
            scoreY = getProportionalHeight(10);
        }
    }

    public int getPositionButtonBallX(){
        return buttonBallX;
    }

    public int getPositionButtonBallY(){
        return buttonBallY;
    }

    public int getButtonBallSize(){
        return buttonBallSize;
    }

    public int getBarWidth(){
        return barWidth;
    }

    public int getBarStatusHeight(){
        return statusBarHeight;
    }


    /**
     * Recomputed on each call as 2% of the width; a width of 1080 gives a radius of 21.
     */
    public int getRadiusBall(){
        return getProportionalWidth(2);
    }

    //return canvas
    public Canvas drawScore(Canvas canvas, int score){
        // Concatenating with an empty string turns the int into text; scoreY is the text baseline,
        // not its top.
        canvas.drawText(""+score,scoreX,scoreY,paintWhite);
        return canvas;
    }

    public Canvas drawBall(Canvas canvas,int positionX,int positionY,int radius,int color){
        // A fresh Paint on each call keeps one ball's colour from affecting another.
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawCircle(positionX,positionY, radius, paint);
        return canvas;
    }

    /**
     * The same as drawBall except for the float radius, which allows fractional sizes.
     */
    public Canvas drawTmpBall(Canvas canvas,int positionX,int positionY,float radius,int color){
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawCircle(positionX,positionY, radius, paint);
        return canvas;
    }

    public Canvas drawButtonBall(Canvas canvas,boolean adding){
        // When adding, a white circle gets a black "+ Ball" label starting half a radius left of
        // centre, with its baseline on the centre; otherwise a plain red circle is drawn.
        if(adding == true) {
            canvas.drawCircle(buttonBallX, buttonBallY, buttonBallSize, paintWhite);
            canvas.drawText("+ Ball",buttonBallX-(buttonBallSize/2.0f),buttonBallY,paintBlack);
        }else{
            canvas.drawCircle(buttonBallX, buttonBallY, buttonBallSize, paintRed);
        }
        return canvas;
    }

    //draw bar in canvas
    public Canvas drawBar(Canvas canvas,int barCenterX, int barCenterY){
        // The bounds are centred on the given point with integer halves, so an odd width loses a
        // pixel; width 101 draws 100 wide. The colour is copied from the white paint on every
        // draw.
        barShape.setBounds(barCenterX - (barWidth/2) , barCenterY - barHeight/2,barCenterX + (barWidth/2), barCenterY + barHeight/2);
        barShape.getPaint().setColor(paintWhite.getColor());
        barShape.draw(canvas);
        return canvas;
    }

    public boolean isColisionToBar(int posX,int center_bar_x){
        if(posX >= (center_bar_x-(barWidth/2)) && posX<= (center_bar_x+(barWidth/2)) )
            return true;
        return false;
    }


    /**
     * Multiplying before dividing keeps integer precision: 25% of 390 is 9750 / 100 = 97.
     */
    public int getProportionalWidth(int percentage){
        return percentage * deviceWith / 100;
    }

    /**
     * The inverse of getProportionalWidth, truncating; 97 pixels of 390 gives 24.
     */
    public int getPercentageFromWidth(int width){
        return width * 100 / deviceWith;
    }

    public int getProportionalHeight(int percentage){
        return percentage * deviceHeight / 100;
    }
}
