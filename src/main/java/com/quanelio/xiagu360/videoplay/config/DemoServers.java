/*
 * Picks the API base address, using the test one only when the configured server environment is
 * TEST and the release one otherwise.
 */
package com.quanelio.xiagu360.videoplay.config;

public class DemoServers {


    private static final String API_SERVER = "https://www.video.example";
    private static final String API_SERVER_TEST = "https://www.video.example";

    public final static String apiServer() {
        boolean test = ServerConfig.testServer();

        return test ? API_SERVER_TEST : API_SERVER;
    }

}
