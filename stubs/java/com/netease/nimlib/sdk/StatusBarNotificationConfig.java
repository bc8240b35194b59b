/*
 * Stand-in for the NetEase NIM SDK's StatusBarNotificationConfig: the status-bar notification
 * settings, passed around as a value. The app reads none of its fields.
 */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
