/*
 * Acts as the device for the tests: it opens the menu, runs the main looper either now or over
 * simulated time, cuts the network, clicks views by their text, and reads or answers the alert on
 * screen. The methods that open, click or answer drain the looper before returning, so the next
 * assertion sees what their callbacks did.
 */
package com.taldeno.crownfronton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** What the device does for the app in the tests: the looper, the network and the user's taps. */
final class Host {

    /**
     * Only static helpers, so no instances.
     */
    private Host() {
    }

    static MainActivity openMenu() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining after setup lets work posted at start run, such as showing the consent form.
        idle();
        return menu;
    }

    static void idle() {
        // Runs only the tasks that are already due at the current looper time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int millis) {
        // Moves the looper clock forward by millis and runs every task that falls due in that
        // span, which is how frames and delays pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Both the NetworkInfo view and the NetworkCapabilities of the active network are cleared,
        // so neither reports a connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
    }

    /** Clicks the view of the activity's window that shows the text. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked; with no match, get(0) throws and the test fails there.
        views.get(0).performClick();
        idle();
    }

    static AlertDialog shownAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // null when no dialog was shown or the latest one has been dismissed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String shownAlertMessage() {
        // An alert must be showing, since shownAlert returns null otherwise.
        return shadowOf(shownAlert()).getMessage().toString();
    }

    static void answerAlert(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE; the
        // looper is drained so the click's effects have run.
        shownAlert().getButton(button).performClick();
        idle();
    }
}
