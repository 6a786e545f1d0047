/*
 * Runs the app as a launch would. It starts the file server and disables Play services, then
 * builds LoadingActivity and each activity started after it, printing every visible screen and any
 * showing dialog. It stops when an activity starts nothing, asserts nothing, and its printed view
 * trees are its result.
 */
package com.dalberio.hinditoenglish;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.hinditoenglish.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import appfiles.AppFilesServer;

/** The README's start: the app as the launcher starts it, each screen it reaches printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception {
        AppFilesServer.start();
        AppHost.withoutPlayServices();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        while (next != null) {
            // Each activity is built from the intent its predecessor started, so that intent's
            // extras reach it, and the class is taken from the component name.
            final Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The real-time sleep lets Volley and ad threads post their results before the looper
            // is drained.
            Thread.sleep(2000);
            shadowOf(getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            final Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            // 3.1 s of looper time passes the 3 s delay after which LoadingActivity starts the
            // hub, as LoadingActivityTest shows.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    static void print(final View view) {
        // A view that is not visible ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id or text are printed. A TextView with no id gets an empty name, so
        // its line starts with a space. Unnamed containers are not printed, but their children are
        // still searched.
        if (view.getId() > 0 || view instanceof TextView) {
            final String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(id + " " + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView)view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
                print(((ViewGroup)view).getChildAt(i));
            }
        }
    }
}
