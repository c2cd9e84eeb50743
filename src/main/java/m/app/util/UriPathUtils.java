/*
 * Resolves an Android content, document or file Uri to a filesystem path, and provides small file
 * helpers. getPath chooses by API level. From KitKat on, getPathForDocument handles
 * document-provider Uris by provider authority. For other Uris it falls back to the data-column
 * query for content Uris or the raw path for file Uris. Earlier versions go straight to
 * getDataColumn. Any case it cannot resolve yields null.
 */
package m.app.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;

public class UriPathUtils {

    /**
     * 根据 Uri 获取文件系统路径
     * @param context 上下文，
     * @param uri Uri
     * @return 无法解析时返回null，否则返回路径
     */
    @Nullable
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathForDocument(context, uri);
        } else {
            return getPathFromContent(context, uri);
        }
    }

    @SuppressLint("NewApi")
    public static String getPathForDocument(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids must have the form type:id, otherwise the [1] index throws.
                // The type selects the video, audio or images collection, and any other type falls
                // back to images.
                String type = docId.split(":")[0];
                String id = docId.split(":")[1];
                Uri contentUri = "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // _ID is the shared BaseColumns "_id" column, so this selection also works against
                // the video and audio collections.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                path = getDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri) && docId.startsWith("raw:")) {
                // Downloads ids prefixed "raw:" carry the path itself; for example,
                // "raw:/sdcard/a.pdf" yields "/sdcard/a.pdf".
                path = docId.substring(4);
            } else if (isDownloadsDocument(uri) && TextUtils.isDigitsOnly(docId)) {
                // All-digit ids are appended to the public downloads content Uri, which is then
                // looked up through the data column.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                path = getDataColumn(context, contentUri, null, null);
            } else if (isExternalStorageDocument(uri)) {
                String storageDocId = DocumentsContract.getDocumentId(uri);
                // The limit of 2 keeps any later colons inside the relative path. For example,
                // "primary:DCIM/a.jpg" gives the external storage root plus "/DCIM/a.jpg", and the
                // volume part before the colon is ignored.
                String[] split = storageDocId.split(":", 2);
                if (split.length == 2) {
                    path = Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    public static String getPathFromContent(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Queries only the DATA column and returns the first row's value. The result is null when the
     * cursor is null or empty, when the column is missing, or when the query throws. The cursor is
     * closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String path = null;
        String[] columns = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(columns[0]);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * 判断指定路径的文件是否是图片
     * @param filePath 文件绝对路径
     * @return 如果不是图片或没有权限等原因，返回false。
     */
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read, which fills outMimeType and the dimensions without
        // allocating pixels, so decodeFile returns null here and the answer comes from options.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);
        // A missing or unreadable file, or a non-image, leaves outMimeType null or its sizes
        // non-positive, so the result is false.
        boolean isValidImageProperty = !TextUtils.isEmpty(options.outMimeType)
                && options.outMimeType.startsWith("image")
                && options.outWidth > 0
                && options.outHeight > 0;

        return isValidImageProperty;
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            // The delete result is ignored, so a failed delete goes unreported.
            file.delete();
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
