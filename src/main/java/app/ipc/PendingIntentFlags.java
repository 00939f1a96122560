/*
 * Works out once, at class load, the flag bits to add when a PendingIntent must be mutable.
 */
package app.ipc;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {
    public static final int MUTABLE_FLAG;

    // API 31 and later, or a single-letter S..Z preview codename on API 30
    static {
        // Starts at zero, so platforms below API 30 get no extra bit.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z') {
            flags |= PendingIntent.FLAG_MUTABLE;
        }

        MUTABLE_FLAG = flags;
    }
}
