/*
 * Static settings shared across the app. The server address is read from a system property on
 * every call, so a change applies to later URLs. The library versions are plain static fields and
 * stay null until they are set.
 */
package com.baidu.tbadk;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * App-wide settings: the server address (system property server.address) and the library versions
 * sent with each request.
 */
public class TbConfig {
    private static String legoLibVersion;
    private static String criusLibVersion;

    public static String getServerAddress() {
        // Without the property, a local default is used.
        return System.getProperty("server.address", "http://127.0.0.1:8080/");
    }

    /**
     * A picture's or video's url, a relative one resolved against the server address.
     */
    public static URL getUrl(String url) throws MalformedURLException {
        // Standard URL resolution: with a base ending in "/", "img/a.jpg" goes under the base
        // path, a leading "/" replaces the base path, and an absolute url is returned unchanged.
        return new URL(new URL(getServerAddress()), url);
    }

    public static String getLegoLibVersion() {
        return legoLibVersion;
    }

    public static void setLegoLibVersion(String version) {
        legoLibVersion = version;
    }

    public static String getCriusLibVersion() {
        return criusLibVersion;
    }

    public static void setCriusLibVersion(String version) {
        criusLibVersion = version;
    }
}
