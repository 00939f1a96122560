package extension

import android.app.Activity
import consumer.LayoutInfoConsumer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import layout.WindowLayout

// Keeps the window-layout listener registrations of all activities.
class ExtensionLayoutBackend {
    @JvmField val listeners = CopyOnWriteArrayList<LayoutListenerRegistration>()
}

// Told when an activity's window layout changes.
interface LayoutChangeCallback {
    fun onWindowLayoutChanged(activity: Activity, newLayout: WindowLayout)
}

// One listener of an activity's window layout: its consumer `c` gets each layout on `executor`.
class LayoutListenerRegistration(@JvmField val activity: Activity, @JvmField val executor: Executor, @JvmField val c: LayoutInfoConsumer) {
    @JvmField var lastLayout: WindowLayout? = null
}
