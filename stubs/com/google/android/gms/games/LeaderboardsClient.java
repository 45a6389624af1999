/*
 * Stand-in for Play Games' LeaderboardsClient (the games service can't run here). It keeps the best
 * score of each leaderboard in the app's preferences; the leaderboards screen belongs to the host,
 * and its intent carries the kept scores as long extras named by leaderboard id.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    private final Context context;
    private final GoogleSignInAccount account;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /** Like the service's, it returns nothing: a score sent while signed out is lost. */
    public void submitScore(String leaderboardId, long score) {
        SharedPreferences scores = scores();
        if (Games.isSignedIn(context, account) && score > scores.getLong(leaderboardId, Long.MIN_VALUE)) {
            scores.edit().putLong(leaderboardId, score).commit();
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (!Games.isSignedIn(context, account)) {
            return Tasks.forException(Games.signInRequired());
        }
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
        for (Map.Entry<String, ?> score : scores().getAll().entrySet()) {
            intent.putExtra(score.getKey(), (Long) score.getValue());
        }
        return Tasks.forResult(intent);
    }

    private SharedPreferences scores() {
        return context.getSharedPreferences("com.google.android.gms.games.LEADERBOARDS", Context.MODE_PRIVATE);
    }
}
