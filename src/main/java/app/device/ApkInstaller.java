/*
 * Launches the system package installer for an APK file given as a prefixed path. On Android N and
 * later the file is wrapped in a content URI, and on earlier versions in a file URI. install
 * swallows any failure and logs it.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.log.Logger2;

public class ApkInstaller {

    /**
     * 安装, 出现异常时只记录日志
     */
    public static void install(Context context, String path) {
        try {
            // Any exception is logged rather than propagated, including one caused by a path
            // without a colon.
            startInstallActivity(context, path);
        } catch (Exception e) {
            Logger2.error("install", "begin install Exception:" + e.toString(), new Object[0]);
        }
    }

    /**
     * 弹出安装APP页面
     *
     * @param path 形如 "前缀:文件路径", 取冒号后的文件路径
     */
    public static void startInstallActivity(Context context, String path) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        //由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Takes the text between the first and second colon. With no colon this throws
        // ArrayIndexOutOfBoundsException.
        String filePath = path.split(":")[1];

        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus a fixed suffix.
            apkUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".GaiaFileProvider",
                    new File(filePath));

            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }
}
