/*
 * Requests Google UMP privacy consent and serves AdMob banner and interstitial ads, choosing
 * personalized or non-personalized requests from the stored consent status. checkStatusUser starts
 * the Mobile Ads SDK, refreshes consent information into consentInformation, then loadForm fetches
 * the consent form and shows it while consent is still required. Banner and interstitial requests
 * read consentInformation, so until checkStatusUser has run they are sent as non-personalized.
 * loadInterstitialAd caches the ad in mInterstitialAd, and showInterstitialAd and
 * getIsLoadedIntertitial read that field. Every public ad and consent entry point first checks
 * isNeedToShowAds, and that flag starts false.
 */
package com.taldeno.crownfronton;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.List;

public class PrivacityHelperEmpty {

    /**
     * Log tag used by every Log call in this class.
     */
    public static String TAG = "admob";
    /**
     * When true, checkStatusUser sends debug consent settings, and each ad request first calls
     * setInDebugAdmob to register the test device.
     */
    public boolean isInDebug = true; //switch on debug
    /**
     * Master switch. While it is false, checkStatusUser, changeSettingsPrivacity and
     * loadInterstitialAd do nothing, getSimpleSmartBanner returns null, and showInterstitialAd and
     * getIsLoadedIntertitial return false.
     */
    public boolean isNeedToShowAds = false;
    /**
     * Passed as the hashed test device id in the consent debug settings; setInDebugAdmob registers
     * it with MobileAds only when it is non-empty.
     */
    private String deviceTestId =  ""; // Put your device Id (logCat  #debug admob)
    //google console id
    private final String publisherId = "";
    private String admobAppId = "";
    private final String PRIVACITY_GOOGLE_STATUS = "PRIVACITY_GOOGLE_STATUS";
    private final String urlTermsConditions = "https://apps-legal.example/legal-apps/legal-crown-fronton.html";
    private final String packagePrivacitySaveHelper = "com.taldeno.crownfronton.PRIVACITY_HELPER_GOOGLE";
    private String interstitialAdId = "";
    private String bannerAdId = "";
    private String rewardedAdId = "";

    /**
     * Non-null means a loaded interstitial that has not been shown yet; the load callback sets it,
     * and a successful show or a failed load clears it.
     */
    private InterstitialAd mInterstitialAd;

    private RewardedAd mRewardedAd;
    public boolean loadedRewardedAd = false;
    private SharedPreferences sharedPref = null;

    /**
     * Null until checkStatusUser runs; the ad request builders treat null like any status other
     * than OBTAINED or NOT_REQUIRED and ask for non-personalized ads.
     */
    private ConsentInformation consentInformation = null;

    /**
     * Last form loaded by loadForm; changeSettingsPrivacity can only show it once it is non-null.
     */
    private ConsentForm consentForm = null;

    public PrivacityHelperEmpty(Context context) {
    }

    /**
     * Must run before ads are requested if personalized ads are wanted, because it sets
     * consentInformation. The SDK starts first, then the consent update runs asynchronously, and
     * on success the form loads only if UMP reports one is available.
     */
    public void checkStatusUser(final Context context, final Activity activity){
        if(isNeedToShowAds) {
            initializeAdmob(context);

            ConsentRequestParameters params = null;
            // The debug branch forces the EEA geography so the consent form appears on a test
            // device outside the EEA; the release branch instead marks the user as not under the
            // age of consent.
            if(isInDebug){
                ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId(deviceTestId)
                        .build();

                params = new ConsentRequestParameters
                        .Builder()
                        .setConsentDebugSettings(debugSettings)
                        .build();
            }else {
                params = new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
            }

            // Kept in a field so loadForm and the ad request builders can read the consent status
            // later.
            consentInformation = UserMessagingPlatform.getConsentInformation(context);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            // When no form is available, consentForm stays null and
                            // changeSettingsPrivacity has nothing to show.
                            if (consentInformation.isConsentFormAvailable()) {
                                loadForm(context, activity);
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                        }
                    });
        }
    }

    /**
     * Lets the user reopen the last loaded form to change their choice, and does nothing before
     * any form has loaded. After dismissal the form reloads so a fresh one is ready for the next
     * call.
     */
    public void changeSettingsPrivacity(final Context context,final Activity activity){
        if(isNeedToShowAds) {
            if (consentForm != null) {

                consentForm.show(
                        activity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {
                                // Handle dismissal by reloading form.
                                loadForm(context, activity);
                            }
                        });
            }
        }
    }

    /**
     * Requires consentInformation to have been set by checkStatusUser, since the success callback
     * reads its status. The form is cached every time it loads but shown only while the status is
     * REQUIRED. Each dismissal reloads it, so the form keeps reappearing until the status changes.
     */
    public void loadForm(final Context context,final Activity activity) {
        UserMessagingPlatform.loadConsentForm(
                context,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // The qualified this is needed because the callback parameter has the same
                        // name as the field and shadows it.
                        PrivacityHelperEmpty.this.consentForm = consentForm;

                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            loadForm(context, activity);
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                });
    }


    /**
     * Starts SDK initialization asynchronously; the method returns before initialization has
     * finished.
     */
    public void initializeAdmob(Context context){
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Sets a process-wide request configuration listing the test device, so it affects every later
     * ad request and not only the one being built.
     */
    public void setInDebugAdmob(){
        if (isInDebug) {
            if(!deviceTestId.equals("")) {
                List<String> testDeviceIds = Arrays.asList(deviceTestId);
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
            }
        }
    }

    /**
     * Returns a standard BANNER-size AdView with loading already started, which the caller still
     * has to add to a layout. It returns null when ads are disabled, so callers must handle null.
     */
    public AdView getSimpleSmartBanner(Context context)
    {
        if (isNeedToShowAds) {
            AdView adView = new AdView(context);

            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAdId);

            try {

                AdRequest adRequest = null;
                // Personalized ads are requested only when consent is OBTAINED or NOT_REQUIRED.
                // For example, a status of REQUIRED (user not yet answered) or UNKNOWN falls to
                // the else branch.
                if (consentInformation != null && (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                        || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                    adRequest = new AdRequest.Builder().build();
                    if (isInDebug) {
                        setInDebugAdmob();
                    }
                } else {
                    Bundle extras = new Bundle();
                    // The AdMob network extra "npa" set to "1" asks for non-personalized ads.
                    extras.putString("npa", "1");

                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    if (isInDebug) {
                        setInDebugAdmob();
                    }
                }
                adView.loadAd(adRequest);
                // The listener only logs lifecycle events and does not change any state in this
                // class.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        Log.i(TAG, "onAdFailedToLoad " + adError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Log.i(TAG, "onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        Log.i(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        Log.i(TAG, "onAdClosed");
                    }
                });
            } catch (Exception e) {
            }

            return adView;
        }else{
            return null;
        }
    }

    /* call load method in your activity when the user must see ads */
    public void loadInterstitialAd(Context context, Activity activity) {
        // Builds the request with the same consent rule as the banner, then loads asynchronously,
        // so showInterstitialAd returns false until the load callback has stored the ad.
        if(isNeedToShowAds) {
            try {

                AdRequest adRequest = null;
                if (consentInformation != null && (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                        || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                    adRequest = new AdRequest.Builder().build();
                    if (isInDebug) {
                        setInDebugAdmob();
                    }
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    if (isInDebug) {
                        setInDebugAdmob();
                    }
                }
                InterstitialAd.load(context, interstitialAdId, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                Log.i(TAG, "onAdLoaded");
                                mInterstitialAd = interstitialAd;
                                if (mInterstitialAd != null) {
                                    // Whether the ad is dismissed, fails to show or is shown, the
                                    // activity passed to loadInterstitialAd is finished. That
                                    // activity is captured at load time, not the one later passed
                                    // to showInterstitialAd.
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            Log.d(TAG, "The ad was dismissed.");
                                            activity.finish();

                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.
                                            Log.d(TAG, "The ad failed to show.");
                                            activity.finish();
                                        }

                                        // Clearing the field as soon as the ad shows means each
                                        // loaded ad appears at most once, and another
                                        // loadInterstitialAd call is needed before the next show.
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            mInterstitialAd = null;
                                            Log.d(TAG, "The ad was shown.");
                                            activity.finish();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                Log.i(TAG, loadAdError.getMessage());
                                // Clearing on failure makes getIsLoadedIntertitial and
                                // showInterstitialAd report no ad ready.
                                mInterstitialAd = null;
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * A true result only means show was called on a loaded ad. A later display failure arrives
     * through onAdFailedToShowFullScreenContent, which still finishes the activity.
     */
    public boolean showInterstitialAd(Context context, Activity activity) {
        if (isNeedToShowAds) {

            try {

                if (mInterstitialAd != null) {
                    Log.d(TAG, "Tried to show ad");
                    mInterstitialAd.show(activity);
                    return true;
                } else {
                    Log.d(TAG, "The interstitial ad wasn't ready yet.");
                    return false;
                }
            } catch (Exception e) {
                Log.d(TAG, "Error showing ad: " + e);
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Returns true only when ads are enabled and an interstitial has loaded but has not yet been
     * shown.
     */
    public boolean getIsLoadedIntertitial(Context context){
        if(isNeedToShowAds) {
            try {
                if (mInterstitialAd != null) {
                    Log.d(TAG, "getIsLoadedIntertitial true");
                    return true;
                }
            } catch (Exception e) {

            }
        }
        Log.d(TAG, "getIsLoadedIntertitial false");
        return false;
    }
}
