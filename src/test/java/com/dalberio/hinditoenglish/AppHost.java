/*
 * Static helpers for Robolectric tests. One makes the Play services identifier service unbindable
 * before an activity starts its ads; the other polls a condition while draining the main looper.
 */
package com.dalberio.hinditoenglish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests and StartApp share of Robolectric as the Android host.
 */
public final class AppHost
{
    /** The ad SDK crashes on Robolectric's null binder for Play services: model a device without them. */
    public static void withoutPlayServices() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Waits up to 10 s of real time for what Volley's and the ad SDK's threads post to the main looper. */
    public static void await(final BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. A timeout returns silently, so callers assert
        // the condition again afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); ++i) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
