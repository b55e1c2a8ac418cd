/*
 * Checks connectivity by sending one GET request to a configurable URL and reporting the result to
 * an optional listener. now() builds a fresh client, enqueues the request and returns at once, so
 * the answer arrives later through onOnline or onOffline. Only an HTTP 200 counts as online;
 * failures, other codes and errors while building the request all report offline.
 */
package com.welvotor.easythingslib.utils;

import com.welvotor.easythingslib.listeners.OnInternetStatusListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckInternet {

    private static final String TAG = "CheckInternet";
    /**
     * May stay null; every delivery point checks it, so a check without a listener only logs. It
     * is read when a result arrives, not when now() is called.
     */
    private OnInternetStatusListener onInternetStatusListener;

    public CheckInternet() {
    }

    public CheckInternet setOnInternetStatusListener(OnInternetStatusListener onInternetStatusListener) {
        this.onInternetStatusListener = onInternetStatusListener;
        return this;
    }

    public CheckInternet now() {

        // callTimeout bounds the whole call to 3 seconds; running past it ends in onFailure.
        final OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .callTimeout(3, TimeUnit.SECONDS)
                .build();


        try {

            MakeLog.info(TAG, "Checking Internet Connection...");
            // The URL comes from the easythingslib.internet.check.url system property when set. A
            // malformed value makes url() throw here, which the catch below turns into an offline
            // report on the calling thread.
            Request request = new Request.Builder()
                    .url(System.getProperty("easythingslib.internet.check.url", "https://www.google.com/"))
                    .build();

            // enqueue runs the request on an OkHttp worker thread, so both callbacks fire off the
            // caller's thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    MakeLog.error(TAG, "Offline");
                    if (onInternetStatusListener != null) {
                        onInternetStatusListener.onOffline();
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is not read; closing it frees the connection, and the code stays.
                    response.close();
                    // Only a 200 means online; any other code, 204 included, reports offline.
                    if (response.code() == 200) {
                        // we are connected to a network

                        MakeLog.info(TAG, "Online");
                        if (onInternetStatusListener != null) {
                            onInternetStatusListener.onOnline();
                        }
                    } else {

                        MakeLog.error(TAG, "Offline");
                        if (onInternetStatusListener != null) {
                            onInternetStatusListener.onOffline();
                        }
                    }

                }
            });
        } catch (Exception e) {
            MakeLog.exception(e);

            MakeLog.error(TAG, "Offline");
            if (onInternetStatusListener != null) {
                onInternetStatusListener.onOffline();
            }
        }

        return this;
    }

}
