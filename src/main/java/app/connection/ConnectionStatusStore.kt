/*
 * Tracks whether the device has usable internet and escalates an integer status the longer it
 * stays offline, saving the state as JSON in a per-user private file. updateStatus inspects the
 * active network, moves the status among 1 (online), 2 (offline), 3 and 4 once an outage passes 20
 * or 30 days, and calls save after each change. save serializes the object with Gson under a name
 * derived from the stored user id.
 */
package app.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import java.io.StringWriter
import norrilor.AccountCallback
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

public class ConnectionStatusStore() {

    /**
     * Starts at 0 and is changed only by updateStatus.
     */
    @Expose
    @SerializedName("appConnectionStatus")
    private var appConnectionStatus: Int = 0

    /**
     * Epoch milliseconds when the current outage began; cleared on reconnect so the next outage
     * counts from zero.
     */
    @Expose
    @SerializedName("disconnectedTime")
    private var disconnectedTime: Long? = null

    @Expose
    @SerializedName("lastPermissionUpdateTime")
    private var lastPermissionUpdateTime: Long? = null

    public fun updateStatus(context: Context, callback: AccountCallback) {
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // Only Wi-Fi, cellular or Ethernet count as connected; any other transport falls
            // through to the offline branch.
            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) {
                // Already connected: nothing to report
                if (appConnectionStatus == 1) {
                    // Returns without calling the callback, so callers get no result while the
                    // status stays 1.
                    return
                }
                appConnectionStatus = 1
                disconnectedTime = null
                save(context)
                callback.onSuccess(true)
                return
            }
        }

        // 인터넷 연결 없음
        when (appConnectionStatus) {
            // The first offline check after being online stamps the outage start that the day
            // thresholds measure from.
            1 -> {
                appConnectionStatus = 2
                disconnectedTime = System.currentTimeMillis()
                save(context)
            }

            0, 2 -> {
                val disconnectedTimeValue = disconnectedTime
                val currentTime = System.currentTimeMillis()

                // From status 0, or with no stored start time, the outage starts now instead of
                // escalating.
                if (disconnectedTimeValue == null) {
                    appConnectionStatus = 2
                    disconnectedTime = currentTime
                    save(context)
                } else {
                    val dt = System.currentTimeMillis() - disconnectedTimeValue
                    val thirtyDays = 30L * 24L * 60L * 60L * 1000L
                    val twentyDays = 20L * 24L * 60L * 60L * 1000L

                    // Example: 25 days is 2,160,000,000 ms, above twentyDays (1,728,000,000) but
                    // not thirtyDays (2,592,000,000), so the status becomes 3.
                    if (dt > thirtyDays) {
                        appConnectionStatus = 4
                        save(context)
                    } else if (dt > twentyDays) {
                        appConnectionStatus = 3
                        save(context)
                    }
                }
            }

            3 -> {
                val disconnectedTimeValue = disconnectedTime
                // Status 3 with no start time cannot be measured, so it escalates straight to 4.
                if (disconnectedTimeValue == null) {
                    appConnectionStatus = 4
                    save(context)
                } else {
                    val now = System.currentTimeMillis()
                    val dt = now - disconnectedTimeValue
                    val thirtyDays = 30L * 24L * 60L * 60L * 1000L
                    if (dt > thirtyDays) {
                        appConnectionStatus = 4
                        save(context)
                    }
                }
            }
        }

        // Reached on every offline path, including status 4 and unchanged states.
        callback.onSuccess(true)
    }

    public fun getConnectionStatus(): Int = appConnectionStatus

    public fun save(context: Context) {
        val gson = Gson()
        val stringWriter = StringWriter()

        try {
            // Gson writes every non-transient field, so the file holds the status and both
            // timestamps.
            gson.toJson(this, stringWriter)
            stringWriter.flush()
            stringWriter.close()
            val jsonOutput = stringWriter.toString()

            if (jsonOutput.isNotEmpty()) {
                try {
                    // If no file name can be resolved, the state is not written.
                    val name = FileNameProvider.getFileName(context) ?: return
                    if (name.isEmpty()) return

                    val fos = context.openFileOutput(name, Context.MODE_PRIVATE)
                    val outputBytes = jsonOutput.toByteArray(Charsets.UTF_8)
                    fos.write(outputBytes)
                    fos.close()
                } catch (e: Throwable) {
                    Log.e("ERR", "SAVE_FOR_PR")
                    // A rethrown Exception is caught by the outer handler, so save returns
                    // normally; only non-Exception throwables reach the caller.
                    throw e
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    object FileNameProvider {
        // File name is the URL-safe Base64 of "FLXDMC_<userid>"
        @JvmStatic
        public fun getFileName(context: Context): String? {
            return try {
                val userId: String? = try {
                    val sharedPrefs = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
                    sharedPrefs.getString("userid", "")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }

                // A null id from a failed preference read makes the function return null.
                userId?.let {
                    val input = it
                    val prefixedName = "FLXDMC_$input"
                    val nameBytes = prefixedName.toByteArray(Charsets.UTF_8)
                    // URL-safe, unwrapped, unpadded Base64 gives a single-line name with no slash
                    // or plus characters.
                    val encoded = Base64.encode(nameBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                    String(encoded, Charsets.UTF_8)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }
}
