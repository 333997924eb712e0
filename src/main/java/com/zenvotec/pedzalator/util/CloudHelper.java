package com.zenvotec.pedzalator.util;

import com.zenvotec.pedzalator.app.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Stand-in for cloud storage, which can't be had here: backs the incomes database up to the folder
 * "cloud" beside the database file and restores it from there, then calls the callback.
 */
public class CloudHelper {

    public static void backup(Callable callback) {
        File database = Database.closeToFile();
        copy(database, cloudCopyOf(database), callback);
    }

    public static void restore(Callable callback) {
        File database = Database.closeToFile();
        copy(cloudCopyOf(database), database, callback);
    }

    private static File cloudCopyOf(File database) {
        return new File(new File(database.getParentFile(), "cloud"), database.getName());
    }

    private static void copy(File from, File to, Callable callback) {
        to.getParentFile().mkdirs();
        try {
            try (InputStream in = new FileInputStream(from);
                 OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            callback.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
