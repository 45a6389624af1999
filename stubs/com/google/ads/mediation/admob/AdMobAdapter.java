/*
 * Stand-in for the AdMob adapter of Google Mobile Ads, which no registry serves here: only the
 * class that ad requests use as the key of their network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
