// Stand-in for Firebase Analytics, which no registry here serves. It has only what the app calls,
// getInstance(Context), and records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics
{
    /**
     * Returns a new object on every call, unlike Firebase, whose getInstance returns one shared
     * instance.
     */
    public static FirebaseAnalytics getInstance(final Context context) {
        return new FirebaseAnalytics();
    }
}
