/*
 * Static wrapper over android.util.Log whose level methods write under one fixed tag only while
 * APP_DBG is true, plus housekeeping for a log directory on external storage. clearLog removes log
 * files that isDeleteFile judges older than two days from their names, along with any
 * subdirectories, and then tries to remove the directory itself.
 */
package com.ralnoria.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class LogUtils {
    private static String TAG = "UltraSlope_";
    /**
     * Public and mutable: setting it to false silences D, I, W, E and A, but not F.
     */
    public static boolean APP_DBG = true;

    private static String version;

    public static void init(String version){
        LogUtils.version = version;
    }

    public static void D(String msg) {
        if (APP_DBG) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void I(String msg) {
        if (APP_DBG) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void W(String msg) {
        if (APP_DBG) {
            android.util.Log.w(TAG, msg);
        }
    }

    public static void E(String msg) {
        if (APP_DBG) {
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * Logs at error level, the same as E.
     */
    public static void A(String msg) {
        if (APP_DBG) {
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * 日志文件目录
     */
    public static final String LOG_FILE_PATH = getSdCardPath()
            + "UltraSlope/Log/";

    /**
     * Ignores APP_DBG and the fixed tag, and always writes at debug level under the given tag.
     */
    public static synchronized void F(String tag,String msg){
        android.util.Log.d(tag, msg);
    }

    /**
     * 创建文件的同时，如果该文件的父目录不存在，则先创建父目录
     *
     * @param fullName 完整的文件路径
     */
    public static synchronized File makeDIRAndCreateFile(String fullName) throws Exception {
        // A missing parent directory is created along with the file, and an IOException is thrown
        // if mkdirs fails; an existing file is returned as it is, not truncated.
        File file = new File(fullName);
        String dirPath = file.getParent();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {// 判断父路径是否存在，不存在则创建
            if (dirFile.mkdirs()) {// 创建目录
                file.createNewFile();// 创建文件
            } else {
                throw new IOException("创建目录失败！");
            }
        } else {
            if (file.exists()) {// 判断文件是否存在。
                // 存在。
            } else {
                file.createNewFile();// 不存在，创建对应文件
            }
        }
        return file;
    }

    /**
     * 清空日志文件
     */
    public static synchronized void clearLog() {
        // Files are deleted only when isDeleteFile approves, subdirectories always; flag holds the
        // last deletion result, and the loop stops at the first failure.
        try {
            String fileDir = LOG_FILE_PATH;
            File f = new File(fileDir);
            if (f.exists() && f.isDirectory()) {
                boolean flag = true;
                String fileNameTemp = "";

                File[] fileLists = f.listFiles();
                for (int i = 0; i < fileLists.length; i++) {

                    F("zzn", "fileName---" + fileLists[i].getName());
                    fileNameTemp = fileLists[i].getName().replace(".log", "");

                    if (fileLists[i].isFile() && isDeleteFile(fileNameTemp)) {
                        flag = FileUtil.deleteFile(fileLists[i].getAbsolutePath());
                    } else if (fileLists[i].isDirectory()) {
                        flag = FileUtil.deleteDirectory(fileLists[i].getAbsolutePath());
                    }
                    if (!flag) {
                        break;
                    }
                }
                // After a failed deletion the directory is left in place; otherwise removing it
                // succeeds only if no recent log was kept, since File.delete fails on a non-empty
                // directory.
                if (!flag) {
                    E("删除目录失败！");
                    return;
                }
                // 删除指定目录
                if (f.delete()) {
                    E("删除目录" + fileDir + "成功！");
                }
            } else {
                I("删除日志目录不存在：" + fileDir);
            }
        } catch (Exception e) {
            E("删除日志出错：" + e.getMessage());
        }
    }

    /**
     * 是否该删除对应的文件 超过两天才删除
     *
     * @param fileName 文件名
     */
    private static boolean isDeleteFile(String fileName) {
        try {

            // Takes the text after the first underscore, e.g. name_yyyy-MM-dd-HH with .log already
            // stripped by clearLog; with no underscore, indexOf gives -1 and the whole name is
            // parsed.
            fileName = fileName.substring((fileName.indexOf("_") + 1));
            Date dateTemp = DateUtil.ConverToDate(fileName, "yyyy-MM-dd-HH");
            Date nowTemp = new Date();
            // A file older than two days by DateUtil.differDays is deleted; any parse failure also
            // returns true, so files with unrecognised names are removed too.
            if (DateUtil.differDays(dateTemp, nowTemp) > 2) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 获取SD路径
     */
    public static String getSdCardPath() {
        // Appends a separator when the storage path lacks one, so LOG_FILE_PATH can attach its
        // subpath directly.
        String path = Environment.getExternalStorageDirectory().getPath();
        String lastChar = path.substring(path.length() - 1);
        if (!lastChar.equals(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }

    private static boolean isApkDebug() {
        return false;
    }

}
