// Stand-in for WorkManager's work launcher.
package j2

import app.subtitles.LocaleStore

class c_2(@JvmField val a: LocaleStore) {
    fun r(token: b2.k, reason: Int) = a.stopWork(token, reason)
}
