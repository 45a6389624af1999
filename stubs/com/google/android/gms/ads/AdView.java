/*
 * Stand-in for Google Mobile Ads' AdView (the ad service can't run here): a view that takes its
 * size and ad unit id and, on loadAd, tells its listener later on the main thread that the ad
 * loaded, or that it failed when the ad unit id is empty. It shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastAdRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last loadAd, for the host that embeds this view. */
    public AdRequest getLastAdRequest() {
        return lastAdRequest;
    }

    public void loadAd(AdRequest adRequest) {
        lastAdRequest = adRequest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError("The ad unit id is empty."));
            } else {
                adListener.onAdLoaded();
            }
        });
    }
}
