/*
 * Wraps consent gathering and ad loading for the Google Mobile Ads SDK and the User Messaging
 * Platform. checkStatusUser initializes the SDK, assigns consentInformation and requests a consent
 * update; loadForm then caches a form and shows it while consent is REQUIRED, and each dismissal
 * loads a fresh form. Banner and interstitial requests read the shared consentInformation to
 * choose between personalized and non-personalized ads. An interstitial passes through
 * mInterstitialAd: loadInterstitialAd fills it asynchronously, showInterstitialAd displays it, and
 * its callbacks clear it and finish the activity given at load time.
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

public class PrivacityHelper {

    private final String PRIVACITY_GOOGLE_STATUS = "PRIVACITY_GOOGLE_STATUS";
    private final String urlTermsConditions = "https://studio.example/legal/terms.html";
    /**
     * Name of the private preferences file opened in the constructor.
     */
    private final String packagePrivacitySaveHelper = "com.taldeno.crownfronton.PRIVACITY_HELPER_GOOGLE";
    private final String publisherId = "pub-YOUR_PUBLISHER_ID";
    private String admobAppId = "";
    private String interstitialAdId = "";
    private String bannerAdId = "";
    private String rewardedAdId = "";
    private SharedPreferences sharedPref = null;
    private RewardedAd mRewardedAd;
    private InterstitialAd mInterstitialAd;
    private ConsentInformation consentInformation = null;
    private ConsentForm consentForm = null;
    public boolean loadedRewardedAd = false;

    /**
     * When true, test ad unit ids, EEA debug geography and the test device list are used.
     */
    public boolean isInDebug = false;
    /**
     * Gates checkStatusUser, changeSettingsPrivacity, the banner and every interstitial method;
     * when false they do nothing and return null or false. loadForm, initializeAdmob and
     * setInDebugAdmob do not check it.
     */
    public boolean isNeedToShowAds = true;

    /**
     * Hashed id of a test device; while empty, setInDebugAdmob changes nothing.
     */
    private String deviceTestId = "";


    public static String TAG = "admob";

    /**
     * Ad unit ids are fixed here for this instance's lifetime, from the value isInDebug has at
     * construction, because field initializers run before this body.
     */
    public PrivacityHelper(Context context) {
        sharedPref = context.getSharedPreferences(packagePrivacitySaveHelper, Context.MODE_PRIVATE);
        admobAppId = "ca-app-" + publisherId + "~YOUR_APP_ID";

        if (isInDebug) {
            // AdMob Test ID
            interstitialAdId = "ca-app-pub-3940256099942544/1033173712";
            rewardedAdId = "ca-app-pub-3940256099942544/5224354917";
            bannerAdId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            interstitialAdId = "ca-app-" + publisherId + "/YOUR_INTERSTITIAL_AD_UNIT_ID";
            rewardedAdId = "";
            bannerAdId = "";
        }

        loadedRewardedAd = false;
    }

    /**
     * Consent parameters differ by mode: debug forces EEA geography for the test device so a form
     * appears, while release marks the user as not under the age of consent.
     */
    public void checkStatusUser(Context context, Activity activity)
    {
        if (this.isNeedToShowAds) {
            this.initializeAdmob(context);
            ConsentRequestParameters params = null;
            if (this.isInDebug) {
                ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId(deviceTestId)
                        .build();
                params = new ConsentRequestParameters.Builder()
                        .setConsentDebugSettings(debugSettings)
                        .build();
            } else {
                params = new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
            }

            // Assigned synchronously, before the update returns, so later ad requests and loadForm
            // have an object to read.
            consentInformation = UserMessagingPlatform.getConsentInformation(context);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {

                            // The consent information state was updated.
                            // You are now ready to check if a form is available.
                            if (consentInformation.isConsentFormAvailable()) {
                                // loadForm caches the form in every case but shows it only when
                                // the status is REQUIRED.
                                loadForm(context, activity);
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        // The failure is dropped, so consentForm stays null and a later
                        // changeSettingsPrivacity call loads a form instead of showing one.
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                        }
                    });
        }
    }

    /**
     * With no cached form, this call only loads one, and loadForm shows it only when consent is
     * REQUIRED. Example: a user whose consent is already OBTAINED taps settings once and sees
     * nothing while the form loads and is cached; a second tap shows it.
     */
    public void changeSettingsPrivacity(Context context, Activity activity) {
        if (this.isNeedToShowAds) {
            if (consentForm == null) {
                loadForm(context, activity);
            } else {
                // After the user dismisses the form a new one is loaded, so a form is again held
                // for the next call.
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
     * Needs checkStatusUser to have assigned consentInformation first, since the success callback
     * reads the status from it. Dismissing a shown form calls this method again, so the form keeps
     * reappearing for as long as the status stays REQUIRED and is only cached once it changes.
     */
    public void loadForm(Context context, Activity activity) {
        UserMessagingPlatform.loadConsentForm(
                context,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        consentForm = form;
                        int status = consentInformation.getConsentStatus();
                        if (status == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(activity,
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
                }
        );
    }

    /**
     * Completion is not awaited; ad requests may be made before initialization finishes.
     */
    public void initializeAdmob(Context context) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Sets the test device list on the SDK's process-wide request configuration, so it also
     * affects later requests, not only the one being built.
     */
    public void setInDebugAdmob() {
        if (this.isInDebug) {
            if (!deviceTestId.equals("")) {
                List<String> testDeviceIds = Arrays.asList(deviceTestId);
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
            }
        }
    }

    /**
     * Returns a standard BANNER view that has already started loading; the caller must place it in
     * a layout. Returns null when ads are disabled, and any exception thrown while requesting is
     * swallowed, leaving the view returned without a load.
     */
    public AdView getSimpleSmartBanner(Context context) {
        if (this.isNeedToShowAds) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(this.bannerAdId);
            try {
                AdRequest adRequest = null;
                // Personalized only when consent is OBTAINED or NOT_REQUIRED. Example: a null
                // consentInformation, or a status of REQUIRED or UNKNOWN, falls to the
                // non-personalized branch.
                if (consentInformation != null && (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                    adRequest = new AdRequest.Builder().build();
                    if (this.isInDebug) {
                        this.setInDebugAdmob();
                    }
                } else {
                    Bundle extras = new Bundle();
                    // The AdMob "npa" extra set to "1" asks for non-personalized ads.
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                    if (this.isInDebug) {
                        this.setInDebugAdmob();
                    }
                }

                adView.loadAd(adRequest);
                // Attached after loadAd; its methods only log.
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
        }

        return null;
    }

    /**
     * Returns at once; the ad arrives later in onAdLoaded, and until then showInterstitialAd
     * returns false. The activity passed here is the one finished by the full-screen callbacks,
     * not the one later passed to showInterstitialAd.
     */
    public void loadInterstitialAd(Context context, Activity activity) {
        if (this.isNeedToShowAds) {
            try {
                AdRequest adRequest = null;
                if (consentInformation != null && (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                    adRequest = new AdRequest.Builder().build();
                    if (this.isInDebug) {
                        this.setInDebugAdmob();
                    }
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                    if (this.isInDebug) {
                        this.setInDebugAdmob();
                    }
                }

                InterstitialAd.load(context, interstitialAdId, adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        // The full-screen callback is attached at load time, so it applies to
                        // whichever later show displays this ad.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, "The ad was dismissed.");
                                    // Closes the activity captured at load time once the user
                                    // leaves the ad.
                                    activity.finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(TAG, "The ad failed to show.");
                                    // Clearing the reference makes getIsLoadedIntertitial false,
                                    // so the next attempt loads a new ad.
                                    mInterstitialAd = null;

                                    activity.finish();
                                }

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
                        // A failed load leaves nothing held; the next getIsLoadedIntertitial check
                        // returns false and a new load can be started.
                        mInterstitialAd = null;
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * True means show was called on a held ad, not that it appeared; a failure to show arrives
     * later through the full-screen callback. Returns false when ads are disabled, no ad is held
     * or show throws.
     */
    public boolean showInterstitialAd(Context context, Activity activity) {
        if (this.isNeedToShowAds) {
            try {
                if (mInterstitialAd != null) {
                    Log.d(TAG, "Tried to show ad");
                    mInterstitialAd.show(activity);

                    return true;
                } else {
                    Log.d(TAG, "The interstitial ad wasn't ready yet.");
                }
            } catch (Exception e) {
                Log.d(TAG, "Error showing ad: " + e);
            }
        }

        return false;
    }

    /**
     * True only while a loaded interstitial is held. The reference is cleared once the ad is shown,
     * fails to show or fails to load.
     */
    public boolean getIsLoadedIntertitial(Context context) {
        if (this.isNeedToShowAds) {
            try {
                if (mInterstitialAd != null) {
                    Log.d(TAG, "getIsLoadedIntertitial true");
                    return true;
                }
            } catch (Exception e) {
            }
        }

        // Reached when ads are disabled or no interstitial is held.
        Log.d(TAG, "getIsLoadedIntertitial false");
        return false;
    }
}
