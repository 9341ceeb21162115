/*
 * Runs one app screen under Robolectric with native graphics. It prepares the host from a songs
 * file, grants the permissions it is told to grant, builds the chosen activity through its
 * lifecycle and lets the main looper run its posted work. It then prints every visible non-empty
 * text of the window, and of the latest dialog if one is showing, and saves a PNG of the window.
 * The system properties songs, grant, screen and shot choose the input and output; each has a
 * default.
 */
package com.solririo.loud.volume.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * The app's start (see README): does the host's part, opens a screen, prints the texts it shows
 * and saves a PNG of it. Not part of the test run: `mvn test -Dtest=AppStart -Dsongs=...`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestHost.start(new File(System.getProperty("songs", "src/test/resources/songs.txt")));
        // An unset property splits into one empty string, and the isEmpty check skips it; "a,b"
        // grants a and b.
        for (String permission : System.getProperty("grant", "").split(",")) {
            if (!permission.isEmpty()) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        }
        // The screen is named relative to this package: the default resolves to
        // com.solririo.loud.volume.booster.ui.activity.MainActivity. asSubclass fails with
        // ClassCastException when the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "."
                + System.getProperty("screen", "ui.activity.MainActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs the work the screen posted while it was set up, so texts and dialogs shown after
        // creation are included.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the decor view at its laid-out size into an ARGB bitmap, which is then written as
        // a PNG at full quality.
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + shot.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts come out depth-first, in the order of the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
