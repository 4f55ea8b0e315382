package com.baidu.tbadk;

/**
 * App-wide settings: the server address (system property server.address) and the library versions
 * sent with each request.
 */
public class TbConfig {
    private static String legoLibVersion;
    private static String criusLibVersion;

    public static String getServerAddress() {
        return System.getProperty("server.address", "http://127.0.0.1:8080/");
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
