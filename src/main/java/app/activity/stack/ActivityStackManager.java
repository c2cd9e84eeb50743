/*
 * Tracks the app's open BaseActivity pages in a list ordered by when they were added, with the
 * newest counted as the top. A second list keeps at most one page per class name. Callers register
 * pages with addActivity and removeActivity, and with the single-instance pair, and reach the
 * manager through getInstance. Queries then report the top page, test whether a page of some kind
 * is open, or finish groups of pages. Page kinds are recognised by a substring of the class name,
 * so one test can match several classes. Most methods first offer the call to PatchProxy and run
 * their own body only when no patch handles it.
 */
package app.activity.stack;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger2;

public class ActivityStackManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pages are kept in the order they were added, and the last one is the top. A
     * CopyOnWriteArrayList iterates over a snapshot, so loops here may add or remove pages without
     * throwing.
     */
    public final CopyOnWriteArrayList<BaseActivity> activities = new CopyOnWriteArrayList();
    /**
     * The holder builds the manager through ActivityStackFactory.create on first use, and
     * getInstance returns it from then on.
     */
    public static final LazySingleton<ActivityStackManager> holder = new ActivityStackFactory();
    //可启动多个的交友页面实例
    public final CopyOnWriteArrayList<BaseActivity> singleInstanceActivities = new CopyOnWriteArrayList<>();


    public static ActivityStackManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        // A static method passes null as the target and true as the static flag, because there is
        // no instance to hand to PatchProxy.
        PatchProxyResult proxyResult = PatchProxy.proxy(args, (Object)null, redirect, true, 9762, paramTypes, ActivityStackManager.class);
        if (proxyResult.isSupported) {
            return (ActivityStackManager)proxyResult.result;
        } else {
            // Without a patch, every call returns the same object held by holder.
            return holder.get();
        }
    }

    public void addActivity(@NonNull BaseActivity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[]{BaseActivity.class};
        // The arguments and parameter types go to PatchProxy. When it reports isSupported, a patch
        // has handled the call and the body below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9763, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            boolean has = false;
            for (BaseActivity aty: activities) {
                // Duplicates are found by identity, not by class. The same object added twice is
                // stored once, while two instances of one class are both kept.
                if (activity == aty) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                activities.add(activity);
            }
        }
    }

    public List<BaseActivity> getActivities() {
        // This returns the live list, not a copy, so anything a caller changes in it changes the
        // stack itself.
        return this.activities;
    }

    public void removeActivity(@NonNull BaseActivity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[]{BaseActivity.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9764, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            // A null page is ignored, and so is a page that is not held. remove drops the first
            // equal entry, which is enough because addActivity stores each object only once.
            if (activity != null && activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }


    /**
     * 移除指定的交友页面实例
     */
    public void removeSingleInstanceActivity(@NonNull BaseActivity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[]{BaseActivity.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9766, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            // This removes every held page whose class name equals the passed page's class name,
            // not only the passed object. For example, if instance A#1 is held and a different
            // instance A#2 is passed, A#1 is removed.
            if (activity != null) {
                ArrayList<BaseActivity> list = new ArrayList<>();
                for (BaseActivity aty : singleInstanceActivities) {
                    String name = aty.getClass().getName();
                    if (name.equals(activity.getClass().getName())) {
                        list.add(aty);
                    }
                }
                // Matches are collected first and removed afterwards, one log line per removal.
                // Each log line carries the passed page's class name.
                for (BaseActivity baseActivity : list) {
                    singleInstanceActivities.remove(baseActivity);
                    Logger2.e("jumpToVideoChat removeSingleInstanceActivity : " + activity.getClass().getName());
                }
            }
        }
    }

    /** The top activity but a recharge page, as FormatFinishTaskDataDismiss names it. */
    public BaseActivity getLaseNoRechargeActivity() {
        // This gives the same result as getTopNonRechargeActivity.
        return getTopNonRechargeActivity();
    }

    /**
     * 获取栈顶Activity 充值页面除外
     */
    public BaseActivity getTopNonRechargeActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9768, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            BaseActivity ret = null;
            if (activities.isEmpty()) {
                return null;
            } else {
                // The loop walks from the top down and returns the first page whose class name
                // lacks "RechargeActivity". For [Main, Recharge] it returns Main. It returns null
                // when every page is a recharge page or the list is empty.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    String name = activity.getClass().getName();
                    if (!name.contains("RechargeActivity")) {
                        ret = activity;
                        break;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * 获取栈顶Activity 视频交友页面除外
     */
    public BaseActivity getTopNonMixVideoChatActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9769, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            BaseActivity ret = null;
            if (activities.isEmpty()) {
                return null;
            } else {
                // This is the same top-down walk, skipping names that contain
                // "MixVideoChatActivity". For [Main, MixVideoChat] it returns Main, and it returns
                // null when only video chat pages are held.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    String name = activity.getClass().getName();
                    if (!name.contains("MixVideoChatActivity")) {
                        ret = activity;
                        break;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * 获取交友可启动多个单实例页面顶部页面
     */
    public BaseActivity getTopSingleInstanceActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9770, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            // The last page added to the single-instance list counts as its top. null means none
            // is held.
            if (singleInstanceActivities.isEmpty()) {
                return null;
            }
            return singleInstanceActivities.get(singleInstanceActivities.size() - 1);
        }
    }

    /**
     * 获取栈顶Activity
     */
    public BaseActivity getTopActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9767, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            // The top is the last element added, and an empty stack gives null.
            if (activities.isEmpty()) {
                return null;
            }
            return activities.get(activities.size() - 1);
        }
    }

    /**
     * Drops the activities that are finishing or destroyed, so the list holds only live ones.
     */
    public void refreshActivities() {
        // The loop runs over a snapshot, so removing from activities inside it neither throws nor
        // skips a page. Each finishing or destroyed page is removed by equality.
        for (BaseActivity activity : activities) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                activities.remove(activity);
            }
        }
    }

    /**
     * The activity on top of the stack (the same as getTopActivity), or null when none is open.
     */
    public BaseActivity currentActivity() {
        return getTopActivity();
    }

    public CopyOnWriteArrayList<BaseActivity> getSingleInstanceActivities() {
        // This returns the live single-instance list, not a copy.
        return singleInstanceActivities;
    }

    /**
     * 获取视频交友预览页面实例
     */
    public BaseActivity getVideoChatPreviewActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9773, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            BaseActivity ret = null;
            // The scan runs from the oldest page upward, so when several pages contain
            // "VideoChatPreviewActivity" the oldest is returned. It returns null when none
            // matches.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("VideoChatPreviewActivity")) {
                    ret = activity;
                    break;
                }
            }
            return ret;
        }
    }


    /**
     * 是否存在账号绑定页面
     */
    public boolean hasAccountBindingActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9783, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {

            boolean exists = false;
            // The result is true when any page, at any depth, has a class name containing
            // "AccountBindingActivity". An empty stack gives false.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("AccountBindingActivity")) {
                    exists = true;
                    break;
                }
            }
            return exists;
        }
    }

    /**
     * 是否存在首页
     */
    public boolean hasMainActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9781, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {

            boolean exists = false;
            // This is a substring test, so any class whose name contains "MainActivity" counts,
            // not one exact class.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("MainActivity")) {
                    exists = true;
                    break;
                }
            }
            return exists;
        }
    }

    /**
     * 是否在交友相关页面流程
     */
    public boolean isInVideoChatFlow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9775, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            // Only the top page is checked, and pages below it are ignored. The result is true
            // when the top page's class name contains any of the eight fragments below. An empty
            // stack gives false.
            BaseActivity activity = getTopActivity();
            if (activity != null) {
                String name = activity.getClass().getName();
                if (name.contains("MixVideoChatActivity")) {
                    return true;
                }
                if (name.contains("RechargeActivity")) {
                    return true;
                }
                if (name.contains("GetMatchOrderActivity")) {
                    return true;
                }
                if (name.contains("GetOrderSimulationActivity")) {
                    return true;
                }
                if (name.contains("GetOrderMaleActivity")) {
                    return true;
                }
                if (name.contains("GSMatchingActivity")) {
                    return true;
                }
                if (name.contains("VideoChatPreviewActivity")) {
                    return true;
                }
                if (name.contains("RecommendCardActivity")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 顶部是否MixVideoChatActivity
     */
    public boolean isTopMixVideoChatActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9776, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            boolean isTop = false;

            // This runs the same top-only test as isInVideoChatFlow, limited to
            // "MixVideoChatActivity".
            BaseActivity activity = getTopActivity();
            if (activity != null) {
                String name = activity.getClass().getName();
                if (name.contains("MixVideoChatActivity")) {
                    isTop = true;
                }
            }
            return isTop;
        }
    }

    /**
     * 栈顶为MixVideoChatActivity时跳转过去
     *
     * @return 栈顶或单实例页面处于视频交友相关页面时返回true
     */
    public boolean jumpToVideoChat() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9777, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            Activity activity;
            // The top of this manager's own list is examined first, and the single-instance list
            // is examined only if that gives no answer.
            activity = getTopActivity();

            if (activity != null) {
                String name = activity.getClass().getName();
                // When the video chat page tops this list, it is started again with an Intent for
                // its own class, unless the system already reports that class as the top activity.
                // true is returned whether or not the start happened.
                if (name.contains("MixVideoChatActivity")) {

                    // From Android 6.0 (M) on, permissions are granted at run time, so the restart
                    // also needs camera and microphone permission. Below M, only the top-activity
                    // check applies.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //仅在已授予相机和录音权限时重新拉起
                        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                                && !isTopActivity(activity, name)) {
                            activity.startActivity(new Intent(activity, activity.getClass()));
                        }
                    } else {
                        if (!isTopActivity(activity, name)) {
                            activity.startActivity(new Intent(activity, activity.getClass()));
                        }
                    }

                    return true;
                }
                // A recharge, preview or recommend-card page on top returns true without starting
                // anything. Any other top page falls through to the single-instance list.
                if (name.contains("RechargeActivity")) {
                    return true;
                }
                if (name.contains("VideoChatPreviewActivity")) {
                    return true;
                }
                if (name.contains("RecommendCardActivity")) {
                    return true;
                }
            }

            // The fallback is the newest single-instance page. It gives true only when that page
            // is a video chat page, so a video chat held there but covered by another page still
            // yields true.
            activity = getTopSingleInstanceActivity();
            if (activity != null) {
                String name = activity.getClass().getName();
                Logger2.e("jumpToVideoChat getLastSingleActivity : " + name);
                if (name.contains("MixVideoChatActivity")) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 结束预约男嘉宾页面
     *
     * @return 是否找到并结束了该页面
     */
    public boolean finishGetOrderMaleActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9779, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        }

        boolean result = false;
        boolean hasGetOrderMaleActivity = false;
        // Only the first, oldest matching page is finished before the loop stops. The method
        // returns true when a match was found and false when none was found, including on an empty
        // stack.
        for (BaseActivity activity : activities) {
            String name = activity.getClass().getName();
            if (name.contains("GetOrderMaleActivity")) {
                activity.finishWithCleanup();
                hasGetOrderMaleActivity = true;
                break;
            }
        }
        if (hasGetOrderMaleActivity) {
            result = true;
        }
        return result;
    }

    /**
     * 结束GSOpenGuardActivity页面
     * 结束ShowTipActivity页面
     */
    public void finishGuideActivities() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9784, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            ArrayList<BaseActivity> list = new ArrayList<>();
            // Every page whose name contains either fragment is collected and then finished, not
            // only the first one.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("GSOpenGuardActivity")) {
                    list.add(activity);
                } else if (name.contains("ShowTipActivity")) {
                    list.add(activity);
                }
            }
            for (BaseActivity baseActivity : list) {
                baseActivity.finishWithCleanup();
            }
        }
    }

    /**
     * 结束策略引导及推荐页面
     */
    public void finishStrategyActivities() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9780, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            ArrayList<BaseActivity> list = new ArrayList<>();
            // Every page that contains either strategy fragment is collected and finished, in
            // stack order from oldest to newest.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("StrategyNewuserGuideActivity")) {
                    list.add(activity);
                } else if (name.contains("StrategyRecommendActivity")) {
                    list.add(activity);
                }
            }
            for (BaseActivity baseActivity : list) {
                baseActivity.finishWithCleanup();
            }
        }
    }

    /**
     * 删除除MainActivity之外的页面
     */
    public void finishActivitiesExceptMain() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9782, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            ArrayList<BaseActivity> list = new ArrayList<>();
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                // Pages whose class names contain "MainActivity" are kept, and every other page
                // gets finishWithCleanup. This method itself leaves activities unchanged.
                if (name.contains("MainActivity")) {
                } else {
                    list.add(activity);
                }
            }
            for (BaseActivity baseActivity : list) {
                baseActivity.finishWithCleanup();
            }
        }
    }

    /**
     * 添加指定的交友页面实例
     */
    public void addSingleInstanceActivity(BaseActivity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[]{BaseActivity.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9765, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            // Duplicates are found by class name, not by identity. A later page of a class already
            // held is not added, so the list keeps the first instance of each class. A null page
            // throws NullPointerException when getClass is called on it.
            boolean has = false;
            for (BaseActivity aty: singleInstanceActivities) {
                String name = aty.getClass().getName();
                if (name.equals(activity.getClass().getName())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                Logger2.e("jumpToVideoChat addSingleInstanceActivity : " + activity.getClass().getName());
                singleInstanceActivities.add(activity);
            }
        }
    }

    public void finishAll() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9771, paramTypes, Void.class);
        if (!proxyResult.isSupported) {
            // The pages are finished from a copy, and then activities is cleared. The stack is
            // therefore empty afterwards, while singleInstanceActivities is left untouched.
            CopyOnWriteArrayList<BaseActivity> list = new CopyOnWriteArrayList<>();
            list.addAll(activities);
            if (list.size() > 0) {
                for (BaseActivity activity : list) {
                    activity.finishWithCleanup();
                }
            }
            this.activities.clear();
        }
    }

    /**
     * Whether the video chat page is on the stack (it is opened at most once).
     */
    public boolean isVideoChatOpen() {
        // This is true when a page containing "MixVideoChatActivity" is anywhere in the stack, not
        // only on top.
        return getMixVideoChatActivity() != null;
    }

    /**
     * Whether the user is in a call: a page of the video chat flow is on top.
     */
    public boolean isInCall() {
        // This gives the same answer as isInVideoChatFlow, where only the top page decides.
        return isInVideoChatFlow();
    }

    /**
     * 获取视频交友页面实例
     */
    public BaseActivity getMixVideoChatActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9772, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            BaseActivity ret = null;

            // When several video chat pages are held, the oldest one is returned. null means none
            // is held.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("MixVideoChatActivity")) {
                    ret = activity;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * 是否顶部Activity
     */
    public static boolean isTopActivity(Context context, String className) {
        Object[] args = new Object[]{context, className};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[]{Context.class, String.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, (Object)null, redirect, true, 9778, paramTypes, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            boolean ret = false;
            // A null context or an empty class name gives false without asking the system.
            if (context != null && !TextUtils.isEmpty(className)) {
                // The system is asked for the single most recent task. Its top activity's full
                // class name must equal className exactly, which matches jumpToVideoChat passing
                // getClass().getName().
                ActivityManager am = (ActivityManager)context.getSystemService("activity");
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (taskInfo != null && taskInfo.size() > 0) {
                    ComponentName componentName = taskInfo.get(0).topActivity;
                    if (componentName != null && className.equals(componentName.getClassName())) {
                        ret = true;
                    }
                }
            }

            return ret;
        }
    }

    /**
     * 获取推荐卡片页面实例
     */
    public BaseActivity getRecommendCardActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9774, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity)proxyResult.result;
        } else {
            BaseActivity ret = null;

            // This returns the oldest page whose name contains "RecommendCardActivity", or null
            // when there is none.
            for (BaseActivity activity : activities) {
                String name = activity.getClass().getName();
                if (name.contains("RecommendCardActivity")) {
                    ret = activity;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * 获取指定Activity
     */
    @Nullable
    public BaseActivity getActivity(Class<? extends BaseActivity> targetClass) {
        Object[] args = new Object[]{targetClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[]{Class.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 9785, paramTypes, BaseActivity.class);
        if (proxyResult.isSupported) {
            return (BaseActivity) proxyResult.result;
        } else {
            for (BaseActivity activity : activities) {
                // This is an exact class-name match, so a subclass of targetClass does not count.
                // The oldest match wins. A null targetClass throws only when the stack is
                // non-empty.
                if (Objects.equals(activity.getClass().getName(), targetClass.getName())) {
                    return activity;
                }
            }
            return null;
        }
    }

}
