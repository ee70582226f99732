/*
 * Holds the single Volley RequestQueue that the app's screens share, builds it on first use, and
 * publishes itself through getInstance once onCreate has run.
 */
package com.alviria.whatsong.app

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The application object. It keeps the one Volley queue that every screen adds its requests to.
 */
class AppController : Application() {
    private var requestQueue: RequestQueue? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getRequestQueue(): RequestQueue {
        if (requestQueue == null) {
            // Built from the application context, so the queue holds no activity.
            requestQueue = Volley.newRequestQueue(applicationContext)
        }
        return requestQueue!!
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        // Every request gets the same tag, so calling cancelAll(TAG) on the queue stops them all
        // at once.
        req.setTag(TAG)
        getRequestQueue().add(req)
    }

    companion object {
        val TAG: String = AppController::class.java.simpleName

        private var instance: AppController? = null

        @JvmStatic
        fun getInstance(): AppController? = instance
    }
}
