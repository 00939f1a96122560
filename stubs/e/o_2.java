// Stand-in for the activity library's back-press dispatcher.
package e;

import android.window.OnBackInvokedDispatcher;
import java.util.ArrayList;

public class o_2 {
    public final ArrayList<D_2> callbacks = new ArrayList<>();
    public final OnBackInvokedDispatcher invoker;

    public o_2(OnBackInvokedDispatcher invoker) {
        this.invoker = invoker;
    }

    // Adds the callback and, when enabled, registers it with the platform back-invoked dispatcher.
    public static void _access$addObserverForBackInvoker(o_2 dispatcher, D_2 callback) {
        dispatcher.callbacks.add(callback);
        if (callback.enabled && dispatcher.invoker != null) {
            dispatcher.invoker.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }
    }
}
