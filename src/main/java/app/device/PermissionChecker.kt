package app.device

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object PermissionChecker {

    val requestCode = 201

    /** [requestCode], under the name the voice list's settings jump uses. */
    val REQUEST_CODE: Int get() = requestCode

    /**
     * @return 权限的申请结果
     *         1 系统版本低于 6.0，无需动态申请权限
     *         2 权限已全部授予
     *         3 有未授予的权限且 shouldShowRequestPermissionRationale 返回 false（首次申请或勾选了不再提示）
     *         4 有未授予的权限，且均可再次申请
     */
    fun checkPermissionState(activity: Activity, vararg permissions: String ): Int {
        // The branches are checked in order, so below API 23 the result is 1 without checking any
        // permission.
        val versionCode = Build.VERSION.SDK_INT
        return when {
            versionCode < Build.VERSION_CODES.M -> 1
            // 判断是否已经授予
            // 用户已授予权限
            hasPermissions(activity,*permissions) -> 2
            //判断之前是否申请过该权限 返回true表示用户之前申请该权限但被用户拒绝了，返回false可能是第一次申请或者被拒绝且彻底禁止弹窗
            permissions.any {
                // The result is 3 if any missing permission has no rationale. Otherwise every
                // missing permission has one, which gives 4.
                activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED &&
                    !activity.shouldShowRequestPermissionRationale(it)
            } -> 3
            // 被拒绝但仍可再次申请
            else -> 4
        }

    }


    /**
     * <p>
     *
     * 判断权限是否已经授予
     * @param activity 当前页面
     * @param permissions 权限
     * @return 如果全部授予则返回true
     */
    fun hasPermissions(activity: Activity, vararg permissions:String): Boolean {
        val versionCode = Build.VERSION.SDK_INT
        val hasPermission: Boolean
        // 判断当前的版本号
        hasPermission = if (versionCode < Build.VERSION_CODES.M) {
            // all { true } is true for every array, even an empty one, so below API 23 everything
            // counts as granted.
            permissions.all { true }

        } else {
            // An empty permissions array gives true here, so checkPermissionState returns 2.
            permissions.all { (activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) }
        }
        return hasPermission
    }


}
