/*
 * Signs the player in to Google Play Games, shows the leaderboards and submits the score passed in
 * the Intent. onCreate reads the extras and builds the sign-in client. Every onResume either
 * blocks with a no-connection dialog that finishes the activity or tries a silent sign-in. Success
 * goes to onConnected, which creates the leaderboard and player clients, updates the bars and
 * greeting, and, when the send flag is set, stores the score in mOutbox and pushes it. Failure
 * goes to onDisconnected, whose sign-in button starts the interactive flow that returns in
 * onActivityResult. mOutbox holds a score still to submit, where -1 means none.
 */
package com.taldeno.crownfronton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class HighScoreActivity extends AppCompatActivity {

    public static String TYPE_MODE_PLAYING = "TYPE_MODE_PLAYING";
    public static String SCORE_DATA = "SCORE_DATA";
    public static String IS_GOING_TO_SEND_SCORE = "IS_GOING_TO_SEND_SCORE";
    // Flag to know in this activity if we are going to send a high score or not.
    private boolean isGoingToSendScore = false;
    /**
     * 1000 stays only when the Intent has no extras. With extras but no score key, the value read
     * is 0.
     */
    private int scoreData = 1000;
    /**
     * Request code for the leaderboards screen. onActivityResult only handles RC_SIGN_IN, so this
     * result is ignored.
     */
    private static final int RC_UNUSED = 5001;

    // Client used to sign in with Google APIs
    private GoogleSignInClient mGoogleSignInClient;

    // Client variables
    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;

    // request codes we use when invoking an external activity
    private static final int RC_SIGN_IN = 9001;

    // achievements and scores we're pending to push to the cloud
    // (waiting for the user to sign in, for instance)
    private final AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

    // UI / OTRAS COSAS.
    LinearLayout signInBar, signOutBar, showLeaderboardsLinear;
    TextView mGreetingTextView, highscoreTitle, signInWhy, youAreSignedIn, sendScore;
    Button showLeaderboardsButton, signInButton, signOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highscore);

        // INTENT VARIABLES.
        Bundle extras = getIntent().getExtras();
        if (null != extras) { // Check Intent
            scoreData = extras.getInt(SCORE_DATA, 0);
            isGoingToSendScore = extras.getBoolean(IS_GOING_TO_SEND_SCORE, false);
        }

        // Views initialize.
        signInBar = findViewById(R.id.sign_in_bar);
        signOutBar = findViewById(R.id.sign_out_bar);
        showLeaderboardsLinear = findViewById(R.id.show_leaderboards_linear);
        mGreetingTextView = findViewById(R.id.text_greeting);
        highscoreTitle = findViewById(R.id.highscore_title);
        signInWhy = findViewById(R.id.sign_in_why);
        youAreSignedIn = findViewById(R.id.you_are_signed_in);
        sendScore = findViewById(R.id.send_score);
        showLeaderboardsButton = findViewById(R.id.show_leaderboards_button);
        signInButton = findViewById(R.id.sign_in_button);
        signOutButton = findViewById(R.id.sign_out_button);

        // DEFAULT_GAMES_SIGN_IN asks for the sign-in scope that the Games clients created in
        // onConnected need.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

    }

    @Override
    public void onResume() {
        super.onResume();

        // The connection check runs on every resume. While there is a connection, silent sign-in
        // also runs on every resume and so reaches onConnected again.
        if (!isOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HighScoreActivity.this);
            // The dialog cannot be cancelled by touching outside it. OK and Back both finish the
            // activity, so nothing continues without a network.
            builder.setCancelable(false);
            builder.setMessage(R.string.internet_connection)
                    .setTitle(R.string.error);
            builder.setPositiveButton(R.string.okey,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            HighScoreActivity.this.finish();
                        }
                    });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
          signInSilently();
        }
    }

    private boolean isSignedIn() {
        // Based on the last account GoogleSignIn remembers for this app, not on whether the
        // clients here are set.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void signInSilently() {
        try {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // A successful silent sign-in goes straight to onConnected,
                                // skipping the interactive flow.
                                onConnected(task.getResult());
                            } else {
                                onDisconnected();
                            }
                        }
                    });
        } catch (Exception e) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.unknow_error)).setNeutralButton(R.string.okey, null).show();
        }
    }

    private void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    private void signOut() {
        // With no remembered account there is nothing to sign out, so the UI is left as it is.
        if (!isSignedIn()) {
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The UI switches to signed-out once the task completes, whether or not it
                        // succeeded.
                        onDisconnected();
                    }
                });
    }

    /**
     * The View parameter is not used. When no sign-in has happened, mLeaderboardsClient is null
     * and the resulting exception reaches the catch, which shows the generic error.
     */
    public void onShowLeaderboardsRequested(View v) {
        try {
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            handleException(e, getString(R.string.leaderboards_exception));
                        }
                    });
        } catch (Exception e) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.unknow_error)).setNeutralButton(R.string.okey, null).show();
        }
    }

    // Obtener el error.
    private void handleException(Exception e, String details) {
        // The status stays 0 unless the exception is an ApiException carrying a status code.
        int status = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // The format string receives the caller's details, the status code and the exception
        // itself.
        String message = getString(R.string.status_exception_error, details, status, e);
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(R.string.okey, null).show();
    }

    // Update leaderboards of Google Play Game Services.
    public void onEnteredScore(int score) {
        // record the score to leaderboards
        updateLeaderboards(score);

        // push updates to cloud if connected
        pushAccomplishments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the sign-in result is handled. getResult(ApiException.class) throws when sign-in
        // failed or was cancelled.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // An empty or missing exception message is replaced by a generic sign-in error
                // text.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }

                onDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(R.string.okey, null)
                        .show();
            }
        }
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        // Both clients are bound to this account. Leaderboard calls elsewhere rely on
        // mLeaderboardsClient set here.
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(this, googleSignInAccount);
        signInBar.setVisibility(View.INVISIBLE);
        signOutBar.setVisibility(View.VISIBLE);
        showLeaderboardsLinear.setVisibility(View.VISIBLE);
        // Set the greeting appropriately
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        String displayName;
                        if (task.isSuccessful()) {
                            displayName = task.getResult().getDisplayName();
                        } else {
                            Exception e = task.getException();
                            handleException(e, getString(R.string.players_exception));
                            // If the player lookup fails, an error dialog is shown and the
                            // greeting falls back to "???".
                            displayName = "???";
                        }
                        mGreetingTextView.setText("Hello, " + displayName);
                    }
                });

        // if we have accomplishments to push, push them
        if (!mOutbox.isEmpty()) {
            pushAccomplishments();
            Toast.makeText(this, getString(R.string.your_progress_will_be_uploaded),
                    Toast.LENGTH_LONG).show();
        }

        // The score is only submitted when GameActivity's dialog asked for it. Otherwise the
        // send-score label is hidden.
        if (isGoingToSendScore) {
            // Update leaderboards.
            onEnteredScore(scoreData);
        } else {
            sendScore.setVisibility(View.INVISIBLE);
        }
    }

    private void onDisconnected() {

        // The clients are cleared, so leaderboard calls made afterwards fail into their catch
        // blocks.
        mLeaderboardsClient = null;
        mPlayersClient = null;

        signInBar.setVisibility(View.VISIBLE);
        signOutBar.setVisibility(View.INVISIBLE);
        showLeaderboardsLinear.setVisibility(View.INVISIBLE);
        sendScore.setVisibility(View.INVISIBLE);

        mGreetingTextView.setText(getString(R.string.signed_out_greeting));
    }

    public void onSignInButtonClicked(View view) {
        startSignInIntent();
    }

    public void onSignOutButtonClicked(View view) {
        signOut();
    }

    private void updateLeaderboards(int finalScore) {
        // Only records the score as pending, replacing any earlier pending value.
        // pushAccomplishments does the submitting.
        mOutbox.bestScore = finalScore;
    }

    private void pushAccomplishments() {
        // The check uses the remembered account, so a pending score waits until a later
        // onConnected.
        if (!isSignedIn()) {
            return;
        }
        // Add score.
        if (mOutbox.bestScore > 0) {
            try {
                // submitScore is called with no listener, so the label below is shown without
                // waiting for the upload to finish. For example, a score of 12 shows the two
                // localized halves around " 12 ".
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_best_num_balls), mOutbox.bestScore);
                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + mOutbox.bestScore + " " + getString(R.string.send_score2));
                // Resetting to -1 empties the outbox, so the same score is not pushed again from
                // this pending value.
                mOutbox.bestScore = -1;
            } catch (Exception e) {
                // Msg error.
                new AlertDialog.Builder(this).setMessage(getString(R.string.unknow_error)).setNeutralButton(R.string.okey, null).show();
            }
        }

    }

    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            // Counts as online when there is an active network that is connected or still
            // connecting. No active network means offline.
            if (netinfo != null && netinfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Msg error.
            new AlertDialog.Builder(this).setMessage(getString(R.string.unknow_error)).setNeutralButton(R.string.okey, null).show();
        }
        // Reached only after an exception, which has already shown the generic error. The device
        // is then treated as offline.
        return false;
    }

    /*
     * A convenience class to encapsulate all accomplishments that are
     * "to be pushed". That is, when the user earns an
     * accomplishment or changes their current score, we keep track
     * of this locally, and later push it out to the cloud when we
     * connect.
     */
    private class AccomplishmentsOutbox {
        int bestScore = -1; // -1 = NONE PUSH AN SCORE.

        /**
         * A value of 0 or below counts as empty, which matches the greater-than-zero check in
         * pushAccomplishments.
         */
        boolean isEmpty() {
            return this.bestScore <= 0;
        }
    }

}
