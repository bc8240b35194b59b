/*
 * Stand-in for the NetEase NIM UIKit's StorageUtil: files on external storage, one folder per
 * storage type under the app's own folder.
 */
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The path of name in the folder of type, which is made if missing. */
    public static String getWritePath(String name, StorageType type) {
        File dir = new File(Environment.getExternalStorageDirectory(), "nim/" + type.path);
        dir.mkdirs();
        return new File(dir, name).getPath();
    }
}
