/*
 * Tests the splash screen. Online, it logs an ad error under the tag "error" and opens
 * PromoteActivity after 3 s. Offline, a non-cancelable "Network Connection" dialog comes back
 * after each positive press until the network returns. A pause drops the pending check, and resume
 * posts it again.
 */
package com.dalberio.hinditoenglish.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalberio.hinditoenglish.AppHost;
import com.dalberio.hinditoenglish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest
{
    @Before
    public void setUp() {
        // Every test builds a LoadingActivity, so Play services must be unbindable before any of
        // them starts.
        AppHost.withoutPlayServices();
    }

    static void assertHubStartedBy(final LoadingActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // activity gives null.
        assertEquals(PromoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTheAdErrorIsLoggedAndTheHubOpensAfterThreeSeconds() throws Exception {
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        // await's idle() calls don't move the looper clock, so the 2900 + 200 ms below count from
        // setup: nothing has started at 2.9 s, and the hub has by 3.1 s.
        AppHost.await(() -> !ShadowLog.getLogsForTag("error").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("error").isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertHubStartedBy(activity);
    }

    @Test
    public void offlineConnectShowsTheDialogAgainUntilOnline() {
        final ConnectivityManager connectivity = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is kept so that connectivity can be restored later in the test.
        final NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final AlertDialog first = (AlertDialog)ShadowDialog.getLatestDialog();
        assertEquals("Network Connection", ((TextView)first.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(first).isCancelable());
        // A press while still offline must dismiss this dialog and show a new one, hence
        // assertNotSame below.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        final AlertDialog second = (AlertDialog)ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once online, the same press runs the check, and the 3 s timer starts from it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertHubStartedBy(activity);
    }

    @Test
    public void pauseDropsTheCheckAndResumePostsIt() {
        final ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup().pause();
        // While paused, 3.1 s pass with no start, so the posted check was removed and not merely
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        // Resume posts the check again, so another 3.1 s lets it fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertHubStartedBy(splash.get());
    }
}
