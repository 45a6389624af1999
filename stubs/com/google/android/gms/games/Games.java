/*
 * Stand-in for Play Games (the games service can't run here): clients bound to a signed-in account.
 * As the service's would, their calls fail with an ApiException (sign-in required) once that
 * account is no longer the signed-in one.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class Games {

    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity, account);
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(activity, account);
    }

    static boolean isSignedIn(Context context, GoogleSignInAccount account) {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(context);
        return signedIn != null && signedIn.getDisplayName().equals(account.getDisplayName());
    }

    static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign-in required."));
    }
}
