/*
 * Runs one pre-login step on whatever thread executes it. It requests network and phone-state
 * permissions, then schedules a timeout whose length comes from a stored setting. After that it
 * takes one of three paths: PreLoginSession.startLogin when SdkGlobals.initStatus is nonzero, a
 * 1032 report when the stored accOff flag is 1, or LoginReporter otherwise. Exceptions are
 * reported through the session callback as 1014.
 */
package app.auth.task;

import app.auth.SdkGlobals;
import app.auth.util.LogUtil;
import app.auth.util.PrefsUtil;
import app.auth.util.TelephonyUtil;
import app.auth.util.TimerUtil;

public class PreLoginTask implements Runnable {
    public final int operatorType;
    public final PreLoginSession owner;
    public final String sessionId;
    public final long startTime;
    public final long endTime;
    public final long deadline;

    public PreLoginTask(PreLoginSession owner, int operatorType, long startTime, long endTime, long deadline, String sessionId) {
        this.owner = owner;
        this.operatorType = operatorType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deadline = deadline;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        try {
            // Requested before anything reads device state; the result of the request is not
            // checked here.
            String[] permissions = new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE"};
            TelephonyUtil.requestPermissions(PreLoginSession.getContext(owner), permissions);
            // Stored in seconds, default 4, and converted to milliseconds, so 4 gives a delay of
            // 4000.
            int timeout = PrefsUtil.getInt(PreLoginSession.getContext(owner), "getPhoneInfoTimeOut", 4);
            int delay = timeout * 1000;

           // Scheduled before the branch below, so the timeout is set on all three paths,
           // including startLogin.
           TimerUtil. scheduleTimeout(DeviceInfoCache.getInstance().getOperator(PreLoginSession.getContext(owner)), delay, operatorType, PreLoginSession.getCallback(owner), startTime, endTime, deadline);
            LogUtil.logValues("ProcessFenroNiaLogger", "getPhoneInfoMethod delay", timeout, "INIT_STATUS", SdkGlobals.initStatus.get());
            // A nonzero init status goes straight to startLogin, so accOff is consulted only when
            // init status is 0.
            if (SdkGlobals.initStatus.get() != 0) {
                owner.startLogin(operatorType, sessionId, startTime, this.endTime, this.deadline);
            } else if (1 == PrefsUtil.getInt(PreLoginSession.getContext(owner), "accOff", 0)) {
                // accOff equal to 1 clears the user flag in SdkGlobals and reports 1032 instead of
                // continuing.
                SdkGlobals.userEnabled = false;
                // This overload receives the operator string from DeviceInfoCache in the slot
                // where the pre-info callbacks pass a session id.
                PreLoginSession.getCallback(owner).report(1032, 1032, "用户被禁用", "check_error", operatorType, DeviceInfoCache.getInstance().getOperator(PreLoginSession.getContext(owner)), startTime, this.endTime, this.deadline);
            } else {
                LoginReporter.getInstance().report(operatorType, startTime, this.endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ExceptionFenroNiaTask", "getPhoneInfoMethod Exception", e);
            PreLoginSession.getCallback(owner).report(1014, 1014, "getPhoneInfoMethod--Exception_e=" + e.toString(), e.getClass().getSimpleName(), operatorType, DeviceInfoCache.getInstance().getOperator(PreLoginSession.getContext(owner)), startTime, this.endTime, deadline);
        }
    }

}
