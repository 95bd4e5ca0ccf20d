package org.selnolin.poultrymanager.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File work for backup, restore and CSV export under the app's directories on external storage.
 */
public class FileUtils {

    /**
     * The outcome of a copy: status 1 (Constants.ACTION_SUCCESS) when done, and a message to show.
     */
    public static class CopyResults {

        private int status;
        private String message;

        CopyResults(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Creates the app's directories when external storage is mounted; true when they all exist.
     */
    public static boolean initAppDirs() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        for (String dir : new String[]{Constants.BACKUP_DIR, Constants.EXPORT_DIR, Constants.TEMP_DIR}) {
            File file = new File(dir);
            if (!file.isDirectory() && !file.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    public static CopyResults copyFile(File source, File destination) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        } catch (IOException e) {
            return new CopyResults(Constants.ACTION_FAIL, "Copy failed: " + e.getMessage());
        }
        return new CopyResults(Constants.ACTION_SUCCESS, "Copied to " + destination.getPath());
    }

    /**
     * The names of the files in the directory, in name order; none when it does not exist.
     */
    public static List<String> listFilesInDir(String dir) {
        String[] names = new File(dir).list();
        List<String> files = new ArrayList<String>();
        if (names != null) {
            Arrays.sort(names);
            files.addAll(Arrays.asList(names));
        }
        return files;
    }

    /**
     * Zips the files of a directory into a file beside it, named after it; returns that file's
     * path, or null when the zip could not be written.
     */
    public static String zip(File dir) {
        File zipFile = new File(dir.getPath() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : dir.listFiles()) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            return null;
        }
        return zipFile.getPath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
