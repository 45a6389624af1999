/*
 * Launches the app as a device would and saves a picture of its first screen. It resolves the
 * manifest's launcher activity within this package, builds it through the full Robolectric
 * lifecycle and drains the main looper. It then draws the window's decor view into a bitmap. If a
 * dialog is showing, such as the consent form, it draws that dialog's window centred on top. The
 * result is written as a PNG and its path printed.
 */
package com.taldeno.crownfronton;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under its host, Robolectric (README: Start): launches the manifest's
 * MAIN/LAUNCHER activity, lets it settle and writes what the screen shows to target/screen.png.
 * The test run leaves it out; `mvn -B test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the query to this package keeps out launcher activities of any other installed
        // package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first resolved activity is taken; if none resolves, get(0) throws and the run fails.
        ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass fails early if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(start.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        Host.idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own laid-out size, unlike GameTest, which uses the
        // recorded device size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog: a 320-wide screen with a 280-wide dialog window shifts it right
            // by (320 - 280) / 2 = 20; the same is done vertically.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // A relative path, so the file lands under target of the directory the test runs from.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 makes no difference; compress returns
            // false if writing fails, which fails the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Started " + activityClass.getName() + "; its screen is in " + png.getAbsolutePath());
    }
}
