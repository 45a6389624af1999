/*
 * Stand-in for Google Mobile Ads' InitializationStatus (the ad service can't run here): what an
 * initialisation reports.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
