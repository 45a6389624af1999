/*
 * Stand-in for Google Sign-In (the sign-in service can't run here). The signed-in account is kept
 * in the app's preferences. The sign-in screen belongs to the host: it answers the client's sign-in
 * intent with a result intent that carries the account's name under EXTRA_ACCOUNT_NAME.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.ACCOUNT_NAME";
    private static final String ACCOUNT_NAME = "ACCOUNT_NAME";
    // Like the sign-in service, which is one for the whole device, the accounts outlive any screen.
    private static Context applicationContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        applicationContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = accounts(context).getString(ACCOUNT_NAME, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in was cancelled.")));
        }
        keepAccount(applicationContext, name);
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    static void keepAccount(Context context, String name) {
        accounts(context).edit().putString(ACCOUNT_NAME, name).commit();
    }

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("com.google.android.gms.auth.api.signin", Context.MODE_PRIVATE);
    }
}
