/*
 * Shared mutable state with no locking: a plain list and a plain counter. The list holds nullable
 * weak references, and both methods treat null slots and cleared references as gone. Neither
 * method changes count.
 */
package v4

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The editor activities that are alive. MiveViaActivity registers itself and adds a weak reference
 * in onCreate, unregisters in onDestroy, and keeps count; when one detaches it posts work to the
 * others still listed.
 */
object ActivityTracker {
    @JvmField
    val activities = ArrayList<WeakReference<Activity>?>()

    @JvmField
    var count = 0

    /** Drops the references of activities that are gone, before a new one is added. */
    @JvmStatic
    fun register(activity: Activity) {
        // A null slot and a cleared reference both count as gone.
        activities.removeAll { it?.get() == null }
    }

    /** Removes the activity's reference along with those of activities that are gone. */
    @JvmStatic
    fun unregister(activity: Activity) {
        activities.removeAll {
            val held = it?.get()
            // Identity comparison, so only this exact activity instance is removed, together with
            // any cleared references.
            held == null || held === activity
        }
    }
}
