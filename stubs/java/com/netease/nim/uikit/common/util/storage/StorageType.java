/*
 * Stand-in for the NetEase NIM UIKit's StorageType: the kinds of files kept, each in its own
 * folder.
 */
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_LOG("log/");

    final String path;

    StorageType(String path) {
        this.path = path;
    }
}
