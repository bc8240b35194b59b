/*
 * Saves one crash report per distinct stack trace to the external log folder and counts how often
 * it has recurred. The full trace of the throwable and each of its causes is rendered to text.
 * Parenthesized segments are removed before hashing with MD5, and the hash names the file. An
 * existing file is read for its previous count, then deleted and rewritten with a fresh snapshot
 * carrying the incremented count, so each file holds only the latest occurrence.
 */
package com.quanelio.xiagu360.common.util.crash;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashSaver {
    /**
     * Returns without writing anything when external storage is absent; isRealCrash and the
     * formatted time are only passed on to CrashSnapshot.
     */
    public static final void save(Context context, Throwable ex, boolean isRealCrash) {
        if (!StorageUtil.isExternalStorageExist()) {
            return;
        }
        String exStr = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            ex.printStackTrace(pw);

            // Walks the cause chain and prints each cause into the same writer after the outer
            // trace, so exStr collects every level.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);

                cause = cause.getCause();
            }

            exStr = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        // strip "(File.java:123)" parts so the same crash maps to the same file
        String simpleExStr = exStr.replaceAll("\\([^\\(]*\\)", "");
        String exMD5 = MD5.getStringMD5(simpleExStr);

        // An empty hash would leave no usable file name, so nothing is saved.
        if (TextUtils.isEmpty(exMD5)) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String dateStr = sdf.format(date);

        BufferedWriter bw = null;
        // Starts at 1 for a first occurrence; for example, an existing file whose first line is
        // "count: 3" yields 4. If the file is empty, the first line lacks "count", or the number
        // fails to parse, the exception is caught and the value stays 1.
        int alreadyCount = 1;
        try {
            File file = new File(StorageUtil.getWritePath(exMD5 + ".crashlog", StorageType.TYPE_LOG));
            File parentP = file.getParentFile();
            if (!parentP.exists()) {
                parentP.mkdirs();
            }
            if (file.exists()) {
                LineNumberReader lnr = null;
                try {
                    lnr = new LineNumberReader(new FileReader(file));

                    String info = lnr.readLine();
                    if (info.startsWith("count")) {
                        int index = info.indexOf(":");
                        if (index != -1) {
                            String count = info.substring(index + 1);
                            if (count != null) {
                                count = count.trim();
                                alreadyCount = Integer.parseInt(count);
                                alreadyCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lnr != null) {
                        try {
                            lnr.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The old file is removed and recreated, so the append-mode writer below starts
                // from an empty file rather than adding to the previous report.
                file.delete();
            }
            file.createNewFile();

            bw = new BufferedWriter(new FileWriter(file, true));

            bw.append(CrashSnapshot.snapshot(context, isRealCrash, dateStr, exStr, alreadyCount));
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
