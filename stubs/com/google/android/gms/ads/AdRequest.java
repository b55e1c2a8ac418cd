// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry reachable here serves. Every load is answered with "no fill" (code 3), as an ad network
// without inventory answers; only a test may turn filling on with setFillForTests.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean fillForTests = false;

    /**
     * Test switch: true makes every later load succeed. Nothing in the app calls it.
     */
    public static void setFillForTests(boolean fill) {
        fillForTests = fill;
    }

    public static boolean isFillForTests() {
        return fillForTests;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
