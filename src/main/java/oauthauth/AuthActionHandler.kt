/*
 * Turns screen recording protection on or off for the activity that the provider returns. handle
 * ignores other actions and posts protect to that activity's UI thread. When enabling, protect
 * sets FLAG_SECURE, holds the activity weakly and registers a LifecycleReleaseObserver that clears
 * the flag on destroy. When disabling, protect clears the flag and removes the observer.
 * activityRef and launcherObserver are the shared state, and release resets both only while they
 * still point at the given activity.
 */
package oauthauth

import app.action.ActionContext
import app.torvoza.Action
import app.torvoza.ActionHandler
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.service.FourthService as ActivityProvider
import java.lang.ref.WeakReference

/** Handles ProtectScreenRecordingAction by posting the work to the current activity's UI thread. */
class AuthActionHandler(
    val activityProvider: ActivityProvider,
) : ActionHandler {

    /**
     * This is a weak reference, so it alone does not keep the activity from being collected.
     */
    var activityRef: WeakReference<Activity>? = null

    var launcherObserver: LifecycleReleaseObserver? = null

    override fun handle(action: Action, context: ActionContext) {
        if (action !is ProtectScreenRecordingAction) return
        val activity = activityProvider.get() as FragmentActivity?
        if (activity != null) {
            // Runs on the UI thread and passes the activity, the action and this handler along
            // (dispatch.DispatchRunnable kind 1).
            activity.runOnUiThread { protect(activity, action.enabled) }
        }
    }

    private fun protect(activity: FragmentActivity, secure: Boolean) {
        val window = activity.window ?: return
        val holder = this
        if (secure) {
            // If the same activity is already protected and has an observer, the block below is
            // skipped, so repeated enables never stack a second observer.
            val storedActivity = holder.activityRef?.get() as FragmentActivity?
            if (storedActivity != activity || holder.launcherObserver == null) {
                // An observer left on a previously protected activity is detached before the new
                // activity is tracked.
                if (storedActivity != null && storedActivity != activity) {
                    holder.launcherObserver?.let { storedActivity.lifecycle.removeObserver(it) }
                } else if (storedActivity == activity) {
                    holder.launcherObserver?.let { activity.lifecycle.removeObserver(it) }
                }
                // FLAG_SECURE
                window.addFlags(8192)
                holder.activityRef = WeakReference(activity)
                // On the activity's destroy its window drops FLAG_SECURE and the holder forgets it
                // (uicallback.AppUiCallback kind 4, app.di.BoundFunction kind 4).
                val observer = LifecycleReleaseObserver({ destroyed: FragmentActivity ->
                    destroyed.window?.clearFlags(8192)
                    // Forgets the activity only if it is still the one being tracked.
                    release(destroyed)
                }, 0)
                holder.launcherObserver = observer
                activity.lifecycle.addObserver(observer)
            }
        } else {
            window.clearFlags(8192)
            // If a different activity is being disabled, removing the observer is a no-op and
            // release keeps the stored state.
            holder.launcherObserver?.let { activity.lifecycle.removeObserver(it) }
            release(activity)
        }
    }

    /**
     * Comparing against the stored activity means a late destroy of an older activity cannot clear
     * state that belongs to a newer one.
     */
    private fun release(activity: FragmentActivity) {
        if (activityRef?.get() == activity) {
            activityRef = null
            launcherObserver = null
        }
    }
}
