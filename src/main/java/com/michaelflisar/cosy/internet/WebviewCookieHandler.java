/*
 * Adapts the WebView CookieManager to OkHttp's CookieJar, so cookies set by HTTP responses are
 * visible to WebViews and the reverse, keyed by the request URL.
 */
package com.michaelflisar.cosy.internet;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class WebviewCookieHandler implements CookieJar {

    private CookieManager cookieManager;

    public WebviewCookieHandler() {
        cookieManager = CookieManager.getInstance();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            // Each cookie is stored in its Set-Cookie text form, one call per cookie.
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String urlString = url.toString();
        String cookie = cookieManager.getCookie(urlString);
        if (cookie != null && !cookie.isEmpty()) {
            // CookieManager returns all cookies for the URL as one "a=1; b=2" string; each piece
            // is parsed against the request URL.
            String[] strings = cookie.split(";");
            List<Cookie> cookies = new ArrayList<>(strings.length);
            for (String s : strings) {
                cookies.add(Cookie.parse(url, s));
            }
            return cookies;
        }
        // Returned when the store has no cookies for this URL, or an empty string.
        return Collections.emptyList();
    }

}
