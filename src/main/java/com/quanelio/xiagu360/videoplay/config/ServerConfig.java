/*
 * Defines the server environments, each with a short tag, and checks whether the configured
 * environment is the test one.
 */
package com.quanelio.xiagu360.videoplay.config;

final class ServerConfig {
    public enum ServerEnv {
        TEST("t"), PRE_REL("p"), REL("r");
        String tag;
        ServerEnv(String tag) {
            this.tag = tag;
        }
    }

    public static boolean testServer() {
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }
}
