package com.welvotor.killersudoku.firebase_analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports a screen view to analytics, with the given name as both screen name and class.
 */
public class TrackScreen {

    public static void now(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        // getInstance returns the shared analytics object, so calling this on every screen creates
        // nothing new.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
