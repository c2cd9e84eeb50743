/*
 * Reads a string from the app's own manifest meta-data: the PackageManager returns this package's
 * ApplicationInfo with GET_META_DATA and the key is looked up in its metaData bundle.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 元数据工具类
 *
 *
 */
public class MetaDataUtils {

  /**
   * 获取指定 key 的元数据，如果不存在默认为 null
   *
   * @param key 指定 key
   * @return 元数据字符串，不存在则返回 null
   */
  @Nullable
  public static String getMetaDataString(@NonNull Context context, @NonNull String key) {
    PackageManager pm = context.getPackageManager();
    // A missing PackageManager, an absent meta-data bundle or an unknown package all give null,
    // the same result as a missing key.
    if (pm == null) {
      return null;
    }
    try {
      ApplicationInfo ai =
              pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = ai.metaData;
      if (metaData == null) {
        return null;
      }
      return metaData.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }
}
