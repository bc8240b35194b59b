/*
 * Declares the server environments, each carrying a one-letter tag, and reports whether the
 * environment chosen in ServerEnvs is TEST.
 */
package com.quanelio.xiagu360.config;

/**
 * 服务器环境配置
 */
public final class ServerConfig {

    public enum ServerEnv {
        TEST("t"),
        PRE_REL("p"),
        REL("r");

        String tag;

        ServerEnv(String tag) {
            this.tag = tag;
        }
    }

    public static boolean testServer() {
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }

}
