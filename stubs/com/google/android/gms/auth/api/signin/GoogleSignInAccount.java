/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (the sign-in service can't run here): a signed-in
 * account, known by its display name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;

    GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
