/*
 * Measures and clears app storage folders. getFolderSize sums file lengths recursively, and
 * formatSize turns a byte count into a two-decimal unit string. Every clear method passes one
 * directory to clearFolderContents, which deletes the entries directly inside it. clearAllCache
 * clears the internal cache, external cache, databases and files directories in that order, then
 * any extra paths it is given.
 */
package com.jp.knowledge.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * Recurses into subdirectories and adds the length of each file. If listFiles returns null, as
     * for a path that is not a readable directory, the exception is caught and the total reached
     * so far is returned, which is 0 at the top level.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);
                } else
                {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the next unit would fall below 1, then rounds the current unit half-up
     * to two places. For example, 1536 becomes "1.50KB", while 500 stays in bytes as "500.0Byte"
     * because the raw double is concatenated without rounding.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }


        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    public static void clearInternalCache(Context context) {
        clearFolderContents(context.getCacheDir());
    }

    public static void clearAllCache(Context context, String... paths) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearFilesDir(context);
        // A caller can pass the varargs array as null explicitly; the check then skips the extra
        // paths.
        if (paths != null) for (String path : paths) {
            clearDirectory(path);
        }
    }

    public static void clearDirectory(String path) {
        clearFolderContents(new File(path));
    }

    public static String getFormattedFolderSize(File file) {
        return formatSize(getFolderSize(file));
    }

    public static void clearDatabases(Context context) {
        clearFolderContents(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }

    public static void clearFilesDir(Context context) {
        clearFolderContents(context.getFilesDir());
    }

    /**
     * Deletes only direct children. File.delete removes a directory only when it is empty, so
     * subfolders that still hold files remain. A null, missing or non-directory target is ignored.
     */
    private static void clearFolderContents(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            clearFolderContents(context.getExternalCacheDir());
        }
    }
}
