/*
 * Stand-in for Google Mobile Ads' RewardedAd (the ad service can't run here): only the type that
 * the helpers hold.
 */
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
