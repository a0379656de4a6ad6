package com.androidnetworking;

import com.androidnetworking.interceptors.HttpLoggingInterceptor;

/**
 * Stand-in for Fast Android Networking, which no registry here serves: only the member the app
 * calls. The library logs the requests it makes at the level set here; the app makes none through
 * it, so the level is only kept.
 */
public final class AndroidNetworking {
    private static HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    private AndroidNetworking() {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        AndroidNetworking.level = level;
    }
}
