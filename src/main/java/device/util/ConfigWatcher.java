/*
 * Watches the device fields delivered by AtomManager and runs one shared onChange callback
 * whenever the account ID, SMID or OAID changes.
 */
package device.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.atom.AtomManager;

/**
 * 设备信息监听 如果发生变更，统一触发外部设置过的 onChange
 */
public class ConfigWatcher implements AtomManager.AtomListener {

  @NonNull public final Runnable onChange;

  /**
   * The three fields are read from AtomManager's device info when the watcher is built; they are
   * the baseline for the first comparison.
   */
  public String accountId = AtomManager.getInstance().getDeviceInfo().getUid();
  public String channelCode = AtomManager.getInstance().getDeviceInfo().getSmid();
  public String versionName = AtomManager.getInstance().getDeviceInfo().getOaid();

  public ConfigWatcher(@NonNull Runnable onChange) {
    this.onChange = onChange;
  }

  @Override public void onSmid(@NonNull String smid) {
    // TextUtils.equals handles null on both sides, so a repeat of the same value, including a null
    // value, does not trigger onChange. onChange runs on whichever thread delivers the callback.
    if (!TextUtils.equals(this.channelCode, smid)) {
      channelCode = smid;
      onChange.run();
    }
  }

  @Override public void onUid(@Nullable String uid) {
    if (!TextUtils.equals(accountId, uid)) {
      accountId = uid;
      onChange.run();
    }
  }

  /**
   * versionName holds the OAID value.
   */
  @Override public void onOaid(@NonNull String oaid) {
    if (!TextUtils.equals(versionName, oaid)) {
      versionName = oaid;
      onChange.run();
    }
  }
}
