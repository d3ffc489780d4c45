/*
 * Resolves the launcher activity from the package manager's launch Intent, builds it through its
 * full start-up lifecycle, and walks its decor view depth first, printing each visible text. The
 * WorkManager harness is set up before the launch and reset after printing.
 */
package com.velmefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: creates the manifest's providers, launches the MAIN/LAUNCHER
 * activity, and prints what its first screen shows. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        WorkManagerHarness.setUp();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
        print(activity.getWindow().getDecorView());
        WorkManagerHarness.reset();
    }

    private static void print(View view) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A clickable TextView showing "Start" prints as "  [button] Start".
            String kind = view.isClickable() ? "button" : "text";
            System.out.println("  [" + kind + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
