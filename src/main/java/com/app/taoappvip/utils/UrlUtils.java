/*
 * Cuts a URL down to scheme and authority plus a slash.
 */
package com.app.taoappvip.utils;

import java.net.URI;

public class UrlUtils {
    /**
     * scheme://host[:port]/ of url.
     */
    public static String baseUrl(String url) {
        URI uri = URI.create(url);
        return uri.getScheme() + "://" + uri.getRawAuthority() + "/";
    }
}
