/*
 * Stand-in for the User Messaging Platform (the consent service can't run here). The consent
 * status is kept in the app's preferences: REQUIRED until the user has chosen, OBTAINED after.
 * Updates and form loads report success later on the main thread. The form is a plain dialog whose
 * two buttons both record the choice, close it and tell the dismissal listener.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers every consent update and form load with success and never calls either failure listener,
 * whereas the library can report a FormError; the request parameters are ignored, a form is always
 * available, and status reads REQUIRED before any choice, where the library reports UNKNOWN until
 * an update completes.
 */
public class UserMessagingPlatform {

    private static final String CONSENT_STATUS = "CONSENT_STATUS";

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(preferences(context));
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        SharedPreferences preferences = preferences(context);
        new Handler(Looper.getMainLooper()).post(
                () -> successListener.onConsentFormLoadSuccess(new DialogConsentForm(preferences)));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static class StoredConsentInformation implements ConsentInformation {

        private final SharedPreferences preferences;

        StoredConsentInformation(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public int getConsentStatus() {
            return preferences.getInt(CONSENT_STATUS, ConsentStatus.REQUIRED);
        }
    }

    private static class DialogConsentForm implements ConsentForm {

        private final SharedPreferences preferences;

        DialogConsentForm(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            new AlertDialog.Builder(activity)
                    .setMessage("May we use your data to show you personalised ads?")
                    .setCancelable(false)
                    .setPositiveButton("Consent", (dialog, which) -> choose(listener))
                    .setNegativeButton("Do not consent", (dialog, which) -> choose(listener))
                    .show();
        }

        private void choose(OnConsentFormDismissedListener listener) {
            preferences.edit().putInt(CONSENT_STATUS, ConsentInformation.ConsentStatus.OBTAINED).commit();
            listener.onConsentFormDismissed(null);
        }
    }
}
