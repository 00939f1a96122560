// Stand-in for WorkManager's receiver that turns the constraint proxies on and off.
package androidx.work.impl.background.systemalarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.worker.TaskRunnable

class ConstraintProxyUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Thread(TaskRunnable(intent, context, goAsync())).start()
    }

    companion object {
        const val TAG = "ConstrntProxyUpdtRecvr"
    }
}
