/*
 * File helpers for checking native libraries, summing folder sizes, deleting trees and unpacking
 * zips. Size and delete helpers recurse through directories. deleteRecursively empties a
 * directory, while deleteFile also removes the directory itself, and the two call each other for
 * nested folders. Size and delete helpers print their errors instead of throwing them, while unzip
 * lets IOException escape.
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    @Deprecated
    public static boolean hasNativeLibrary(Context context, String libraryName) {
        // System.mapLibraryName gives the platform file name, for example "foo" becomes
        // "libfoo.so" on Android, and that name is compared with each file in the app's native
        // library folder.
        String targetFileName = System.mapLibraryName(libraryName);
        File[] libraryFileList = new File(context.getApplicationInfo().nativeLibraryDir).listFiles();
        if (libraryFileList == null) {
            return false;
        }
        boolean hasSo = false;
        for (File file : libraryFileList) {
            if (file.getName().equals(targetFileName)) {
                hasSo = true;
            }
        }
        return hasSo;
    }


    /**
     * Sums file sizes depth first. A regular file or an unreadable folder gives null from
     * listFiles and so counts as 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + getFileSize(fileList[i]);
            }
        }
        return size;
    }

    /**
     * For a directory, only its contents are removed, since deleteRecursively never deletes a
     * directory path it was given.
     */
    public static void deleteIfExists(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        deleteRecursively(filePath);
    }

    public static long getFileSize(File f) {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public static void deleteFile(String filePath) {
        try {
            // The path is emptied first because File.delete fails on a non-empty directory.
            deleteRecursively(filePath);
            String folderPath = filePath.toString();
            File myFilePath = new File(folderPath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecursively(String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            String[] fileList = file.list();
            for (int i = 0; i < fileList.length; i++) {
                File delFile;
                // Avoids a doubled separator: "/a/" and "/a" both give "/a/b".
                if (filePath.endsWith(File.separator)) {
                    delFile = new File(filePath + fileList[i]);
                } else {
                    delFile = new File(filePath + File.separator + fileList[i]);
                }
                if (delFile.isFile()) {
                    delFile.delete();
                }
                // 为目录时的处理
                if (delFile.isDirectory()) {
                    // The subfolder is emptied first, then deleteFile removes the now empty folder
                    // itself.
                    deleteRecursively(delFile.getPath());
                    deleteFile(filePath + "/" + fileList[i]);
                }
            }
        }
    }

    /**
     * Unpacks a zip into a folder (made if missing); true when every entry was written.
     */
    public static boolean unzip(String zipPath, String targetDir) throws IOException {
        File dir = new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // The trailing separator keeps a sibling such as "/data/outside" from matching the root
        // "/data/out/".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(dir, entry.getName());
                // Stops at the first entry whose canonical path leaves the target folder and keeps
                // the entries already written; for example "../x" under "/data/out" resolves to
                // "/data/x/". Adding the separator lets an entry that resolves to the folder
                // itself pass.
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An entry may arrive before any directory entry for its parent, so parents are
                // made here; an existing file is overwritten.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Copies until read signals the end of the current entry.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        return true;
    }
}
