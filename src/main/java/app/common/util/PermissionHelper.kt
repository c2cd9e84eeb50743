/*
 * Requests groups of Android runtime permissions through the requestPermissionsOnActivity
 * extension and runs the caller's granted callback only when that extension reports a grant. Each
 * Fragment overload resolves its host activity and delegates to the FragmentActivity version. On
 * denial, each request first reads a per-feature flag from PrefStore.common with a default of
 * false. While the flag reads false, the denial only writes that flag. Once it reads true, a
 * denial flagged always shows a RmTipsDialog whose positive button opens this app's system
 * settings page, and any other denial shows a toast. The object keeps no mutable fields; the only
 * state shared between calls is those preference flags.
 */
package app.common.util

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.device.PermissionChecker
import app.device.PrefStore
import app.device.SharedPrefsHelper
import app.device.ToastUtils
import app.device.requestPermissionsOnActivity
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.R
import app.base.AppGlobals

object PermissionHelper {

    /**
     * Used by requestStoragePermission, and so also by requestVideoPermission, which delegates to
     * it.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Requested together in one call, so granted runs only after the extension reports the whole
     * group as granted.
     */
    private val recordAndStoragePermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE

    )

    /**
     * 请求录音和存储权限
     *
     * @param granted 得到授权时执行
     */
    fun requestRecordAndStoragePermission(fragment: Fragment, granted: () -> Unit) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while the fragment has a host.
        val activity = fragment.requireActivity()
        requestRecordAndStoragePermission(activity, granted)
    }

    /**
     * 请求录音和存储权限
     *
     * @param activity 当前的Activity
     * @param granted 得到授权完成后执行的操作
     */
    fun requestRecordAndStoragePermission(activity: FragmentActivity, granted: () -> Unit) {

        // The deny lambda receives a Boolean always and a requester function. For example, on the
        // first denial hasRefuseRecord reads false and is only written. On a later denial with
        // always true, the dialog appears. On a later denial with always false, only the toast
        // appears.
        activity.requestPermissionsOnActivity(
            granted = {
                granted()
            },
            deny = { always, requester ->
                if (PrefStore.common.get(PrefStore.PrefKeys.hasRefuseRecord, false)) {
                    //如果权限被拒
                    if (always) {
                        // The dialog text comes from a string resource, so it follows the app's
                        // locale.
                        val stroge =
                            activity.getString(R.string.please_give_stroge_and_record_permssion)
                        showDialog(
                            activity,
                            stroge,
                            open = {
                                if (always) {
                                    // ACTION_APPLICATION_DETAILS_SETTINGS, with a package URI
                                    // built from this app's packageName, opens this app's own
                                    // details screen in system settings.
                                    val intent = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    )
                                    intent.data = Uri.fromParts("package", activity.packageName, null)
                                    // The result comes back through the activity's
                                    // onActivityResult tagged with PermissionChecker.requestCode;
                                    // nothing in this method re-checks the permissions afterwards.
                                    activity.startActivityForResult(intent, PermissionChecker.requestCode)
                                } else {
                                    requester()
                                }
                            }
                        )
                    } else {
                        // This path gives no route to settings; it reuses the dialog's string
                        // resource as toast text.
                        val permission = activity.getString(R.string.please_give_stroge_and_record_permssion)
                        ToastUtils.show(permission)
                    }
                } else {
                    //第一次被拒只记下标记，不弹提示
                    SharedPrefsHelper.put(
                        PrefStore.common,
                        PrefStore.PrefKeys.hasRefuseRecord, false, true
                    )
                }
            },
            permission = recordAndStoragePermissions
        )

    }

    /**
     * Used by requestCameraAndAudioPermission.
     */
    private val cameraAndAudioPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    )

    /**
     * 请求相机和麦克风权限
     *
     * @param onCancel 提示弹窗取消时执行
     * @param granted 得到授权时执行
     */
    fun requestCameraAndAudioPermission(activity: FragmentActivity, onCancel: () -> Unit = {} ,granted: () -> Unit) {
        // onCancel is forwarded only to the dialog's negative button. The toast path and the
        // flag-writing path never call it.
        activity.requestPermissionsOnActivity(
            granted = {
                granted()
            },
            deny = { always, requester ->
                if (PrefStore.common.get(PrefStore.PrefKeys.hasRefuseVideo, false)) {
                    //如果权限被拒
                    if (always) {
                        // The dialog text and the toast text below are inline literals rather than
                        // resources, so changing one means editing both places.
                        val videoStr = "请开启APP访问相机和录音权限才能和Ta视频聊天哦~"
                        // This is the only caller that passes onCancel, so closing this dialog
                        // with its negative button reaches the caller.
                        showDialog(
                            activity,
                            videoStr,
                            onCancel,
                            open =  {
                                if (always) {
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                )
                                intent.data = Uri.fromParts("package", activity.packageName, null)
                                activity.startActivityForResult(intent, PermissionChecker.requestCode)
                            } else {
                                requester()
                            }
                            }
                        )
                    } else {
                        val str = "请开启APP访问相机和录音权限才能和Ta视频聊天哦~"
                        ToastUtils.show(str)
                    }
                } else {
                    //第一次被拒只记下标记，不弹提示
                    SharedPrefsHelper.put(
                        PrefStore.common,
                        PrefStore.PrefKeys.hasRefuseVideo, false, true
                    )
                }
            },
            permission = cameraAndAudioPermissions
        )
    }

    /**
     * Both buttons dismiss the dialog before running their callback. onCancel defaults to a no-op,
     * so the three callers that omit it get no notice when the dialog is closed with its negative
     * button.
     */
    private fun showDialog(activity: FragmentActivity, s: String, onCancel: () -> Unit = {}, open: () -> Unit) {
        // The create call takes named arguments, so the order here differs from the parameter
        // order without changing which callback goes to which button.
        val dialog = RmTipsDialog.CommonDialogBuilder.create(activity, content = s, positiveName = "", onNegativeClick = {
            it.dismiss()
            onCancel()
        }, negativeName = "", onPositiveClick = {
            it.dismiss()
            open()
        })
        // The dialog is shown right away on the given activity; the builder keeps no reference for
        // later.
        dialog.show()
    }

    /**
     * 请求相机权限
     *
     * @param granted 得到授权完成后执行的操作
     */
    fun requestCameraPermission(fragment: Fragment, granted: () -> Unit) {
        // Same requireActivity precondition as the other Fragment overloads.
        val activity = fragment.requireActivity()
        requestCameraPermission(activity, granted)
    }

    /**
     * 请求相机权限
     *
     * @param activity 当前的Activity
     * @param granted 得到授权完成后执行的操作
     */
    fun requestCameraPermission(activity: FragmentActivity, granted: () -> Unit) {
        // This check runs before any permission request. While AppGlobals.syncPending is set,
        // neither granted nor deny runs, and the user sees only this toast.
        if (AppGlobals.syncPending) {
            ToastUtils.show("您正在视频聊天中，请稍后再试")
            return
        }
        // A single CAMERA permission, in a new array built on each call, unlike the shared arrays
        // the other methods use.
        activity.requestPermissionsOnActivity(
            granted = {
                granted()
            },
            deny = { always, requester ->
                if (PrefStore.common.get(PrefStore.PrefKeys.hasRefuseCamera, false)) {
                    //如果权限被拒
                    if (always) {
                        // The same text appears again as the toast below; keep both in step when
                        // editing.
                        val storage = "请开启APP相机权限才能进行拍照哦"
                        showDialog(
                            activity,
                            storage,
                            open =   {
                                if (always) {
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                )
                                intent.data = Uri.fromParts("package", activity.packageName, null)
                                activity.startActivityForResult(intent, PermissionChecker.requestCode)
                            } else {
                                requester()
                            }
                            }
                        )
                    } else {
                        // A denial without always shows only this toast.
                        ToastUtils.show("请开启APP相机权限才能进行拍照哦")
                    }
                } else {
                    //第一次被拒只记下标记，不弹提示
                    SharedPrefsHelper.put(
                        PrefStore.common,
                        PrefStore.PrefKeys.hasRefuseCamera, false, true
                    )
                }
            },
            permission = arrayOf(
                Manifest.permission.CAMERA
            )
        )
    }


    /**
     * 请求存储权限
     *
     * @param granted 得到授权时执行
     */
    fun requestStoragePermission(fragment: Fragment, granted: () -> Unit) {
        // Delegates to the FragmentActivity overload below, after the same attached-fragment
        // precondition.
        val activity = fragment.requireActivity()
        requestStoragePermission(activity, granted)
    }

    /**
     * 请求存储权限
     *
     * @param activity 当前的Activity
     * @param granted 得到授权完成后执行的操作
     */
    /** A video is picked from the album: the storage permission. */
    fun requestVideoPermission(activity: FragmentActivity, granted: () -> Unit) = requestStoragePermission(activity, granted)

    /**
     * Shares the hasRefuseAlbum flag with requestVideoPermission, because both end up here; a
     * denial in either one moves both onto the dialog or toast branch.
     */
    fun requestStoragePermission(activity: FragmentActivity, granted: () -> Unit) {
        activity.requestPermissionsOnActivity(
            granted = {
                granted()
            },
            deny = { always, requester ->
                if (PrefStore.common.get(PrefStore.PrefKeys.hasRefuseAlbum, false)) {
                    //如果权限被拒
                    if (always) {
                        // The text is repeated as the toast further down.
                        val storage = "请开启APP相册和存储权限才能访问相册哦"
                        showDialog(activity ,
                            storage,
                            open = {
                                if (always) {
                                // Builds the same settings intent as the other methods; only the
                                // layout of the lines differs.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", activity.packageName, null)
                                activity.startActivityForResult(intent, PermissionChecker.requestCode)
                            } else {
                                requester()
                            }
                            })
                    } else {
                        // A denial without always after the flag is set ends in a toast, with no
                        // dialog and no settings route.
                        ToastUtils.show("请开启APP相册和存储权限才能访问相册哦")
                    }
                } else {
                    //第一次被拒只记下标记，不弹提示
                    SharedPrefsHelper.put(
                        PrefStore.common,
                        PrefStore.PrefKeys.hasRefuseAlbum, false, true
                    )
                }
            },
            permission = storagePermissions
        )

    }

}
