/*
 * Checks the menu activity: the screen metrics it records, the consent form shown on first start
 * and from Settings, the saved sound toggle, the interstitial ad cycle, and the store link. The ad
 * test first calls SaveHelper.set1MoreGameEnd twice and then calls onResume twice. The first
 * resume only loads an ad; the second shows it, which clears the permission and finishes the menu.
 */
package com.taldeno.crownfronton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuRecordsTheScreenAndAsksForConsentUntilTheUserChooses() {
        Host.openMenu();
        // The static fields hold the Robolectric screen, 320 x 470 at density 1.0, which
        // GameTest's pixel positions rely on.
        assertEquals(320, MainActivity.deviceWidth);
        assertEquals(470, MainActivity.deviceHeight);
        assertEquals(1.0f, MainActivity.density, 0f);

        assertNotNull("the consent form shows by itself", Host.shownAlert());
        // Declining still counts as a choice, so the form is dismissed.
        Host.answerAlert(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Host.shownAlert());

        // A second menu in the same test does not show the form again.
        Host.openMenu();
        assertNull("a choice is not asked again", Host.shownAlert());
    }

    @Test
    public void settingsOpensTheConsentFormAgain() {
        MainActivity menu = Host.openMenu();
        // The form is answered first, so the alert checked below is the one the settings button
        // opens.
        Host.answerAlert(DialogInterface.BUTTON_POSITIVE);

        menu.findViewById(R.id.settings_button).performClick();
        Host.idle();
        assertNotNull(Host.shownAlert());
    }

    @Test
    public void soundButtonSavesTheSettingAndShowsItsIcon() {
        MainActivity menu = Host.openMenu();
        Button sound = menu.findViewById(R.id.sound_active);
        // The icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        sound.performClick();
        assertFalse(new SaveHelper(menu).getSoundActive());
        assertEquals(R.drawable.sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());

        sound.performClick();
        assertTrue(new SaveHelper(menu).getSoundActive());
        assertEquals(R.drawable.sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
    }

    @Test
    public void everySecondGameEndAllowsAnInterstitialThatLoadsOnOneResumeAndShowsOnTheNext() {
        MainActivity menu = Host.openMenu();
        SaveHelper saveHelper = new SaveHelper(menu);
        // One game end is not enough to allow an ad.
        saveHelper.set1MoreGameEnd();
        assertFalse(saveHelper.getCanShowAds());
        saveHelper.set1MoreGameEnd();
        assertTrue(saveHelper.getCanShowAds());
        // Once ads are allowed, the counter is back at 0.
        assertEquals(0, saveHelper.getActualTotalNumToShowAds());

        // onResume is called directly, so each call is one resume without going through the
        // lifecycle.
        menu.onResume();
        Host.idle();
        assertFalse("the first resume only loads", menu.isFinishing());
        assertTrue(saveHelper.getCanShowAds());

        menu.onResume();
        Host.idle();
        // Showing the ad uses up the permission.
        assertFalse(saveHelper.getCanShowAds());
        assertTrue("the shown ad closes the menu behind it", menu.isFinishing());
    }

    @Test
    public void withoutNetworkNoInterstitialLoads() {
        MainActivity menu = Host.openMenu();
        SaveHelper saveHelper = new SaveHelper(menu);
        saveHelper.setCanShowAds(true);
        // Cut after the permission is set, so the only difference from the test above is the
        // network.
        Host.goOffline();

        menu.onResume();
        Host.idle();
        menu.onResume();
        Host.idle();
        assertFalse(menu.isFinishing());
        // With nothing loaded, neither resume shows an ad, and the permission is kept for later.
        assertTrue(saveHelper.getCanShowAds());
    }

    @Test
    public void linkOpensTheStorePageInABrowser() {
        MainActivity menu = Host.openMenu();
        Host.click(menu, "More games");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link opens a view intent whose host is the store.
        assertEquals("play.google.com", intent.getData().getHost());
    }
}
