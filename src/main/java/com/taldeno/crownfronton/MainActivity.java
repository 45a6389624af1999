/*
 * Home screen. On creation it stores the display size and density in static fields, creates the
 * save and consent helpers, starts the consent check and sets the sound button's icon from the
 * saved setting. Each resume with a network connection, when both the helper gate and the saved
 * flag allow ads, either starts loading an interstitial or shows one that is already loaded. The
 * View-taking methods open the game, the high scores, the consent form or the store page, or
 * toggle sound.
 */
package com.taldeno.crownfronton;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.taldeno.shared2.MathUtils;

public class MainActivity extends AppCompatActivity{

    /**
     * Pixel size of the default display and the density scale, rewritten on every onCreate; they
     * hold 0 until this activity has been created once.
     */
    public static int deviceWidth;
    public static int deviceHeight;
    public static float density;
    private SaveHelper saveHelper;
    private PrivacityHelper privacityHelper = null;
    private Button soundActiveButton;
    private Button settingsButton;
    boolean needToShowAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        deviceWidth = size.x;
        deviceHeight = size.y;
        density = getResources().getDisplayMetrics().density;

        saveHelper = new SaveHelper(this);
        privacityHelper = new PrivacityHelper(this);
        // Runs before onResume so that consentInformation is assigned by the time ad requests are
        // built.
        privacityHelper.checkStatusUser(this, this);

        soundActiveButton = findViewById(R.id.sound_active);
        settingsButton = findViewById(R.id.settings_button);

        if (saveHelper.getSoundActive()) {
            soundActiveButton.setBackgroundResource(R.drawable.sound_on);
        } else {
            soundActiveButton.setBackgroundResource(R.drawable.sound_off);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading is asynchronous, so the first eligible resume only starts a load and a later
        // resume finds the ad held and shows it. The helper's callbacks then finish this activity
        // once the ad shows, is dismissed or fails to show.
        if (MathUtils.isNetworkAvailable(this)) {
            needToShowAd = saveHelper.getCanShowAds();

            if (privacityHelper.isNeedToShowAds && needToShowAd) {
                if (!privacityHelper.getIsLoadedIntertitial(this)) {
                    privacityHelper.loadInterstitialAd(this, this);
                } else {
                    if (privacityHelper.showInterstitialAd(this, this)) {
                        saveHelper.setShowedAd();
                    }
                }
            }
        }
    }

    public void goPlay(View v) {
        //Play
        startActivity(new Intent(this, GameActivity.class));
    }

    public void goHighScore(View v) {
        //Leaderboard
        startActivity(new Intent(this, HighScoreActivity.class));
    }

    public void goSettings(View v) {
        privacityHelper.changeSettingsPrivacity(this, this);
    }

    public void goChangeSound(View v) {
        // Reads the stored flag fresh, writes its opposite and swaps the icon, so the button
        // matches what was saved.
        saveHelper = new SaveHelper(this);

        if (saveHelper.getSoundActive()) {
            saveHelper.setSoundActive(false);
            soundActiveButton.setBackgroundResource(R.drawable.sound_off);
        } else {
            saveHelper.setSoundActive(true);
            soundActiveButton.setBackgroundResource(R.drawable.sound_on);
        }

    }

    public void goOpenTaldeno(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
        startActivity(browserIntent);
    }
}
