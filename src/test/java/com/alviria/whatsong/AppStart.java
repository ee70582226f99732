/*
 * Drives the app from its launcher entry point through each screen it opens in turn, under
 * Robolectric with native graphics so views draw real pixels. launcherIntent resolves the entry
 * component. launch hands each intent to start, prints that screen's visible texts, then takes the
 * next intent the shadow application recorded, until none is queued. The other test classes reuse
 * launcherIntent and start to open screens the same way.
 */
package com.alviria.whatsong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the manifest's launcher activity with the launcher intent, then every screen
 * that one starts, each with the main looper settled; prints the texts each screen shows and writes a screenshot
 * of the last one to target/screenshot.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The manifest's launcher activity, with the intent a launcher sends. */
    static Intent launcherIntent() {
        // The package filter keeps resolution to this app's own launcher activity; if the manifest
        // declares none, resolveActivity returns null and the chain below throws.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.getComponentName());
        return launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    static Activity launch() {
        // Installed before the first screen starts, so anything a screen loads on creation already
        // finds it.
        ContentServer.install();
        Intent next = launcherIntent();
        Activity shown = null;
        // The first pass always runs because launcherIntent never returns null, so shown is never
        // null on return.
        while (next != null) {
            shown = start(next);
            print(shown);
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each recorded start is followed once and the loop ends when the queue is empty.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return shown;
    }

    static Activity start(Intent intent) {
        Activity activity;
        try {
            // asSubclass throws ClassCastException for a component that is not an Activity;
            // setup() takes the screen through create, start and resume to visible.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers such as tests need no throws clause for a name the
            // manifest supplied.
            throw new IllegalStateException(e);
        }
        // Advances simulated time by 3 s, so work a screen posts with a delay of up to that runs
        // before its texts are read or its next intent is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, so texts under it are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents print; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a decor view that was never laid out
        // still yields a 1 x 1 image instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The parent must exist before the stream opens; for target/screenshot.png that is the
        // target folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return file;
    }

    @Test
    public void start() throws Exception {
        screenshot(launch(), new File("target/screenshot.png"));
    }
}
