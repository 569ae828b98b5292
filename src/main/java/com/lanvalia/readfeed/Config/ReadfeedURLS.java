package com.lanvalia.readfeed.Config;

public class ReadfeedURLS {

    /**
     * The production base, unless the system property readfeed.baseUrl names another backend.
     * It already ends in the version segment.
     */
    private static final String baseStagingURL = "https://api-staging.bookservice.example/v1";
    private static final String baseTestingUrl = "http://192.168.1.154:6969/v1";

    private static final String baseProductionURL = "https://api.bookservice.example/v1";

    public static String getBaseURLString(){

        return System.getProperty("readfeed.baseUrl", baseProductionURL);

    }
}
