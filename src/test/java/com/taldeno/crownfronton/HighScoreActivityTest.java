/*
 * Exercises the high-score screen's sign-in, score submission and leaderboard flows under
 * Robolectric. open builds the activity with an optional intent and drains the main looper, so
 * callbacks posted during creation have run. openSignedIn then clicks the sign-in button and
 * answers the started sign-in request with RESULT_OK, carrying an account name or nothing, before
 * draining again. sending builds the intent that carries a score to submit. showLeaderboards
 * returns the intent the leaderboards button starts for a result. Alerts are read and answered
 * through Host.
 */
package com.taldeno.crownfronton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {

    private HighScoreActivity open(Intent intent) {
        // A null intent is accepted and means the screen opens with no score to send.
        HighScoreActivity screen = Robolectric.buildActivity(HighScoreActivity.class, intent).setup().get();
        Host.idle();
        return screen;
    }

    private HighScoreActivity openSignedIn(String name, Intent intent) {
        HighScoreActivity screen = open(intent);
        screen.findViewById(R.id.sign_in_button).performClick();
        // The sign-in request is the next activity started for a result, checked by its action.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        // A null name answers with an empty intent, which the failed-sign-in test expects to be
        // reported as cancelled.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK,
                name == null ? new Intent() : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, name));
        Host.idle();
        return screen;
    }

    private static Intent sending(int score) {
        // Both extras are needed: the flag asks for a submission and SCORE_DATA holds the number
        // of balls.
        return new Intent().putExtra(HighScoreActivity.IS_GOING_TO_SEND_SCORE, true)
                .putExtra(HighScoreActivity.SCORE_DATA, score);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent showLeaderboards(HighScoreActivity screen) {
        screen.findViewById(R.id.show_leaderboards_button).performClick();
        Host.idle();
        // Only the intent started for a result is returned; the caller checks its action and
        // extras.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void offlineAnErrorClosesTheScreen() {
        // Cut before open, so the network check made while the screen is created already sees no
        // connection.
        Host.goOffline();
        HighScoreActivity screen = open(null);
        assertEquals(screen.getString(R.string.internet_connection), Host.shownAlertMessage());
        // Accepting the error alert finishes the activity.
        Host.answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedOutShowsTheSignInBarAndSignInGreetsThePlayer() {
        HighScoreActivity screen = open(null);
        assertTrue(visible(screen, R.id.sign_in_bar));
        assertFalse(visible(screen, R.id.sign_out_bar));
        assertEquals(screen.getString(R.string.signed_out_greeting), text(screen, R.id.text_greeting));

        // Each open builds a fresh activity, so this checks the greeting right after an explicit
        // sign-in.
        screen = openSignedIn("Ana", null);
        assertEquals("Hello, Ana", text(screen, R.id.text_greeting));
        assertFalse(visible(screen, R.id.sign_in_bar));
        assertTrue(visible(screen, R.id.sign_out_bar));
        assertTrue(visible(screen, R.id.show_leaderboards_linear));

        // A third screen greets the player without any click, so the earlier sign-in outlives the
        // activity.
        screen = open(null);
        assertEquals("signed in silently", "Hello, Ana", text(screen, R.id.text_greeting));
    }

    @Test
    public void aFailedSignInShowsItsErrorAndStaysSignedOut() {
        HighScoreActivity screen = openSignedIn(null, null);
        assertTrue(Host.shownAlertMessage().contains("cancelled"));
        assertTrue(visible(screen, R.id.sign_in_bar));
    }

    @Test
    public void theScoreFromTheGameOverDialogReachesTheLeaderboardOnceSignedIn() {
        HighScoreActivity screen = openSignedIn("Ana", sending(7));
        assertTrue(visible(screen, R.id.send_score));
        // With score 7 the message reads "Your score of 7 balls was sent.".
        assertEquals("Your score of 7 balls was sent.", text(screen, R.id.send_score));

        Intent leaderboards = showLeaderboards(screen);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, leaderboards.getAction());
        // The score travels as a long extra keyed by the leaderboard id string, so 7 is read back
        // with getLongExtra.
        assertEquals(7, leaderboards.getLongExtra(screen.getString(R.string.leaderboard_best_num_balls), 0));
    }

    @Test
    public void aScoreOfZeroIsNeverSubmitted() {
        HighScoreActivity screen = openSignedIn("Ana", sending(0));
        assertFalse(visible(screen, R.id.send_score));
        // For 0 the intent carries no score extra at all, not an extra holding 0.
        assertFalse(showLeaderboards(screen).hasExtra(screen.getString(R.string.leaderboard_best_num_balls)));
    }

    @Test
    public void aFailedLeaderboardsCallShowsTheStatusMessage() {
        HighScoreActivity screen = openSignedIn("Ana", null);
        // Signs out through a separate client, so the screen still shows its signed-in state when
        // the button is clicked.
        GoogleSignIn.getClient(screen, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();

        screen.findViewById(R.id.show_leaderboards_button).performClick();
        Host.idle();
        String message = Host.shownAlertMessage();
        // The alert text is the leaderboards error string, a space, then the status code in
        // parentheses; the full message is passed so a failure prints it.
        assertTrue(message, message.startsWith(screen.getString(R.string.leaderboards_exception) + " (status code 4"));
    }

    @Test
    public void signOutReturnsToTheSignedOutBar() {
        HighScoreActivity screen = openSignedIn("Ana", null);
        // Signing out hides the leaderboard section again and restores the signed-out greeting.
        screen.findViewById(R.id.sign_out_button).performClick();
        Host.idle();
        assertTrue(visible(screen, R.id.sign_in_bar));
        assertFalse(visible(screen, R.id.show_leaderboards_linear));
        assertEquals(screen.getString(R.string.signed_out_greeting), text(screen, R.id.text_greeting));
    }
}
