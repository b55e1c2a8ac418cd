// Stand-in for the Google Mobile Ads SDK's full-screen callback (see AdRequest).
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
