/*
 * Fixes the environment in use to release, so testServer returns false.
 */
package com.quanelio.xiagu360.videoplay.config;

final class ServerEnvs {

    final static ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;

}
