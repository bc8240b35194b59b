/*
 * Stand-in for the NetEase NIM SDK's NimUserInfo: an IM user's profile.
 */
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {

    String getAccount();
}
