/*
 * Static helpers that turn a downloaded patch archive into usable files and wire them into the
 * running app. Archive entries carry names of the form name.ext.md5.type, which getFileInfo
 * splits. The so, resource and apk paths then either copy a full file or hand a diff to
 * CalreZa.doPatchNative, and in each of these paths the produced file's MD5 must equal the
 * embedded one or an IllegalStateException is thrown. injectDexSoPath then prepends the patch's
 * dex and library entries to the app class loader's path list by reflection. Per-version
 * directories hang under the base patch directory, patch metadata, crash counts and update
 * reminders live in three SharedPreferences files, and the two static device-id strings are filled
 * lazily by getEvid.
 */
package com.meituan.robust;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.quavatro.ingkee.calreza.CalreZa;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class PatchUtils {
    /**
     * Hexadecimal transform array
     */
    public static char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Raw device id built by getEvid, either the stored value or a timestamp plus random letters;
     * null until getEvid has run.
     */
    public static String sOriginDevi;
    /**
     * Reversed, hex-encoded form of sOriginDevi; once it is non-empty, getEvid returns it without
     * recomputing.
     */
    public static String sTempDevi;

    /**
     * Read/write chunk size used by compressFile, 128 KiB.
     */
    public static final int BUFFER = 128 * 1024;


    /**
     * Encodes each byte as two lowercase hex chars, high nibble first, so the result is exactly
     * twice bytes.length long; a null array throws.
     */
    public static String bytesToHexString(byte[] bytes) {
        int N = bytes.length;
        char buf[] = new char[N * 2];
        int index = 0;
        for (int i = 0; i < N; i++) {
            // The byte is sign-extended to int, and >>> binds tighter than &, so masking with 0xf
            // drops the extended bits: byte 0xAB (-85) becomes 0xFFFFFFAB, the high step yields
            // 0xA → 'a' and the low step 0xB → 'b'.
            int b = bytes[i];
            // Unsigned right shift shift 4 bits
            buf[index++] = hexDigits[b >>> 4 & 0xf];
            // To obtain a low four qualitative
            buf[index++] = hexDigits[b & 0xf];
        }
        return new String(buf);
    }

    /**
     * Casts the loader that loaded this class, so this throws ClassCastException if the app's
     * class loader is not a PathClassLoader.
     */
    public static PathClassLoader getPathClassLoader() {
        return (PathClassLoader) PatchUtils.class.getClassLoader();
    }


    /**
     * Reads the dexElements array of a DexPathList by reflection; the order of that array is the
     * order in which classes are searched.
     */
    public static Object getDexElements(Object dexPathList) throws Exception {
        return PatchReflectUtils.getField(dexPathList.getClass(), dexPathList, "dexElements");
    }

    /**
     * Reads nativeLibraryPathElements; injectDexSoPath uses it only on API levels above 22.
     */
    public static Object getNativeLibraryPathElements(Object dexPathList) throws Exception {
        return PatchReflectUtils.getField(dexPathList.getClass(), dexPathList, "nativeLibraryPathElements");
    }

    /**
     * The field is read through BaseDexClassLoader, the class that declares pathList, rather than
     * the argument's runtime class, so both PathClassLoader and DexClassLoader instances work.
     */
    public static Object getPathList(Object baseDexClassLoader) throws Exception {
        return PatchReflectUtils.getField(Class.forName("dalvik.system.BaseDexClassLoader"), baseDexClassLoader, "pathList");
    }

    /**
     * Removes the whole directory of one version; getPatchDirByVersion creates it first if absent,
     * and deleteQuietly then deletes the directory itself as well.
     */
    public static void clearPatchDirByVersion(String version) {
        String versionPatchDir = getPatchDirByVersion(version);
        clearAllFiles(versionPatchDir);
    }

    /**
     * @param cleanPath version directory
     */
    public static void clearAllFiles(String cleanPath) {
        // Empty or null paths and missing files are ignored, and deletion errors are swallowed by
        // deleteQuietly.
        if (TextUtils.isEmpty(cleanPath)) {
            return;
        }
        File versionPatchFile = new File(cleanPath);
        if (!versionPatchFile.exists()) {
            return;
        }
        deleteQuietly(versionPatchFile);
    }

    /**
     * Returns a new array with every lhs element followed by every rhs element, typed by rhs's
     * component type. With lengths 2 and 3 the result has 5 slots: indices 0–1 come from lhs and
     * 2–4 from rhs[m - 2]. Both arguments must be arrays, and lhs elements must fit rhs's
     * component type.
     */
    public static Object combineArray(Object arrayLhs, Object arrayRhs) {
        Class localClass = arrayRhs.getClass().getComponentType();
        int i = Array.getLength(arrayLhs);
        int j = Array.getLength(arrayRhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int m = 0; m < k; ++m) {
            if (m < i) {
                Array.set(result, m, Array.get(arrayLhs, m));
            } else {
                Array.set(result, m, Array.get(arrayRhs, m - i));
            }
        }
        return result;
    }

    public static String getBasePatchDir() {
        return PatchConstants.ORIGIN_PATCH_DIR;
    }


    /**
     * get hotfix stored parent directory
     *
     * @param version hotfix version
     * @return parent directory of the given version
     */
    public static String getPatchDirByVersion(String version) {
        // The returned path ends with a separator, so callers append sub-directory names directly;
        // a failed mkdirs is not reported.
        String patchDir = getBasePatchDir() + File.separator + version + File.separator;
        File file = new File(patchDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return patchDir;
    }

    /**
     * @param version version directory
     * @return dex cache directory
     */
    public static String getDexCacheDir(String version) {
        // getPatchDirByVersion already ends with a separator, so a second one is inserted before
        // patch_cache.
        String patchDir = getPatchDirByVersion(version) + File.separator + "patch_cache" + File.separator;
        File file = new File(patchDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return patchDir;
    }

    /**
     * 获取基准包 so 路径
     */
    public static String getSoPath() {
        // Base-package native library directory; extractSo writes the patched libraries here.
        return PatchConstants.APP_LIB_DIR;
    }


    /**
     * Ensures the library directory exists and then extracts the patch's libraries into it; an
     * empty configured directory makes this a no-op.
     */
    public static void extractSo(String apkPath) {
        String localNativeLib = getSoPath();
        if (!TextUtils.isEmpty(localNativeLib)) {
            File soPathFile = new File(localNativeLib);
            if (!soPathFile.exists()) {
                soPathFile.mkdirs();
            }
            copyNativeLib(new File(apkPath), soPathFile);
        }
    }

    /**
     * Walks the patch archive and, for each file under lib/<primary ABI>/, writes the final
     * library into sooDir as name.ext. It does this either by copying a full entry or by applying
     * a diff against the installed library of the same name. Any failure, including an MD5
     * mismatch, surfaces as IllegalStateException carrying only the cause's message.
     */
    public static void copyNativeLib(File apkPath, File sooDir) {
        ZipFile apk = null;
        try {
            // get ApplicationInfo from context
            ApplicationInfo ai = PatchManager.getInstance().getContext().getApplicationInfo();
            String primaryCpuAbi = "";
            if (ai != null) {
                // From API 21 the primary ABI is read from a hidden ApplicationInfo field by
                // reflection; older releases fall back to Build.CPU_ABI.
                if (Build.VERSION.SDK_INT >= 21) {
                    primaryCpuAbi = (String) PatchReflectUtils.getField(ApplicationInfo.class, ai, "primaryCpuAbi");
                }else{
                    primaryCpuAbi = Build.CPU_ABI;
                }
            }
            // check abi is empty
            if (TextUtils.isEmpty(primaryCpuAbi)) {
                throw new IllegalStateException("unknown primaryCpuAbi");
            }

            Log.d("PatchManager", "current primaryCpuAbi: " + primaryCpuAbi);
            apk = new ZipFile(apkPath.getAbsolutePath());
            Enumeration<? extends ZipEntry> e = apk.entries();
            while (e.hasMoreElements()) {
                ZipEntry ze = e.nextElement();
                if (null != ze && !ze.isDirectory()) {
                    String entryName = ze.getName();
                    // Only the current ABI's directory is used. For example,
                    // lib/arm64-v8a/libfoo.so.<md5>.full passes on an arm64-v8a device, while
                    // lib/armeabi-v7a/ entries are skipped.
                    if (TextUtils.isEmpty(entryName) || !entryName.startsWith("lib/" + primaryCpuAbi + "/")) {
                        continue;
                    }
                    PatchFileInfo info = getFileInfo(entryName);
                    if (info != null) {

                        String fileType = info.fileType;
                        String realName = info.fileName;
                        String originalMD5 = info.fileMd5;
                        String shortExt = info.fileSuffix;
                        // 如果文件类型为差量包类型
                        boolean isDiffPatch = fileType.equals("diff");
                        if (isDiffPatch) {
                            // Three paths are built: the output library in sooDir, the installed
                            // base library in the app's nativeLibraryDir, and a temp copy of the
                            // diff under PATCH_LIB_DIR that keeps its full patch name.
                            String oldFilePath = sooDir.getAbsolutePath() + File.separator + realName + "." + shortExt;
                            String deltaFilePathOri = PatchManager.getInstance().getContext().getApplicationInfo().nativeLibraryDir + "/" + realName + "." + shortExt;
                            String fileOut = PatchConstants.PATCH_LIB_DIR + realName + "." + shortExt + "." + originalMD5 + "." + fileType;
                            File dirFile = new File(PatchConstants.PATCH_LIB_DIR);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // copyFile closes both the entry stream and the file stream.
                            InputStream inputStream = apk.getInputStream(ze);
                            // 拷贝差量包到补丁 libs 目录
                            FileOutputStream patchFileOut = new FileOutputStream(fileOut);
                            copyFile(inputStream, patchFileOut);
                            // 将原 so 与差量包合并生成新 so
                            CalreZa.doPatchNative(deltaFilePathOri, oldFilePath, fileOut);
                            // The file passed second to doPatchNative is the one verified; getMD5
                            // returns null on a read error, which also fails the comparison.
                            String dstMD5 = getMD5(new File(oldFilePath));
                            if (!TextUtils.equals(originalMD5, dstMD5)) {
                                throw new IllegalStateException(realName + " md5 check failed!");
                            }
                        } else {
                            // Full entries are copied straight to their final name and then
                            // verified in the same way as diff outputs.
                            File extractFile = new File(sooDir.getAbsolutePath() + File.separator + realName + "." + shortExt);
                            InputStream inputStream = apk.getInputStream(ze);
                            FileOutputStream patchFileOut = new FileOutputStream(extractFile);
                            copyFile(inputStream, patchFileOut);
                            String dstMD5 = getMD5(extractFile);
                            if (!TextUtils.equals(originalMD5, dstMD5)) {
                                throw new IllegalStateException(realName + " md5 check failed!");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("copy so failed: " + e.getMessage());
        } finally {
            closeQuietly(apk);
        }
    }

    /**
     * Returns null until getEvid has been called in this process.
     */
    public static String getDevi() {
        return sOriginDevi;
    }

    /**
     * Returns a cached, reversed, hex-encoded device id. The raw id comes from the hotfix_devi
     * preference or, if that is empty, from a 14-digit timestamp plus 18 random letters; this
     * method does not store a generated value back.
     */
    public static String getEvid(Context context) {
        if (!TextUtils.isEmpty(sTempDevi)) {
            return sTempDevi;
        }
        String devi = null;
        SharedPreferences sp = getHotFixSp(context);
        if (null != sp) {
            devi = sp.getString("hotfix_devi", "");
        }
        if (TextUtils.isEmpty(devi)) {
            // 14 digits plus 18 letters give a 32-char id, and since each char is one byte in
            // UTF-8, Android's default charset, toHexString yields 64 hex chars.
            devi = getDateString() + getRandomString(18);
        }
        sOriginDevi = devi;
        // Both statics are set here, so later calls return sTempDevi directly and getDevi sees the
        // raw value.
        sTempDevi = toHexString(reverse(sOriginDevi));
        return sTempDevi;
    }

    /**
     * Hex-encodes the string's bytes in the default charset; null or empty input yields "".
     */
    public static String toHexString(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        return bytesToHexString(origin.getBytes());
    }

    /**
     * Reverses the char order, so "abc" becomes "cba"; null or empty input yields "".
     */
    public static String reverse(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        return new StringBuilder(origin).reverse().toString();
    }

    /**
     * Local-time stamp of 14 digits, from year through seconds.
     */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Math.random() lies in [0, 1), so the product truncates to an index from 0 to 25; a length of
     * 0 gives "".
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt((int) (Math.random() * 26.0)));
        }
        return sb.toString();
    }

    /**
     * Mode 0 is MODE_PRIVATE. This file holds the saved patch info and the hotfix_devi value that
     * getEvid reads.
     */
    public static SharedPreferences getHotFixSp(Context context) {
        return context.getSharedPreferences("ikhotfix", 0);
    }

    /**
     * Separate file for the last install time and the update notify count.
     */
    public static SharedPreferences getUpdataInfoSp(Context context) {
        return context.getSharedPreferences("ikhotfix_update", Context.MODE_PRIVATE);
    }

    /**
     * Unpacks the patch's app.apk entry into this version's update_apk/app.apk. A diff is staged
     * in the apkdiff directory, and on failure revertApk clears that apkdiff directory.
     */
    public static void extractApk(Patch patch) {
        // Extract the hotfix package to the version directory for subsequent processing
        String apkDiffDir = PatchUtils.getApkDiffDir(patch.getVersion());
        PatchUtils.revertApk(patch, new File(apkDiffDir));
    }

    public static String getApkDiffDir(String version) {
        // The result ends with a separator: <base>/<version>/apkdiff/.
        String apkdiffDir = getPatchDirByVersion(version) + "apkdiff" + File.separator;
        File file = new File(apkdiffDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return apkdiffDir;
    }

    /**
     * Builds a full resource package in three steps. It copies the installed APK's res/, r/,
     * assets/, resources.arsc and AndroidManifest.xml entries into restDir, overlays the patch's
     * resource entries from orgRes, and then zips restDir into updatePkg. The base copy must run
     * first because diff entries are applied to the base file of the same name. restDir is joined
     * directly with entry names, so it must end with a separator.
     */
    public static void extractRes(String updatePkg, String restDir, String orgRes) {
        String apkPath = PatchManager.getInstance().getContext().getApplicationInfo().sourceDir;

        File restFile = new File(restDir);
        if (!restFile.exists()) {
            restFile.mkdirs();
        }

        // 拷贝基准包资源到目录
        ZipFile resApkFile = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            resApkFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> e = resApkFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("res/") ||
                        entryName.startsWith("r/") ||
                        entryName.startsWith("assets/") ||
                        entryName.startsWith("resources.arsc") ||
                        entryName.equals("AndroidManifest.xml")) {
                    String nameStr = restDir + entryName;
                    // Any '*' in the joined path is turned into '/'.
                    nameStr = nameStr.replaceAll("\\*", "/");
                    // The canonical-path check rejects entries such as ../x that would resolve
                    // outside restDir.
                    if (!isInsideDir(restFile, new File(nameStr))) {
                        throw new IOException("entry outside of " + restDir + ": " + entryName);
                    }
                    // 获取当前的输入流
                    is = resApkFile.getInputStream(entry);
                    // Cut out the parent directory path.
                    String dirStr = nameStr.substring(0, nameStr.lastIndexOf('/'));
                    File dir = new File(dirStr);
                    if (!dir.exists()) {
                        //create all directories.
                        dir.mkdirs();
                    }
                    // 以entryName的路径对文件进行命名，并输出表示文件对象的输出流
                    File outFile = new File(nameStr);
                    // Skip directories
                    if (outFile.isDirectory()) {
                        continue;
                    }
                    // Base files keep their entry name, so a later patch diff finds its base at
                    // the same relative path.
                    fos = new FileOutputStream(nameStr);
                    byte[] buffer = new byte[1024];
                    int size;
                    while ((size = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    // Streams are closed per entry; the finally block repeats the closes for the
                    // exception path.
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            closeQuietly(resApkFile);
        }

        ZipFile patchFile = null;
        try {
            // Second pass: each patch entry is first written under its patch name, such as
            // res/drawable/icon.png.<md5>.diff, and then resolved to res/drawable/icon.png.
            patchFile = new ZipFile(orgRes);
            Enumeration<? extends ZipEntry> e = patchFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                String entryName = entry.getName();
                // The manifest is not taken from the patch; only entries under res/, r/ and
                // assets/, and names starting with resources.arsc, are used.
                if (entryName.startsWith("res/") ||
                        entryName.startsWith("r/") ||
                        entryName.startsWith("assets/") ||
                        entryName.startsWith("resources.arsc")) {
                    String nameStr = restDir + entryName;
                    nameStr = nameStr.replaceAll("\\*", "/");
                    if (!isInsideDir(restFile, new File(nameStr))) {
                        throw new IOException("entry outside of " + restDir + ": " + entryName);
                    }
                    // 获取当前的输入流
                    is = patchFile.getInputStream(entry);
                    // Cut out the parent directory path.
                    String dirStr = nameStr.substring(0, nameStr.lastIndexOf('/'));
                    File dir = new File(dirStr);
                    if (!dir.exists()) {
                        // create all directories.
                        dir.mkdirs();
                    }
                    // 以entryName的路径对文件进行命名，并输出表示文件对象的输出流
                    File outFile = new File(nameStr);
                    // Skip directories
                    if (outFile.isDirectory()) {
                        continue;
                    }
                    fos = new FileOutputStream(nameStr);
                    byte[] buffer = new byte[1024];
                    int size;
                    while ((size = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    // Get the diff patch information of the file.
                    PatchFileInfo info = getFileInfo(nameStr);
                    String fullName = info.fullFileName;
                    String fileType = info.fileType;
                    String realName = info.fileName;
                    String originalMD5 = info.fileMd5;
                    String shortExt = info.fileSuffix;
                    // An extensionless resource gets no trailing dot, so the result is "name"
                    // rather than "name.".
                    if (TextUtils.isEmpty(shortExt)) {
                        shortExt = "";
                    } else {
                        shortExt = "." + shortExt;
                    }
                    // The target is the base file copied in the first pass, for example
                    // .../res/drawable/icon.png.
                    String dstFilePathOri = outFile.getParent() + "/" + realName + shortExt;
                    boolean isDiffPatch = fileType.equals("diff");
                    if (isDiffPatch) {
                        // apply the diff patch in place
                        CalreZa.doPatchNative(dstFilePathOri, dstFilePathOri, nameStr);
                        // The patched file at dstFilePathOri is verified, so a mismatch aborts the
                        // whole package build before compress runs.
                        String dstMD5 = getMD5(new File(dstFilePathOri));
                        if (!TextUtils.equals(dstMD5, originalMD5)) {
                            throw new IllegalStateException(nameStr + " md5 check failed!");
                        }
                        // delete temp diff file
                        new File(nameStr).delete();
                    } else {
                        File dst = new File(dstFilePathOri);
                        // A full entry replaces any base file by renaming, and the MD5 check on
                        // dst then confirms the moved content.
                        outFile.renameTo(dst);
                        String dstMD5 = getMD5(dst);
                        if (!TextUtils.equals(dstMD5, originalMD5)) {
                            throw new IllegalStateException(nameStr + " md5 check failed!");
                        }
                    }
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            closeQuietly(patchFile);
        }
        // Reached only if both passes completed, because any earlier failure has already thrown.
        compress(updatePkg, restDir);
    }

    /**
     * Appending a separator before the prefix test keeps a sibling such as /a/bc from passing as
     * inside /a/b.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /**
     * Parses the last path segment as name.ext.md5.type. For libfoo.so.abc.diff the segments are
     * [libfoo, so, abc, diff], giving type diff, MD5 abc and suffix so, and indexOf(".so")+1 = 7
     * gives the name libfoo. With three segments there is no suffix and the name is the first
     * segment. With five or more, only the second segment becomes the suffix, and the segments
     * between it and the MD5 are dropped.
     */
    public static PatchFileInfo getFileInfo(String fileName) {
        PatchFileInfo info = null;
        try {
            info = new PatchFileInfo();
            String[] split = fileName.split("/");
            String fullName = split[split.length - 1];
            String[] names = fullName.split("\\.");
            int count = names.length;
            String shortExt = "";
            String realName = "";
            String fileType = names[count - 1];
            String originalMD5 = names[count - 2];
            if (count == 3) {
                realName = names[0];
            } else if (count >= 4) {
                shortExt = names[1];
                int extIndex = fullName.indexOf("." + shortExt) + 1;
                realName = fullName.substring(0, extIndex - 1);
            }
            info.fullFileName = fullName;
            info.fileName = realName;
            info.fileType = fileType;
            info.fileMd5 = originalMD5;
            info.fileSuffix = shortExt;
        } catch (Exception e) {
            // malformed names leave the remaining fields unset
        }
        // Returned whenever the constructor succeeds, so an unparsed name shows up as null fields,
        // not as a null result.
        return info;
    }

    /**
     * 默认采用全路径实现压缩到新文件
     *
     * @param zipFileName zip file full path name
     * @param folderPath  compressed folder
     */
    public static void compress(String zipFileName, String folderPath) {
        OutputStream out = null;
        CheckedOutputStream cos = null;
        ZipOutputStream zout = null;
        // folderPath must exist. The zip is written to zipFileName, replacing any existing file,
        // with a CRC32 kept on the raw output stream.
        File file = new File(folderPath);
        if (!file.exists()) {
            throw new RuntimeException(folderPath + " not exist!");
        }
        try {
            out = new FileOutputStream(new File(zipFileName));
            cos = new CheckedOutputStream(out, new CRC32());
            zout = new ZipOutputStream(cos);
            // start compress file or folder
            compress(file, zout, "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // zout is closed first so the archive's central directory is written before the
            // underlying file stream is closed.
            closeQuietly(zout);
            closeQuietly(cos);
            closeQuietly(out);
        }
    }

    /**
     * Dispatches on file type; recursion through compressDirectory adds one directory name to
     * basePath per level.
     */
    public static void compress(File file, ZipOutputStream zout, String basePath) {
        if (file.isDirectory()) {
            compressDirectory(file, zout, basePath);

        } else {
            compressFile(file, zout, basePath);
        }
    }

    /**
     * 压缩文件夹里的文件
     */
    public static void compressDirectory(File dir, ZipOutputStream zout, String basePath) {
        // Each child's entry path is basePath plus this directory's name and '/', so starting from
        // "" the root folder's own name becomes the first path component.
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            String name = dir.getName();
            compress(file, zout, basePath + name + "/");
        }
    }

    /**
     * 压缩文件
     */
    public static void compressFile(File file, ZipOutputStream zout, String basePath) {
        // Missing files are skipped silently.
        if (!file.exists()) {
            return;
        }

        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            // strip the first 9 characters of the base path from the entry name
            String newName = basePath.substring(9) + file.getName();
            ZipEntry entry = new ZipEntry(newName);
            zout.putNextEntry(entry);
            // write compress data
            int count;
            // Data is copied in chunks of BUFFER bytes. The entry is left open and is closed by
            // the next putNextEntry or when the stream is finished.
            byte data[] = new byte[BUFFER];
            while ((count = bis.read(data, 0, BUFFER)) != -1) {
                zout.write(data, 0, count);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            closeQuietly(bis);
            closeQuietly(is);
        }
    }

    /**
     * Copies one stream into the other and closes both.
     */
    public static void copyFile(InputStream from, OutputStream to) {
        // Both streams are wrapped in buffers. The explicit flush pushes buffered bytes to 'to',
        // and any read or write error becomes an IllegalStateException after all four streams are
        // closed.
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(from);
            bufferedOutputStream = new BufferedOutputStream(to);
            int count;
            byte[] buffer = new byte[8192];
            while ((count = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            closeQuietly(bufferedOutputStream);
            closeQuietly(to);
            closeQuietly(bufferedInputStream);
            closeQuietly(from);
        }
    }


    /**
     * Deletes directories recursively. For a file, a failed delete throws FileNotFoundException if
     * nothing existed beforehand and IOException otherwise.
     */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    /**
     * A missing directory is a no-op. For a symlinked directory, the contents it points to are
     * left alone and only the link itself is deleted.
     */
    public static void deleteDirectory(File directory) throws IOException {
        // Do nothing, if the directory does not exist
        if (!directory.exists()) {
            return;
        }

        // Delete amount, if is non-symbolic link directory
        if (!isSymlink(directory)) {
            cleanDirectory(directory);
        }

        if (!directory.delete()) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Tests whether the specified file is a symbolic link rather than an actual file.
     *
     * <p> Will not return true if there is a symbolic link anywhere in the path,
     * only if the specific file is.</p>
     *
     * @param file the file to check
     * @return true if the file is a symbolic link
     * @throws IOException if an IO error occurs while checking the file
     */
    public static boolean isSymlink(File file) throws IOException {
        // Only the parent is resolved canonically, so a link earlier in the path does not count;
        // the file is a link when its own canonical and absolute forms still differ.
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        if (file.getParent() != null) {
            file = new File(file.getParentFile().getCanonicalFile(), file.getName());
        }

        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * 清除目录，其中包括所有子目录和文件。
     */
    public static void cleanDirectory(File directory) throws IOException {
        // Tries to delete every child even after one fails, then rethrows the last IOException;
        // other exceptions propagate immediately.
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        File[] files = directory.listFiles();
        if (files == null) {  // null if security restricted
            throw new IOException("Failed to list contents of " + directory);
        }

        IOException exception = null;
        for (File file : files) {
            try {
                forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * deletes a file or directory
     * full recursively deletions of all subdirectories and files
     * does not throw exceptions
     *
     * @param path of file or directory to delete must not be {@code null}
     * @return {@code true} if the file or directory was deleted, otherwise
     * {@code false}
     */
    public static boolean deleteQuietly(File path) {
        // A directory's contents are cleared first because File.delete only removes empty
        // directories. Every error is swallowed, and the result of the final delete is returned.
        if (null == path) {
            return false;
        }
        try {
            if (path.isDirectory()) {
                cleanDirectory(path);
            }
        } catch (Throwable ignored) {
        }

        try {
            return path.delete();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns false only when the crash record matches both this app version and this patch
     * version and notifyCrash has set hotfix_status to false. A new app or patch version turns the
     * patch back on.
     */
    public static boolean getHotfixStatus(Context context, Patch patch) {
        SharedPreferences crashSp = getCrashInfoSp(context);
        if (null == crashSp) {
            return true;
        }

        String clientVersion = crashSp.getString("client_version", "");
        if (!TextUtils.equals(clientVersion, patch.getAppVersion())) {
            return true;
        }
        String patchVersion = crashSp.getString("patch_version", "");
        if (!TextUtils.equals(patchVersion, patch.getVersion())) {
            return true;
        }

        // Defaults to true, so a record without the flag still allows the patch.
        return crashSp.getBoolean("hotfix_status", true);
    }

    /**
     * Resets the crash count, the recorded versions and the disable flag together.
     */
    public static void clearCrashInfo(Context context) {
        SharedPreferences sp = getCrashInfoSp(context);
        if (null != sp) {
            SharedPreferences.Editor editor = sp.edit();
            if (null != editor) {
                editor.clear().commit();
            }
        }
    }

    /**
     * Drops the last install time and the notify count.
     */
    public static void clearHotfixUpdateInfo(Context context) {
        getUpdataInfoSp(context).edit().clear().commit();
    }

    public static void setLastInstallTime(Context context, long time) {
        getUpdataInfoSp(context).edit().putLong("last", time).commit();
    }

    public static void setUpdateNotifyTimes(Context context, int times) {
        getUpdataInfoSp(context).edit().putInt("times", times).commit();
    }

    /**
     * Returns 0 when never set.
     */
    public static long getLastInstallTime(Context context) {
        return getUpdataInfoSp(context).getLong("last", 0);
    }

    public static int getUpdateNotifyTimes(Context context) {
        return getUpdataInfoSp(context).getInt("times", 0);
    }

    /**
     * Last-modified time of the installed base APK, or 0 if it cannot be read.
     */
    public static long getInstallTime() {
        String apkPath = PatchManager.getInstance().getContext().getApplicationInfo().sourceDir;
        File apkFile = new File(apkPath);
        return apkFile.lastModified();
    }

    public static SharedPreferences getCrashInfoSp(Context context) {
        return context.getSharedPreferences("ikhotfix_crash", 0);
    }

    /**
     * Counts crashes while a patch is active. The first two crashes (count 0 and 1) raise
     * crash_times to 1 and 2 and record the app and patch versions. The third (count 2 > 1) sets
     * hotfix_status to false, which getHotfixStatus then reports for that same version pair. The
     * count is reset only by clearCrashInfo.
     */
    public static void notifyCrash(Context context, String exceptionMessage, String exceptionCauseString) {
        Patch currentPatch = PatchManager.getInstance().getCurrentPatch();
        if (null == currentPatch) {
            return;
        }
        SharedPreferences crashSp = getCrashInfoSp(context);
        if (null == crashSp) {
            return;
        }
        int crashTimes = crashSp.getInt("crash_times", 0);
        if (crashTimes > 1) {
            crashSp.edit().putBoolean("hotfix_status", false).commit();
        } else {
            crashSp
                    .edit()
                    .putInt("crash_times", crashTimes + 1)
                    .putString("client_version", PatchManager.getInstance().getAppVersionName(context))
                    .putString("patch_version", null != currentPatch ? currentPatch.getVersion() : "")
                    .commit();
        }
    }

    /**
     * Prints the stack trace of the deepest cause only, then cuts the text before its first
     * non-ASCII char.
     */
    public static String getExceptionCauseString(Throwable e) {
        if (e == null) {
            return "";
        }
        PrintStream ps = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ps = new PrintStream(baos);
            Throwable t = e;
            while (t.getCause() != null) {
                t = t.getCause();
            }
            t.printStackTrace(ps);
            return toVisualString(baos.toString());
        } finally {
            closeQuietly(ps);
        }
    }

    /**
     * Returns the text up to, but not including, the first char above 127, so "abcé" becomes
     * "abc"; all-ASCII text is returned unchanged.
     */
    public static String toVisualString(String text) {
        if (text == null) {
            return null;
        }
        char[] cs = text.toCharArray();
        if (cs == null) {
            return null;
        }
        boolean show = false;
        int count = cs.length;
        for (int i = 0; i < count; i++) {
            char ch = cs[i];
            if (ch > 127) {
                cs[i] = '\0';
                show = true;
                count = i;
                break;
            }
        }
        return show ? new String(cs, 0, count) : text;
    }

    /**
     * Runs on the main thread. If an activity is in the foreground it installs at once; otherwise
     * it waits for the next onActivityResumed and unregisters first, so the install is attempted
     * only once.
     */
    public static void tryInstallApk(final String apkPath) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity foreground = PatchActivityUtils.getForegroundActivity(PatchManager.getInstance().getContext());
                if (null != foreground) {
                    installApk(PatchManager.getInstance().getContext(), apkPath);
                } else {
                    Application application = (Application) PatchManager.getInstance().getContext().getApplicationContext();
                    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                        }

                        public void onActivityStarted(Activity activity) {

                        }

                        public void onActivityResumed(Activity activity) {
                            // Removing the callback before installing keeps later resumes from
                            // starting the installer again.
                            application.unregisterActivityLifecycleCallbacks(this);
                            PatchUtils.installApk(PatchManager.getInstance().getContext(), apkPath);
                        }

                        public void onActivityPaused(Activity activity) {

                        }

                        public void onActivityStopped(Activity activity) {

                        }

                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        public void onActivityDestroyed(Activity activity) {

                        }
                    });
                }
            }
        });
    }

    /**
     * From API 24 a content URI is built through FileProvider, whose authority must be packageName
     * + ".ikhotfixprovider" in the manifest, and read permission is granted. Older releases use a
     * file URI. Failures are only printed.
     */
    public static void installApk(Context context, String apkPath) {
        try {
            Intent intent;
            Uri uri;
            intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".ikhotfixprovider", new File(apkPath));
            } else {
                uri = Uri.fromFile(new File(apkPath));
            }
            // NEW_TASK lets a non-activity context start the installer, and addFlags keeps the
            // read-permission flag set above.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all saved patch fields, along with any hotfix_devi value kept in the same file.
     */
    public static void clearLocalPatchInfo(Context context) {
        SharedPreferences sp = getHotFixSp(context);
        if (null != sp) {
            SharedPreferences.Editor editor = sp.edit();
            if (null != editor) {
                editor.clear().commit();
            }
        }
    }

    /**
     * Empty string fields are skipped, so earlier saved values survive. assign is always written,
     * while the five type flags are written only when the patch has a type.
     */
    public static void setLocalPatchInfo(Context context, Patch patch) {
        SharedPreferences sp = getHotFixSp(context);
        if (null == sp || null == patch) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        String patchUrl = patch.getUrl();
        String patchMd5 = patch.getMd5();
        String patchVersion = patch.getVersion();
        String patchLocalPath = patch.getLocalPath();
        String patchClassName = patch.getPatchesInfoImplClassFullName();
        String patchName = patch.getName();
        String patchAppVersion = patch.getAppVersion();
        boolean assign = patch.isAssign();
        if (!TextUtils.isEmpty(patchUrl)) {
            editor.putString("patchUrl", patchUrl);
        }
        if (!TextUtils.isEmpty(patchMd5)) {
            editor.putString("patchMd5", patchMd5);
        }
        if (!TextUtils.isEmpty(patchVersion)) {
            editor.putString("patchVersion", patchVersion);
        }
        if (!TextUtils.isEmpty(patchLocalPath)) {
            editor.putString("patchLocalPath", patchLocalPath);
        }
        if (!TextUtils.isEmpty(patchClassName)) {
            editor.putString("patchClassName", patchClassName);
        }
        if (!TextUtils.isEmpty(patchName)) {
            editor.putString("patchName", patchName);
        }
        if (!TextUtils.isEmpty(patchAppVersion)) {
            editor.putString("patchAppVersion", patchAppVersion);
        }
        editor.putBoolean("assign", assign);

        PatchType type = patch.getPatchType();
        if (null != patch.getPatchType()) {
            editor.putBoolean("hasDex", type.hasDex);
            editor.putBoolean("hasSo", type.hasSo);
            editor.putBoolean("hasRes", type.hasRes);
            editor.putBoolean("hasApk", type.hasApk);
            editor.putBoolean("hasFlutter", type.hasFlutter);
        }
        editor.commit();
    }

    /**
     * Always returns a Patch when the preference file exists. Unset fields come back as "" and
     * false, so callers must test for empty values rather than null.
     */
    public static Patch getLocalPatchInfo(Context context) {
        SharedPreferences sp = getHotFixSp(context);
        if (null == sp) {
            return null;
        }
        Patch patch = new Patch();
        String patchUrl = sp.getString("patchUrl", "");
        String patchMd5 = sp.getString("patchMd5", "");
        String patchVersion = sp.getString("patchVersion", "");
        String patchLocalPath = sp.getString("patchLocalPath", "");
        String patchClassName = sp.getString("patchClassName", "");
        String patchName = sp.getString("patchName", "");
        String patchAppVersion = sp.getString("patchAppVersion", "");
        boolean assign = sp.getBoolean("assign", false);
        PatchType type = new PatchType();
        type.hasDex = sp.getBoolean("hasDex", false);
        type.hasSo = sp.getBoolean("hasSo", false);
        type.hasRes = sp.getBoolean("hasRes", false);
        type.hasApk = sp.getBoolean("hasApk", false);
        type.hasFlutter = sp.getBoolean("hasFlutter", false);
        patch.setUrl(patchUrl);
        patch.setMd5(patchMd5);
        patch.setVersion(patchVersion);
        patch.setLocalPath(patchLocalPath);
        patch.setPatchesInfoImplClassFullName(patchClassName);
        patch.setName(patchName);
        patch.setAppVersion(patchAppVersion);
        patch.setAssign(assign);
        patch.setPatchType(type);
        return patch;
    }


    /**
     * Creates a DexClassLoader over the patch file, with odexPath for optimized output and the
     * app-private iklib directory as its library path. Its path list serves only as a source of
     * elements for the app's PathClassLoader: dex patching prepends the patch's dex elements, and
     * so patching prepends the iklib entry. Returns true, or logs and throws
     * IllegalStateException; callback must be non-null.
     */
    public static boolean injectDexSoPath(Patch patch, String odexPath, PatchCallBack callback) {
        PatchType type = patch.getPatchType();
        try {
            PathClassLoader pathClassLoader = PatchUtils.getPathClassLoader();

            File dexCacheFile = PatchManager.getInstance().getContext().getDir("iklib", Context.MODE_PRIVATE);
            if (!dexCacheFile.exists()) {
                dexCacheFile.mkdirs();
            }
            String dexPath = patch.getLocalPath();
            DexClassLoader dexClassLoader = new DexClassLoader(dexPath, odexPath, dexCacheFile.getAbsolutePath(), pathClassLoader);
            Object pathList = PatchUtils.getPathList(pathClassLoader);
            if (type.hasDex) {


                Object pathListDexElements = PatchUtils.getDexElements(PatchUtils.getPathList(pathClassLoader));
                Object dexPathListDexElements = PatchUtils.getDexElements(PatchUtils.getPathList(dexClassLoader));

                // Patch elements go first, so a class present in both is found in the patch before
                // the app's own copy.
                Object combined = PatchUtils.combineArray(dexPathListDexElements, pathListDexElements);

                PatchReflectUtils.setField(pathList, pathList.getClass(), "dexElements", combined);
                callback.onPatchDexPrepare(true, patch, "dex prepare success!");
                callback.onLogging("dex prepare success!");

            }
            if (type.hasSo) {
                if (Build.VERSION.SDK_INT > 22) {
                    Object nativeLibraryPathElements = PatchUtils.getNativeLibraryPathElements(PatchUtils.getPathList(pathClassLoader));
                    Object dexPathNativeLibraryPathElements = PatchUtils.getNativeLibraryPathElements(PatchUtils.getPathList(dexClassLoader));
                    // Only the first element of the patch loader's native list, the one for the
                    // library path passed to it, is prepended; the app's own entries stay after
                    // it.
                    Object combined = PatchUtils.combineArray(new Object[]{Array.get(dexPathNativeLibraryPathElements, 0)}, nativeLibraryPathElements);
                    PatchReflectUtils.setField(pathList, pathList.getClass(), "nativeLibraryPathElements", combined);
                } else {
                    // API 22 and below keep a plain File[] of directories, so iklib is placed at
                    // index 0 ahead of the existing ones.
                    File[] nativeLibraryDirectories = (File[]) PatchReflectUtils.getField(pathList.getClass(), pathList, "nativeLibraryDirectories");
                    int length = nativeLibraryDirectories.length;
                    File[] combined = new File[length + 1];
                    combined[0] = dexCacheFile;
                    System.arraycopy(nativeLibraryDirectories, 0, combined, 1, length);
                    PatchReflectUtils.setField(pathList.getClass(), pathList, "nativeLibraryDirectories", combined);
                }
                callback.onPatchSoLoad(true, patch, "so load success!");
                callback.onLogging("so load success!");
            }
            return true;
        } catch (Throwable e) {
            callback.onLogging("inject dexpath or nativelibrary failed: " + e.getMessage());
            throw new IllegalStateException("inject dexpath or nativelibrary failed: " + e.getMessage());
        }
    }

    /**
     * revert base apk to target version base on the diff patch
     *
     * @param patchInfo:  hotfix info
     * @param versionDir: hotfix version directory
     */
    public static void revertApk(Patch patchInfo, File versionDir) {
        // get patch local path and extract to the version directory
        String patchFile = patchInfo.getLocalPath();

        // Only entries whose names start with app.apk are handled. For app.apk.<md5>.diff, the
        // diff is saved in apkdiff and applied against the installed APK into update_apk/app.apk,
        // while a full entry is copied there directly. Any failure clears versionDir and rethrows.
        ZipFile fromFile = null;

        try {
            fromFile = new ZipFile(patchFile);
            Enumeration<? extends ZipEntry> entries = fromFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                if (null == zipEntry) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    // is dir
                    continue;
                }
                String entryName = zipEntry.getName();
                if (TextUtils.isEmpty(entryName)) {
                    continue;
                }
                if (!entryName.startsWith("app.apk")) {
                    // 只处理 app.apk
                    continue;
                }
                PatchFileInfo info = getFileInfo(entryName);
                if (null != info) {
                    String fileType = info.fileType;
                    String realName = info.fileName;
                    String originalMD5 = info.fileMd5;
                    String shortExt = info.fileSuffix;
                    String patchPath = getPatchApkByVersion(patchInfo.getVersion());

                    String apkPath = PatchManager.getInstance().getContext().getApplicationInfo().sourceDir;
                    boolean isDiffPatch = fileType.equals("diff");

                    if (isDiffPatch) {
                        String apkDiffDir = getApkDiffDir(patchInfo.getVersion());
                        // getFileInfo splits app.apk.<md5>.diff into the name app and the suffix
                        // apk, so this rebuilds the entry's own file name.
                        String targetPath = apkDiffDir + realName + "." + shortExt + "." + originalMD5 + "." + fileType;
                        OutputStream ops = new FileOutputStream(targetPath);
                        InputStream ins = fromFile.getInputStream(zipEntry);
                        copyFile(ins, ops);
                        CalreZa.doPatchNative(apkPath, patchPath, targetPath);
                        // after patch apply, check the md5 is correct or not
                        String dstMD5 = getMD5(new File(patchPath));
                        // The second argument to doPatchNative, the update_apk/app.apk path, is
                        // the file verified here.
                        if (!TextUtils.equals(originalMD5, dstMD5)) {
                            throw new IllegalStateException(realName + " md5 check failed!");
                        }
                    } else {
                        // Full entries overwrite the same app.apk target that a diff would
                        // produce.
                        File extractFile = new File(patchPath);
                        OutputStream ops = new FileOutputStream(extractFile);
                        InputStream ins = fromFile.getInputStream(zipEntry);
                        copyFile(ins, ops);
                        String dstMD5 = getMD5(extractFile);
                        if (!TextUtils.equals(originalMD5, dstMD5)) {
                            throw new IllegalStateException(realName + " md5 check failed!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            clearAllFiles(versionDir.getAbsolutePath());
            throw new IllegalStateException("copy apk failed: " + e.getMessage());
        } finally {
            closeQuietly(fromFile);
        }
    }


    /**
     * Get the patch storage directory for the base package
     *
     * @param version patch version
     * @return the update_apk directory of the version
     */
    public static String getPatchApkDirByVersion(String version) {
        // Resolves to <base>/<version>/update_apk/, created on demand.
        String resDir = getPatchDirByVersion(version) + "update_apk" + File.separator;
        File file = new File(resDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return resDir;
    }

    /**
     * get apk patch file in the version directory
     *
     * @param version: hotfix version number
     * @return app.apk inside the update_apk directory of the version
     */
    public static String getPatchApkByVersion(String version) {
        // Fixed file name; revertApk writes and verifies this path.
        return getPatchApkDirByVersion(version) + "app.apk";
    }

    /**
     * Falls back to libapp.so when the config gives no name; getPatchType compares lib entries
     * against this.
     */
    public static String getFlutterLibName() {
        String name = PatchManager.getInstance().getPatchConfig().getFlutterLibName();
        if (TextUtils.isEmpty(name)) {
            name = "libapp.so";
        }
        return name;
    }

    /**
     * Joined with an explicit separator even if APP_LIB_DIR already ends with one.
     */
    public static String getFlutterLibPath() {
        return PatchConstants.APP_LIB_DIR + File.separator + getFlutterLibName();
    }

    /**
     * Ends with a separator, like the other per-version directories.
     */
    public static String getPatchResExtractDirByVersion(String version) {
        String resDir = getPatchDirByVersion(version) + "resource" + File.separator;
        File file = new File(resDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return resDir;
    }

    public static String getPatchResApkDirByVersion(String version) {
        String resDir = getPatchDirByVersion(version) + "res_apk" + File.separator;
        File file = new File(resDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return resDir;
    }

    /**
     * Detects which kinds of content the patch archive contains.
     *
     * @param splitFile patch archive
     * @return the detected patch type
     */
    public static PatchType getPatchType(ZipFile splitFile) {
        // Each non-directory entry is checked against the rules in order and stops at the first
        // match, so it sets at most one flag; lib/ entries are the exception and can set both
        // hasSo and hasFlutter. Only the exact names classes.dex and resources.arsc count, and
        // assets/, res/, r/ and resources.arsc all fold into hasRes.
        PatchType type = new PatchType();
        Enumeration<? extends ZipEntry> entries = splitFile.entries();
        boolean hasDex = false;
        boolean hasSo = false;
        boolean hasAssets = false;
        boolean hasRes = false;
        boolean hasResArsc = false;
        boolean hasApk = false;
        boolean hasFlutter = false;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory()) {
                String entryName = entry.getName();
                if (TextUtils.isEmpty(entryName)) {
                    continue;
                }
                if (TextUtils.equals(entryName, "classes.dex")) {
                    hasDex = true;
                    continue;
                }

                if (TextUtils.equals(entryName, "resources.arsc")) {
                    hasResArsc = true;
                    continue;
                }

                if (entryName.startsWith("lib/")) {
                    PatchFileInfo fileInfo = getFileInfo(entryName);
                    if (null != fileInfo) {
                        String flutterName = PatchUtils.getFlutterLibName();
                        // For lib/arm64-v8a/libapp.so.<md5>.full this gives libapp.so, which
                        // matches the default Flutter name.
                        String shortName = fileInfo.fileName + "." + fileInfo.fileSuffix;
                        if (TextUtils.equals(flutterName, shortName)) {
                            hasFlutter = true;
                        }
                    }
                    hasSo = true;
                    continue;
                }

                if (entryName.startsWith("res/") || entryName.startsWith("r/")) {
                    hasRes = true;
                    continue;
                }

                if (entryName.startsWith("assets/")) {
                    hasAssets = true;
                    continue;
                }

                if (entryName.startsWith("app.apk")) {
                    hasApk = true;
                    continue;
                }
            }
        }
        if (hasDex) {
            type.hasDex = true;
        }
        if (hasSo) {
            type.hasSo = true;
        }
        if (hasAssets || hasRes || hasResArsc) {
            type.hasRes = true;
        }
        if (hasApk) {
            type.hasApk = true;
        }

        if (hasFlutter) {
            type.hasFlutter = true;
        }
        return type;
    }

    /**
     * Creates the base patch directory; per-version calls also create it through mkdirs.
     */
    public static void initPatchDirIfNeeded() {
        String basePatchDir = getBasePatchDir();
        File file = new File(basePatchDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Streams the file through MD5 in 8 KiB blocks and returns 32 lowercase hex chars. Any error,
     * such as a missing file, is printed and yields null, which differs from any non-null expected
     * MD5.
     */
    public static String getMD5(File updateFile) {
        FileInputStream fis = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(updateFile);
            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = fis.read(bytes)) != -1) {
                digester.update(bytes, 0, byteCount); // Multiple block digest
            }
            // Transform to Hex string [0-9a-f]
            return bytesToHexString(digester.digest());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * @param os object to close
     */
    @SuppressLint("NewApi")
    public static void closeQuietly(Object os) {
        // Null is ignored. Closeable objects and, from KitKat, AutoCloseable objects are closed
        // with errors swallowed. A ZipFile reaching the last branch is closed directly, and any
        // other type throws IllegalArgumentException.
        if (null == os) {
            return;
        }
        if (os instanceof Closeable) {
            try {
                ((Closeable) os).close();
            } catch (Throwable ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && os instanceof AutoCloseable) {
            try {
                ((AutoCloseable) os).close();
            } catch (Throwable ignored) {
            }
        } else {
            if (!(os instanceof ZipFile)) {
                throw new IllegalArgumentException("obj: " + os + " cannot be closed.");
            }
            try {
                ((ZipFile) os).close();
            } catch (Throwable ignored) {
            }
        }
    }
}
