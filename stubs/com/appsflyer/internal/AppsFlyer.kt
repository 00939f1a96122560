// Stand-in for the attribution SDK's internal task queue, intent handler and error reporter.
package com.appsflyer.internal

import android.content.Context
import android.content.Intent
import android.util.Log

class AFc1bSDK

class AFi1bSDK

class AFj1rSDK {
    @JvmField val done = ArrayList<Any?>()

    companion object {
        @JvmStatic fun b(queue: AFj1rSDK?, context: Context?, runnable: Runnable?, task: AFc1bSDK?) { runnable?.run(); queue?.done?.add(task) }
        @JvmStatic fun e(queue: AFj1rSDK?, task: AFi1bSDK?, runnable: Runnable?) { runnable?.run(); queue?.done?.add(task) }
    }
}

class AFa1uSDK {
    @JvmField val intents = ArrayList<Intent?>()

    companion object {
        @JvmStatic fun b(handler: AFa1uSDK?, context: Context?, intent: Intent?) { handler?.intents?.add(intent) }
    }
}

class AFd1ySDK {
    @JvmField var last: Throwable? = null

    companion object {
        @JvmStatic fun a(reporter: AFd1ySDK?, error: Throwable?, message: String?) { Log.e("AppsFlyer", message, error); reporter?.last = error }
    }
}
