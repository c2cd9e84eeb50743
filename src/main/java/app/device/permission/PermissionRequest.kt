/*
 * requestCombined drops the permissions that are already granted. It then finds a FragmentActivity
 * by unwrapping the Context and attaches a RequestFragment, which asks the system. request and its
 * aliases keep only the granted flag. The fragment pushes one PermissionResult into its subject
 * and then removes itself, so each call attaches a new fragment.
 */
package app.device.permission

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions from the activity of [context] and answers once, on the main
 * thread: permissions already granted are answered at once, the others through the system
 * dialog (a headless fragment receives its result).
 */
class PermissionRequest(private val context: Context) {

    /** True when every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> = requestCombined(*permissions).map { it.granted }

    fun permissions(vararg permissions: String): Observable<Boolean> = request(*permissions)

    fun requestPermissions(vararg permissions: String): Observable<Boolean> = request(*permissions)

    fun requestCombined(vararg permissions: String): Observable<PermissionResult> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // With nothing left to ask, the answer is granted with no rationale, and no activity is
        // touched.
        if (missing.isEmpty()) return Observable.just(PermissionResult(true, false))
        val activity = activityOf(context)
            ?: return Observable.just(PermissionResult(false, false))
        val fragment = RequestFragment()
        // commitNow attaches the fragment synchronously, so the fragment is already added when ask
        // calls requestPermissions.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        return fragment.ask(missing.toTypedArray())
    }

    /**
     * Follows baseContext links until it reaches an activity or a Context that is not a wrapper.
     */
    private fun activityOf(context: Context?): FragmentActivity? = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /** Receives the system dialog's answer and removes itself. */
    class RequestFragment : Fragment() {
        private val answers = PublishSubject.create<PermissionResult>()

        fun ask(permissions: Array<String>): Observable<PermissionResult> {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
            // take(1) completes the stream after the first answer; the subject is hot, so only
            // answers that come after subscription are seen.
            return answers.take(1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // A missing grant result counts as refused, and granted also requires a non-empty
            // result, because an interrupted request can return empty arrays.
            val refused = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            val rationale = refused.any { shouldShowRequestPermissionRationale(it) }
            answers.onNext(PermissionResult(refused.isEmpty() && grantResults.isNotEmpty(), rationale))
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val TAG = "PermissionRequest"
        const val REQUEST_CODE = 4242
    }
}
