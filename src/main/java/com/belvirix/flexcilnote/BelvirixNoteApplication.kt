/*
 * Application class that creates the shared AppServices at startup. It calls pause() on that
 * service's instance when audio becomes noisy and, below Android 12, when a call rings or goes off
 * hook. Lifecycle callbacks point UserSession.activity at the latest created, started or resumed
 * activity, and clear it when that same activity pauses, stops or is destroyed. Started activities
 * are counted. While the count is above zero, a timer adds one to two preference counters every
 * five minutes.
 */
package com.belvirix.flexcilnote

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.backup.TelephonyCallbackListener
import app.constants.UserSession
import app.permission.PermissionHelper
import app.holder.AppServices
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class BelvirixNoteApplication : Application() {
    lateinit var noisyReceiver: NoisyReceiver

    /**
     * Number of started activities not yet stopped; the session timer runs only while it is above
     * zero.
     */
    var activeActivityCount = 0
    /**
     * Non-null exactly while a timer is scheduled; the null check on resume keeps a second timer
     * from being stacked.
     */
    var sessionTimer: Timer? = null

    /**
     * Same value as AudioManager.ACTION_AUDIO_BECOMING_NOISY; used both in the intent filter and
     * in NoisyReceiver's match.
     */
    val noisyAction = "android.media.AUDIO_BECOMING_NOISY"
    val phoneListener = PhoneCallListener()

    init {
        // Runs during construction, before onCreate, so the static context helpers work as soon as
        // the object exists.
        instance = this
    }

    /**
     * Throws NullPointerException if used before an instance is constructed, since instance is
     * dereferenced with !!.
     */
    object AppContextHolder {
        @JvmStatic
        fun requireAppContext(): Context = instance!!.applicationContext
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        android.os.Handler(applicationContext.mainLooper)

        // Create AppServices
        appServices = AppServices()

        // === AUDIO / PHONE RECEIVERS ===
        val filter = IntentFilter().apply {
            addAction(noisyAction)
        }
        noisyReceiver = NoisyReceiver()
        registerReceiver(noisyReceiver, filter)

        // Telephony setup failures are printed and swallowed, so onCreate still goes on to
        // register the lifecycle callbacks.
        try {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // On Android 12 and above the callback is registered only when READ_PHONE_STATE is
            // granted, otherwise no call listener exists; older versions use phoneListener without
            // a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val perm = PermissionHelper.check(this@BelvirixNoteApplication, android.Manifest.permission.READ_PHONE_STATE)
                if (perm == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    tm.registerTelephonyCallback(applicationContext.mainExecutor, TelephonyCallbackListener())
                }
            } else {
                tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // === ACTIVITY LIFECYCLE ===
        this.registerActivityLifecycleCallbacks(object :
            ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                UserSession.activity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                UserSession.activity = activity

                // Counts started activities; the max guard keeps it from going negative if stop
                // and start callbacks arrive unbalanced.
                activeActivityCount = max(0, activeActivityCount + 1)
            }

            override fun onActivityResumed(activity: Activity) {

                UserSession.activity = activity

                if (activeActivityCount > 0 && sessionTimer == null) {

                    sessionTimer = Timer(false)
                    // First run after 300,000 ms (5 × 60 × 1000) and then every 300,000 ms, so ten
                    // minutes with a started activity add 2 to each counter.
                    sessionTimer!!.schedule(object : TimerTask() {
                        override fun run() {

                            // New session.
                            val runningSession =
                                (UserSession.getPreferences()?.getInt(
                                    "runningSession",
                                    0
                                ) ?: 0) + 1
                            // Read-then-write on the timer thread: a stored 3 becomes 4; if
                            // getPreferences() returns null nothing is written.
                            UserSession.getPreferences()?.edit()?.let {
                                it.putInt(
                                    "runningSession",
                                    runningSession
                                )
                                it.commit()
                            }

                            // New session after crash.
                            val runningSessionaAfterCrash =
                                (UserSession.getPreferences()?.getInt(
                                    "runningSessionAfterCrash",
                                    0
                                ) ?: 0) + 1
                            // Kept separately from runningSession, with the same read, increment
                            // and commit steps.
                            UserSession.getPreferences()?.edit()?.let {
                                it.putInt(
                                    "runningSessionAfterCrash",
                                    runningSessionaAfterCrash
                                )
                                it.commit()
                            }
                        }
                    }, 5 * 60 * 1000L, 5 * 60 * 1000L)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // Cleared only if the paused activity is still the one recorded, so an activity
                // that already took over is not wiped.
                if (UserSession.activity == activity) {
                    UserSession.activity = null
                }
            }

            override fun onActivityStopped(activity: Activity) {

                if (UserSession.activity == activity) {
                    UserSession.activity = null
                }

                // Decrements on stop, pairing with the increment on start, so a pause and resume
                // without a stop leaves the count as it was.
                activeActivityCount =
                    max(0, activeActivityCount - 1)

                // Example: two started activities give 2; the first stop leaves 1 and the timer
                // keeps running, the second leaves 0 and cancels it, so the next resume starts a
                // fresh five-minute delay.
                if (activeActivityCount == 0) {
                    sessionTimer?.cancel()
                    sessionTimer = null
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (UserSession.activity == activity) {
                    UserSession.activity = null
                }
            }
        })
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterReceiver(noisyReceiver)
    }

    inner class NoisyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Returns early on a null intent or action.
            if (intent?.action == null) return
            when (intent.action) {
                noisyAction -> {
                    // No-op when appServices has not been created or getInstance() returns null.
                    appServices?.getInstance()?.pause()
                }
            }
        }
    }

    companion object {
        @JvmField
        var appServices: AppServices? = null
        var instance: BelvirixNoteApplication? = null

        fun getAppContext(): Context = AppContextHolder.requireAppContext()

        fun requireAppContext(): Context = AppContextHolder.requireAppContext()
    }

}
