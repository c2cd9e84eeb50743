/*
 * Receives the Robust hot-fix lifecycle callbacks and writes one line per event to Logger2 under
 * the tag "PatchManager". The events cover start, fetch, download, verify, dex/resource/so prepare
 * and load, apply, rollback, log text and APK update. Every method first offers its call to
 * PatchProxy.proxy together with the shared companion field changeQuickRedirect; when the proxy
 * reports the call as supported, a loaded patch has handled it and the method returns without
 * logging. No method keeps state between calls, so the order in which the patch manager invokes
 * them does not affect this class. Only the success flag, log text or APK path reaches the log;
 * the Patch object and message go to the proxy but are otherwise unused.
 */
package app.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.Patch
import com.meituan.robust.PatchCallBack
import com.meituan.robust.PatchProxy
import app.log.Logger2

/**
 * Description:热修复日志监听器
 */
class PatchLogger :PatchCallBack {


    /**
     * Logs only whether fetching succeeded; patch and message are still packed into the proxy
     * arguments so a patch that replaces this method sees the same parameters.
     */
    override fun onPatchFetched(isSuccess: Boolean, patch: Patch?, message: String?) {
        // The Boolean parameter is described by its boxed class because the arguments travel in an
        // Object array; the class array lists the declared parameter types in the same order as
        // that array.
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11212, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        // The empty spread array passes no format arguments to Logger2.log, so the concatenated
        // text is logged as is.
        Logger2.log("PatchManager", "onPatchFetched result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Same shape as onPatchFetched: the proxy gets all three arguments, but only the download
     * result is logged.
     */
    override fun onPatchDownload(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11213, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchDownload result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Only the verification flag is logged; the message, which may carry the reason for a failed
     * verify, is not written out.
     */
    override fun onPatchVerify(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11214, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }

        Logger2.log("PatchManager", "onPatchVerify result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * The numbers handed to the proxy differ per method and do not follow declaration order (this
     * one is 11216, the resource prepare one 11215), so they cannot be inferred from a method's
     * position.
     */
    override fun onPatchDexPrepare(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11216, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchDexPrepare result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Resource-prepare stage; logs only its success flag, like the dex and so prepare callbacks
     * around it.
     */
    override fun onPatchResourcePrepare(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11215, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchResourcePrepare result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Native-library prepare stage; a null patch or message is accepted because both parameters
     * are nullable and neither is dereferenced.
     */
    override fun onPatchSoPrepare(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11217, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchSoPrepare result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Dex load result; the body is the same proxy check followed by a one-line log.
     */
    override fun onPatchDexLoad(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11218, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchDexLoad result: " + isSuccess, *arrayOfNulls<Any>(0))

    }


    /**
     * Native-library load result, logged with the "onPatchSoLoad" prefix so it can be told apart
     * from the dex and resource loads.
     */
    override fun onPatchSoLoad(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11219, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }

        Logger2.log("PatchManager", "onPatchSoLoad result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Resource load result; as elsewhere the log line is built by string concatenation, so the
     * flag appears as "true" or "false".
     */
    override fun onPatchResourceLoad(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11220, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchResourceLoad result: " + isSuccess, *arrayOfNulls<Any>(0))
    }

    /**
     * Takes no arguments, so the proxy receives an empty argument array and an empty
     * parameter-type array.
     */
    override fun onPatchContinue() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11221, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchContinue notify wait", *arrayOfNulls<Any>(0))
    }


    /**
     * Unlike the other result callbacks, the logged text contains no success flag, so the log only
     * shows that this step was reached.
     */
    override fun onPatchApplied(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11222, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onPatchApplied notify wait", *arrayOfNulls<Any>(0))

    }


    /**
     * Forwards the patch manager's own log text, prefixed with "onLogging: ", into the same tag as
     * the lifecycle events.
     */
    override fun onLogging(log: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(log), this, changeQuickRedirect, false, 11223, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }

        Logger2.log("PatchManager", "onLogging: " + log, *arrayOfNulls<Any>(0))

    }


    /**
     * The APK path is appended verbatim to the log line.
     */
    override fun onApkUpdate(apkPath: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(apkPath), this, changeQuickRedirect, false, 11229, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onApkUpdate apkPath: " + apkPath, *arrayOfNulls<Any>(0))
    }


    /**
     * Records the overall rollback result; the per-kind rollback callbacks below log their own
     * flags separately.
     */
    override fun onRollbackApplied(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11228, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }

        Logger2.log("PatchManager", "onRollbackApplied result: " + isSuccess, *arrayOfNulls<Any>(0))
    }


    /**
     * Marks the start of a rollback with a fixed text and no arguments.
     */
    override fun onRollbackStart() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11224, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onRollbackStart", *arrayOfNulls<Any>(0))
    }


    /**
     * Dex rollback result; logged in the same "name result: flag" form as the patch stages.
     */
    override fun onRollbackDex(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11225, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onRollbackDex result: " + isSuccess, *arrayOfNulls<Any>(0))
    }

    /**
     * Native-library rollback result.
     */
    override fun onRollbackSo(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11226, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }

        Logger2.log("PatchManager", "onRollbackSo result: " + isSuccess, *arrayOfNulls<Any>(0))

    }

    /**
     * Resource rollback result.
     */
    override fun onRollbackResource(isSuccess: Boolean, patch: Patch?, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, patch, message), this, changeQuickRedirect, false, 11227, arrayOf<Class<*>>(Boolean::class.javaObjectType, Patch::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("PatchManager", "onRollbackResource result: " + isSuccess, *arrayOfNulls<Any>(0))

    }

    /**
     * The logged text is "onFetchStart", not the method name, so a search of the log for
     * "onPatchStart" will not find it.
     */
    override fun  onPatchStart() {

        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11211, arrayOf<Class<*>>(), Void::class.java).isSupported) {

            return
        }
        Logger2.log("PatchManager", "onFetchStart", *arrayOfNulls<Any>(0))

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
