/*
 * Stores string values enciphered and Base64-encoded in a SharedPreferences file, along with the
 * names of the key and storage algorithms. applyOptions takes the file name and key prefix from
 * options, and readAll and write call ensureInitialized before touching the file. readAll returns
 * every prefixed entry, deciphered, with the prefix stripped from its key. write stores the key it
 * is given as is, so callers build "<prefix>_<key>" with getKeyFromCall. MainThreadResult posts
 * each reply to the main looper.
 */
package securestorage

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.dispatch.CallbackRunnable
import ciphers.KeyCipherAlgorithm
import ciphers.StorageCipherAlgorithm
import methodchannel.MethodCall
import methodchannel.MethodResult
import java.security.Key
import java.util.Base64

/** Values enciphered in SharedPreferences under "<prefix>_<key>"; the options may name the file and prefix. */
class SecureStorage(private val context: Context) {
    @JvmField
    var options: Map<String, Any?>? = null
    @JvmField
    var name = "FlutterSecureStorage"
    @JvmField
    var prefix = "flutter_secure"
    lateinit var preferences: SharedPreferences
    lateinit var cipherConfig: Triple<Key, KeyCipherAlgorithm, StorageCipherAlgorithm>
    private var initialized = false

    fun applyOptions() {
        val n = options?.get("sharedPreferencesName") as String? ?: "FlutterSecureStorage"
        // A new file name clears initialized, so the next ensureInitialized reopens the
        // preferences and reloads the key. A change of prefix alone does not.
        if (n != name) initialized = false
        name = n
        prefix = options?.get("preferencesKeyPrefix") as String? ?: "flutter_secure"
    }

    fun ensureInitialized() {
        if (initialized) return
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // Algorithm names stored in the file choose the key and storage ciphers. A missing name
        // falls back to the default, and an unknown name makes valueOf throw.
        val key = KeyCipherAlgorithm.valueOf(preferences.getString("FlutterSecureSAlgorithmKey", null) ?: "AES_KEY_IN_PREFS")
        val storage = StorageCipherAlgorithm.valueOf(preferences.getString("FlutterSecureSAlgorithmStorage", null) ?: "AES_GCM_NoPadding")
        // The key comes from a second file named with a "Key" suffix, e.g.
        // "FlutterSecureStorageKey" for the default name.
        cipherConfig = Triple(key.loadKey(context.getSharedPreferences(name + "Key", Context.MODE_PRIVATE)), key, storage)
        initialized = true
    }

    /** No encrypted-preferences backend here: values are always enciphered by this class. */
    fun usesEncryptedPreferences() = false

    fun decodeRawValue(raw: String?) =
        raw?.let { String(cipherConfig.third.decrypt(cipherConfig.first, Base64.getDecoder().decode(it))) }

    fun readAll(): Any {
        ensureInitialized()
        val all = HashMap<String, Any?>()
        for ((k, v) in preferences.all) {
            // With prefix "flutter_secure", the entry "flutter_secure_token" is returned as
            // "token". Entries without the prefix and underscore are skipped.
            if (k.startsWith(prefix + "_")) all[k.substring(prefix.length + 1)] = decodeRawValue(v as String?)
        }
        return all
    }

    fun write(key: String, value: String) {
        ensureInitialized()
        val data = cipherConfig.third.encrypt(cipherConfig.first, value.toByteArray())
        preferences.edit().putString(key, Base64.getEncoder().encodeToString(data)).apply()
    }
}

class SecureStoragePlugin(context: Context) {
    @JvmField
    val storage = SecureStorage(context)

    companion object {
        @JvmStatic
        fun getKeyFromCall(plugin: SecureStoragePlugin, call: MethodCall) =
            plugin.storage.prefix + "_" + (call.arguments as Map<*, *>)["key"]
    }
}

/** Wraps a method result so that its replies are sent on the main thread. */
class MainThreadResult(@JvmField val result: MethodResult) : MethodResult {
    private val main = Handler(Looper.getMainLooper())

    override fun success(result: Any?) {
        main.post { this.result.success(result) }
    }

    override fun error(code: String?, message: String?, details: Any?) {
        main.post(CallbackRunnable(this, code, message, details, 1))
    }

    override fun notImplemented() {
        main.post { result.notImplemented() }
    }
}
