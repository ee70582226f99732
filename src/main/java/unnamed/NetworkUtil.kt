/*
 * Asks the ConnectivityManager for the active network; having no network gives false, and so does
 * a network that exists but is not yet connected.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

/**
 * Reports whether the device has an active, connected network.
 */
object NetworkUtil {
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
