/*
 * Stand-in for the no-internet layout library, which no registry reachable here serves. The
 * Builder checks the device's connection at once: with none it tells the user so; otherwise it
 * does nothing.
 */
package com.wessam.library

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

class NoInternetLayout {

    class Builder(activity: Activity, layoutId: Int) {
        init {
            val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivity.activeNetworkInfo?.isConnected != true) {
                Toast.makeText(activity, "Sem ligação à internet", Toast.LENGTH_LONG).show()
            }
        }
    }
}
