/*
 * Place for user-specific option setup; provide has an empty body.
 */
package com.quanelio.xiagu360.config;

/**
 * 该类提供的选项可能关系到用户定制行为，请根据自身需求提供。
 */
public class ExtraOptions {

    public static void provide(){

    }
}
