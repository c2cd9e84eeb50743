package app.device

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.device.permission.PermissionRequest
import app.device.permission.PermissionResult
import app.log.Logger

/**
 * <p>
 * 请求权限 Activity申请权限
 * @receiver FragmentActivity
 * @param granted 授予后操作
 * @param deny 拒绝后操作
 * @param permission 需要请求的权限
 * @param requestNow 是否立即请求
 */
fun FragmentActivity.requestPermissionsOnActivity(
    granted: () -> Unit,
    deny: (Boolean , () -> Unit) -> Unit,
    permission: Array<String>,
    requestNow:Boolean = true
) {
    // When requestNow is false, the granted check is skipped and the request is always made.
    requestPermissions(this, granted, deny, permission, requestNow)
}

/**
 * <p>
 * 请求权限  Fragment (实际是调用的 FragmentActivity的请求权限逻辑)
 * @receiver Fragment
 * @param granted 授予后操作
 * @param deny 拒绝后操作
 * @param permission 需要请求的权限
 * @param requestNow 是否立即请求
 */
fun Fragment.requestPermissionsOnFragment(
    granted: () -> Unit,
    deny: (Boolean,() -> Unit) -> Unit,
    permission: Array<String>,
    requestNow:Boolean = true
) {
    // requireActivity throws if the fragment is not attached.
    requestPermissions(requireActivity(), granted, deny, permission, requestNow)
}


/**
 * <p>
 * 能够满足Activity/Fragment需要的权限的请求方式
 * @param activity FragmentActivity
 * @param permissions 所需权限
 * @param granted 请求成功后操作
 * @param deny 请求被拒后操作
 */
private fun requester(
    activity:FragmentActivity,
    permissions:Array<out String>,
    granted: () -> Unit,
    deny: (tempGranted:Boolean,()->Unit) -> Unit,

    ){
    // Each attempt, including a retry from deny, builds a new PermissionRequest.
    val permissionRequest = PermissionRequest(activity)
    permissionRequest.requestCombined(*permissions).subscribe(
        { result: PermissionResult ->
            if (result.granted) {
                granted()
            } else {
                //shouldShowRationale决定请求被拒时是否能够再次进行请求 在拒绝之后 如果shouldShowRequestPermissionRationale返回true 则表示没有勾选禁止再次弹窗
                //返回false则表是已经勾选了禁止再次弹窗 此时需要弹窗 让用户手动到设置中打开权限
                if (!result.shouldShowRationale) {
                    // deny gets true when no rationale is shown. Its second argument runs the
                    // whole request again.
                    deny(true){ requester(activity, permissions, granted, deny)}
                } else {
                    deny(false){ requester(activity, permissions, granted, deny)}
                }

            }
        }, { throwable: Throwable ->
            Logger.c("requestPermissions : $throwable")
            // A failed request is handled like the no-rationale denial case.
            deny(true){ requester(activity, permissions, granted, deny)}

        }
    )
}

/**
 * <p>
 * 如果权限已授予则直接回到原策略 否则申请权限
 * @param activity FragmentActivity
 * @param granted 授予后操作
 * @param deny 拒绝后操作
 * @param permissions 需要请求的权限
 * @param requestNow 是否立即请求
 */
private fun requestPermissions(
    activity: FragmentActivity,
    granted: () -> Unit,
    deny: (Boolean,() -> Unit) -> Unit,
    permissions: Array<String>, requestNow:Boolean = true
) {
    if (requestNow) {
        //调用requestPermissions之前先检查当前是否已授予需要权限，如果申请权限时勾选了禁止弹窗 需要弹窗提示用户手动打开权限并不能检查出来 因此需要用户在弹窗确认点击时再进行检查
        if (PermissionChecker.checkPermissionState(activity, *permissions) == 1 ||
            PermissionChecker.checkPermissionState(activity, *permissions) == 2
        ) {
            // 用户已经授予了权限 那么不需要再去申请了 直接执行正常的逻辑即可
            granted()
        } else {
            requester(activity, permissions, granted, deny)
        }
    } else requester(activity, permissions, granted, deny)

}
