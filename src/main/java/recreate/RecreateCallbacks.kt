package recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered while an activity is relaunched; holds the token of the activity being recreated and
 * lets go of the activity once it is destroyed.
 */
class RecreateCallbacks(private var activity: Activity?) : Application.ActivityLifecycleCallbacks {
    @JvmField
    var token: Any? = null

    /**
     * Only the tracked activity is released, so a destroyed activity is not kept referenced.
     */
    override fun onActivityDestroyed(destroyed: Activity) {
        if (destroyed === activity) {
            activity = null
        }
    }

    /**
     * Other lifecycle events are not needed here.
     */
    override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(started: Activity) {}

    override fun onActivityResumed(resumed: Activity) {}

    override fun onActivityPaused(paused: Activity) {}

    override fun onActivityStopped(stopped: Activity) {}

    override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
}
