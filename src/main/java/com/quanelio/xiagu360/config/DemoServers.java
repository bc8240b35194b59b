/*
 * Picks the API base URL from the server environment switch and builds the chat room endpoint on
 * top of it.
 */
package com.quanelio.xiagu360.config;

/**
 * xiagu360服务器配置
 */
public class DemoServers {

    private final static String API_SERVER = "https://app.netease.im/api/";
    private final static String API_SERVER_TEST = "http://apptest.netease.im/api/";

    public static String apiServer() {
        // With ServerEnvs.SERVER set to REL, testServer() is false, so the https address is
        // returned and chatRoomAPIServer appends "chatroom/" to it.
        return ServerConfig.testServer() ? API_SERVER_TEST : API_SERVER;
    }

    public static String chatRoomAPIServer() {
        return apiServer() + "chatroom/";
    }
}
