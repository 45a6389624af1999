/*
 * Checks the two consent helpers. For PrivacityHelper, the banner's last ad request carries the
 * AdMob "npa" = "1" extra until consent is given through the form, and has no AdMob extras
 * afterwards. For PrivacityHelperEmpty, every call shows nothing, loads nothing and leaves the
 * menu open.
 */
package com.taldeno.crownfronton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacityHelperTest {

    @Test
    public void theBannerIsNonPersonalisedUntilConsentIsObtained() {
        MainActivity menu = Host.openMenu();
        PrivacityHelper helper = new PrivacityHelper(menu);
        AdView banner = helper.getSimpleSmartBanner(menu);
        // Before any answer, the request is marked non-personalised under the AdMobAdapter key.
        assertEquals("1", banner.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // Starts the consent check; the form it shows is still unanswered, so the next banner
        // stays non-personalised.
        helper.checkStatusUser(menu, menu);
        Host.idle();
        assertEquals("1", helper.getSimpleSmartBanner(menu).getLastAdRequest()
                .getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        Host.answerAlert(DialogInterface.BUTTON_POSITIVE);
        // After a positive answer, a new banner's request has no AdMob extras bundle at all.
        assertNull(helper.getSimpleSmartBanner(menu).getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void theAdFreeHelperDoesNothing() {
        MainActivity menu = Host.openMenu();
        // The form the menu shows on start is answered first, so any alert found below would have
        // come from the helper.
        Host.answerAlert(DialogInterface.BUTTON_POSITIVE);
        PrivacityHelperEmpty helper = new PrivacityHelperEmpty(menu);

        helper.checkStatusUser(menu, menu);
        helper.changeSettingsPrivacity(menu, menu);
        helper.loadInterstitialAd(menu, menu);
        Host.idle();
        assertNull(Host.shownAlert());
        // This helper makes no banner and reports no loaded interstitial; showInterstitialAd
        // returns false.
        assertNull(helper.getSimpleSmartBanner(menu));
        assertFalse(helper.getIsLoadedIntertitial(menu));
        assertFalse(helper.showInterstitialAd(menu, menu));
        assertFalse(menu.isFinishing());
    }
}
