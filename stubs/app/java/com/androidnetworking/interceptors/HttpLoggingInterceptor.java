package com.androidnetworking.interceptors;

/**
 * Stand-in for Fast Android Networking's logging interceptor (not served): its log levels.
 */
public final class HttpLoggingInterceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private HttpLoggingInterceptor() {
    }
}
