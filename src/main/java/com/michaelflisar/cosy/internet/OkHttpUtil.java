/*
 * Provides two lazily built OkHttp clients with the same connect, read and write timeouts. One
 * stores and sends cookies through the WebView cookie store; the other keeps no cookies. getClient
 * builds both on first use and picks one. fetchBody runs a blocking request with the cookie-less
 * client and reads the whole body into a string.
 */
package com.michaelflisar.cosy.internet;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtil {

    /**
     * Read only when the clients are built, so changing it after the first getClient or
     * initClients call has no effect on them.
     */
    public static int timeoutSeconds = 30;

    private static OkHttpClient cookieClient;
    private static OkHttpClient plainClient;

    // builds a browser-like header set; the result is not kept
    static {
        new Headers.Builder()
                .add("USER_AGENT", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:92.0) Gecko/20100101 Firefox/92.0")
                .add("ACCEPT", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                .add("ACCEPT-LANGUAGE", "de-AT,en-US;q=0.7,en;q=0.3")
                .add("CACHE-CONTROL", "max-age=0")
                .add("CONNECTION", "keep-alive")
                .add("DNT", "1")
                .add("UPGRADE-INSECURE-REQUESTS", "1")
                .add("SEC-FETCH-DEST", "document")
                .add("SEC-FETCH-MODE", "navigate")
                .add("SEC-FETCH-SITE", "none")
                .add("SEC-FETCH-USER", "?1")
                .add("TE", "trailers")
                .build();
    }

    private static OkHttpClient buildClient(boolean shareCookies)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (shareCookies) {
            builder.cookieJar(new WebviewCookieHandler());
        }
        return builder.build();
    }

    public static OkHttpClient getClient(boolean needsCookies)
    {
        initClients();
        return needsCookies ? cookieClient : plainClient;
    }

    public static String fetchBody(String lookupUrl, Headers headers) throws IOException {
        Request request = new Request.Builder()
                .url(lookupUrl)
                .headers(headers)
                .build();
        // execute() blocks the calling thread. The body is returned whatever the response status.
        String result = getClient(false).newCall(request).execute()
                .body()
                .string();
        return result;
    }

    public static void initClients()
    {
        // Both clients are built together, so checking plainClient alone tells whether
        // initialisation has happened.
        if (plainClient == null) {
            cookieClient = buildClient(true);
            plainClient = buildClient(false);
        }
    }
}
