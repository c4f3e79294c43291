/*
 * Reads and writes whole text files as UTF-8 in one folder chosen by file(); every method resolves
 * names through it, so read finds what writeExteralFile wrote. Failures never throw: read answers
 * "" and writing logs and answers false.
 */
package com.brivania.core.utils;

import android.content.Context;

import com.brivania.core.base.FYAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small text files in the app's external files folder (its internal one when there is no external storage).
 */
public class FYFileUtil {
    public static boolean isExist(String fileName, Context context) {
        // isFile is false for a directory of that name as well as for a missing file.
        return file(fileName, context).isFile();
    }

    /**
     * The file's text, "" when it is missing or can't be read.
     */
    public static String read(String fileName, Context context) {
        File file = file(fileName, context);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open time; the loop fills it, stops early at
            // end of stream if the file shrank, and never reads bytes added later.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean writeExteralFile(String fileName, String content) {
        try (OutputStream out = new FileOutputStream(file(fileName, FYAPP.getInstance().getApplication()))) {
            // FileOutputStream truncates, so the whole file is replaced; null content leaves an
            // empty file.
            out.write(FYStringUtils.clearNull(content).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            FYLog.e("write " + fileName + " failed: " + e);
            return false;
        }
    }

    private static File file(String fileName, Context context) {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), fileName);
    }
}
