package com.ralnoria.common.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes one file. False if it is not a file or could not be deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a directory and everything in it.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                boolean ok = f.isDirectory() ? deleteDirectory(f.getAbsolutePath()) : f.delete();
                if (!ok) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
