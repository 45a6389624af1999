package com.taldeno.shared2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.util.Random;

public class MathUtils {


    private final double NUMBER_PI = 3.14159265359;
    private final double G_GRAVITY = 9.81;
    private final double NUMBER_AUREO = 1.818;


    /**
     * Calculates and returns an integer random number.
     *
     * @param maxNumber - exclusive upper bound
     * @return int number from 0 to maxNumber - 1
     */
    public static int getRandomNumber(int maxNumber){
        // maxNumber must be positive, or nextInt throws IllegalArgumentException.
        Random rnd = new Random();
        return rnd.nextInt(maxNumber);
    }

    /**
     * Returns a random number, between the limits.
     *
     * @param inicioIntervalo - inclusive lower bound
     * @param finIntervalo - inclusive upper bound
     * @return int value.
     */
    public static int getIntervalRandomNumber(int inicioIntervalo,int finIntervalo){
        Random rnd = new Random();
        // Both ends are inclusive, and finIntervalo must not be below inicioIntervalo. For (-75,
        // 75), nextInt(151) yields 0..150, which shifts to -75..75.
        return inicioIntervalo + rnd.nextInt(finIntervalo - inicioIntervalo + 1);
    }

    /**
     * Gets a value with N decimals.
     *
     * @param value value to round
     * @param nDecimals number of decimals to keep
     * @return the rounded value
     */
    double roundNDecimals(double value, int nDecimals) {

        // With nDecimals 2, multiple is 100, so 3.14159 becomes round(314.159) / 100 = 3.14.
        double multiple = (int) Math.pow(10, nDecimals);
        return Math.round(value * multiple) / multiple;
    }



    /**
     * Checking if the phone is connected to the internet.
     *
     * @param context context used to get the connectivity service
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context reports no network instead of failing.
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // From Android Q onward the check uses NetworkCapabilities. Only cellular, Wi-Fi and
            // ethernet transports count; any other transport, or null capabilities, falls through
            // to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                // Before Android Q the deprecated NetworkInfo path is used, and any exception is
                // logged and reported as no network.
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        Log.i("update_statut", "Network is available : true");
                        return true;
                    }
                } catch (Exception e) {
                    Log.i("update_statut", "" + e.getMessage());
                    return false;
                }
            }
        }
        Log.i("update_statut", "Network is available : FALSE ");
        return false;
    }
}
