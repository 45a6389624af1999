package com.taldeno.crownfronton;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores ad pacing and the sound setting; every write uses commit, so it finishes before the
 * method returns.
 */
public class SaveHelper {

    private SharedPreferences sharedPref = null;
    static String CAN_SHOW_ADS = "CAN_SHOW_ADS";
    static int TOTAL_NUM_TO_SHOW_ADS = 2;
    static String ACTUAL_TOTAL_NUM_TO_SHOW_ADS = "ACTUAL_TOTAL_NUM_TO_SHOW_ADS";
    static String SOUND_ACTIVE = "SOUND_ACTIVE";

    public SaveHelper(Context context)
    {
        sharedPref = context.getSharedPreferences("com.taldeno.crownfronton.HIGHSCORE",
                Context.MODE_PRIVATE);
    }


    /**
     * Gets actual total num to show ads, add one game end, if actual total reaches total num to show ads, set can show ads
     */
    public void set1MoreGameEnd(){
        // With TOTAL_NUM_TO_SHOW_ADS = 2, starting from 0: the first game end stores 1, the second
        // reaches 2, resets the counter to 0 and allows ads, so ads are allowed every second game
        // end.
        int actualTotal = getActualTotalNumToShowAds();
        actualTotal++;
        if(actualTotal >= TOTAL_NUM_TO_SHOW_ADS){
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(ACTUAL_TOTAL_NUM_TO_SHOW_ADS, 0);
            editor.commit();
            // The flag stays true until setShowedAd clears it, while later game ends keep
            // counting.
            setCanShowAds(true);
        }else{
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(ACTUAL_TOTAL_NUM_TO_SHOW_ADS, actualTotal);
            editor.commit();
        }
    }


    /**
     * Gets actual total num to show ads
     *
     * @return actual total num to show ads
     */
    public int getActualTotalNumToShowAds()
    {
        return sharedPref.getInt(ACTUAL_TOTAL_NUM_TO_SHOW_ADS, 0);
    }

    /**
     * Gets whether the ads can be shown
     *
     * @return true if the ads can be shown
     */
    public boolean getCanShowAds()
    {
        // False until enough game ends have been counted.
        return sharedPref.getBoolean(CAN_SHOW_ADS, false);
    }

    /*Sets can show the ads*/
    public void setCanShowAds(Boolean isCan)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_SHOW_ADS, isCan);
        editor.commit();
    }

    /*Sets can show the ads as FALSE*/
    public void setShowedAd()
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_SHOW_ADS, false);
        editor.commit();
    }

    public void setSoundActive(boolean isSoundActive) {

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SOUND_ACTIVE, isSoundActive);
        editor.commit();
    }

    public boolean getSoundActive()
    {
        // Defaults to true, so sound is on before any setting is saved.
        return sharedPref.getBoolean(SOUND_ACTIVE, true);
    }

}
