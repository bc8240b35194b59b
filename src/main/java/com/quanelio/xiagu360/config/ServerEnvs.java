package com.quanelio.xiagu360.config;

/**
 * xiagu360服务器环境配置
 */
final class ServerEnvs {

    // netease demo server environment (网易云信示例程序服务器环境)
    static final ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;
}
