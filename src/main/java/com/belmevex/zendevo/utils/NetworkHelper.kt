package com.belmevex.zendevo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device has a usable network connection. */
class NetworkHelper {
    companion object {
        fun isInternet(context: Context?): Boolean {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val network = cm.activeNetwork
            if (network != null) {
                val caps = cm.getNetworkCapabilities(network)
                if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return true
            }
            @Suppress("DEPRECATION")
            return cm.activeNetworkInfo?.isConnected == true
        }

        fun isNetWork(context: Context?): Boolean = isInternet(context)

        fun isInternetAvailable(context: Context?): Boolean = isInternet(context)

        fun isConnected(context: Context?): Boolean = isInternet(context)

        fun isOnline(context: Context?): Boolean = isInternet(context)

        fun isAvailable(context: Context?): Boolean = isInternet(context)

        fun isNetworkAvailable(context: Context?): Boolean = isInternet(context)
    }
}
