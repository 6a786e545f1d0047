/*
 * Tests the hub screen against the local file server. It checks that the banner sits in its
 * container and that Start opens MainActivity. Back brings a non-cancelable rating dialog whose
 * buttons stay, open the store or exit. The served list fills a three-column grid whose rows open
 * store pages, and an unreachable server swaps the grid for fallback text.
 */
package com.dalberio.hinditoenglish.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.hinditoenglish.AppHost;
import com.dalberio.hinditoenglish.R;
import com.dalberio.hinditoenglish.model.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appfiles.AppFilesServer;

@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest
{
    @BeforeClass
    public static void serve() throws Exception {
        // Once per class: start binds the https.proxyPort socket and keeps it open for the life of
        // the JVM.
        AppFilesServer.start();
    }

    @Before
    public void setUp() {
        AppHost.withoutPlayServices();
    }

    static PromoteActivity startHub() {
        return Robolectric.buildActivity(PromoteActivity.class).setup().get();
    }

    /** Presses back on the hub and the given button of the rating dialog. */
    static void backThen(final PromoteActivity activity, final int button) {
        // true shows that the hub consumed the back key, here by showing the dialog instead of
        // finishing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        final AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(button).performClick();
        // AlertDialog buttons dismiss through a posted message, and idle() runs it so that
        // isShowing turns false.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerIsInItsContainerAndStartOpensMain() {
        final PromoteActivity activity = startHub();
        // adView1 is read directly, so the field must stay visible to this package, and the banner
        // must be the container's first child.
        assertSame(activity.adView1, ((ViewGroup)activity.findViewById(R.id.banner_container1)).getChildAt(0));
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyDialogNoStaysRateUsOpensStoreExitFinishes() {
        final PromoteActivity activity = startHub();
        // The order is negative, neutral, positive: only the last finishes, so the earlier checks
        // run on a live activity.
        backThen(activity, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        backThen(activity, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.dalberio.hinditoenglish", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        backThen(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void servedAppsFillThreeColumnsAndATapOpensTheirStorePage() throws Exception {
        final PromoteActivity activity = startHub();
        final RecyclerView grid = activity.findViewById(R.id.rv_applist);
        // The served file lists four apps, and await drains the looper until all four rows are
        // laid out.
        AppHost.await(() -> grid.getChildCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_ad).getVisibility());
        final String[] names = { "English Grammar", "Hindi Dictionary", "Voice Translator", "Word Quiz" };
        for (int i = 0; i < names.length; ++i) {
            assertEquals(names[i], ((TextView)grid.getChildAt(i)).getText().toString());
        }
        // With three columns, items 0 and 2 share a row top, and item 3 wraps to a lower second
        // row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
        grid.getChildAt(1).performClick();
        // The intent is read from the application rather than the activity, because the adapter
        // starts the store page through the application context.
        final Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tapped row is the second one, "Hindi Dictionary", whose package in the served file
        // is com.example.dictionary.
        assertEquals("market://details?id=com.example.dictionary", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unreachableServerHidesTheGridAndShowsTheFallbackText() throws Exception {
        final String port = System.getProperty("https.proxyPort");
        // Port 1 leaves the proxy unreachable, so the request fails with a connection error;
        // finally restores the old value for later tests.
        System.setProperty("https.proxyPort", "1");
        try {
            final PromoteActivity activity = startHub();
            AppHost.await(() -> activity.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_more).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.rv_applist).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_ad).getVisibility());
        }
        finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void parserGivesNullDataForTextThatIsNotTheList() {
        // convertData catches the JSONException from the HTML text, so a new parser keeps data
        // null.
        assertNull(new JsonParser().convertData("<html>not found</html>").getData());
    }
}
