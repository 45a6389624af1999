/*
 * Stand-in for Play Games' PlayersClient (the games service can't run here): the current player,
 * named as the account is.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    private final Context context;
    private final GoogleSignInAccount account;

    PlayersClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (!Games.isSignedIn(context, account)) {
            return Tasks.forException(Games.signInRequired());
        }
        return Tasks.forResult(new Player(account.getDisplayName()));
    }
}
