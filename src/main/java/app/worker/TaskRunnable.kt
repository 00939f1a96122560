/*
 * Runs one of several background jobs chosen by kind, using up to three untyped slots whose
 * meaning depends on the constructor used. Kinds 0 and 5 compute a result and post a DeferredTask
 * holding it to the Handler in arg3. Kind 1 serves secure storage method calls and answers through
 * the MethodResult. Kind 2 runs a bridge request under a global lock, kind 3 toggles the
 * constraint proxy components and finishes the broadcast, and kind 4 starts work on a processor.
 * Each constructor stores its arguments in the layout its branch of run() reads back.
 */
package app.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log

import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver

import bridge.BridgeHandler
import bridge.BridgeRequest

import com.adjust.sdk.scheduler.AsyncTaskExecutor

import java.io.FileNotFoundException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Callable

import methodchannel.MethodCall
import methodchannel.MethodResult

import securestorage.SecureStoragePlugin

import tasks.DeferredTask

import work.Logger
import work.RuntimeExtras

import workimpl.Processor
import workimpl.StartStopToken

import workutils.PackageManagerHelper

/**
 * Background task runnable
 */
class TaskRunnable : Runnable {

    // Selects which task run() performs
    @JvmField
    val kind: Int

    @JvmField
    var arg1: Any? = null
    @JvmField
    var arg2: Any? = null
    @JvmField
    var arg3: Any? = null

    /**
     * This constructor leaves all three slots null, so a caller must assign arg1, arg2 and arg3
     * before run() for kind 0.
     */
    constructor() {
        kind = 0
    }

    constructor(intent: Intent?, context: Context?, result: BroadcastReceiver.PendingResult?) {
        kind = 3
        arg1 = intent
        arg2 = context
        arg3 = result
    }

    constructor(processor: Processor, startStopToken: StartStopToken, runtimeExtras: RuntimeExtras?) {
        kind = 4
        arg1 = processor
        arg2 = startStopToken
        arg3 = runtimeExtras
    }

    /**
     * The order is swapped: the executor goes into arg2 and the params into arg1, matching the
     * else branch of run().
     */
    constructor(executor: AsyncTaskExecutor<*, *>?, params: Array<Any?>?, backgroundThreadHandler: Handler?) {
        kind = 5
        arg2 = executor
        arg1 = params
        arg3 = backgroundThreadHandler
    }

    /**
     * Kind comes from the caller. The owner goes to arg3, the payload to arg1 and the result to
     * arg2, which is the layout kinds 1 and 2 read.
     */
    constructor(
        owner: Any?,
        payload: Any?,
        result: MethodResult?,
        kind: Int
    ) {
        this.kind = kind
        arg3 = owner
        arg1 = payload
        arg2 = result
    }

    override fun run() {
        when (kind) {
            0 -> {
                // A Callable that throws any Exception yields null, and that null is still posted,
                // so the consumer still receives a reply.
                val backgroundResult = try {
                    (arg1 as Callable<*>).call()
                } catch (ex: Exception) {
                    null
                }
                val resultRunnable = DeferredTask(arg2 as ReplyConsumer?, backgroundResult, 3, false)
                (arg3 as Handler).post(resultRunnable)
            }
            1 -> {
                val call = arg1 as MethodCall
                val result = arg2 as MethodResult
                val plugin = arg3 as SecureStoragePlugin
                // resetOnError stays false until the options are parsed, so a failure before that
                // point never wipes data.
                var resetOnError = false
                try {
                    @Suppress("UNCHECKED_CAST")
                    plugin.storage.options = (call.arguments as Map<*, *>)["options"] as Map<String, Any?>?
                    plugin.storage.applyOptions()
                    // Only the exact string "true" enables reset; a Boolean true leaves it false.
                    // A missing options map or a null value throws here and takes the generic
                    // error path.
                    resetOnError = plugin.storage.options!!.containsKey("resetOnError") &&
                            plugin.storage.options!!["resetOnError"]!! == "true"
                    when (call.method) {
                        "write" -> {
                            val key = SecureStoragePlugin.getKeyFromCall(plugin, call)
                            val value = (call.arguments as Map<*, *>)["value"] as String?
                            if (value == null) {
                                result.error("null", null, null)
                                return
                            }
                            plugin.storage.write(key, value)
                        }
                        "read" -> {
                            val key = SecureStoragePlugin.getKeyFromCall(plugin, call)
                            val storage = plugin.storage
                            storage.ensureInitialized()
                            // A missing key falls through the when to the final success(null), so
                            // a read of an absent key returns null rather than an error.
                            if (storage.preferences.contains(key)) {
                                val current = plugin.storage
                                current.ensureInitialized()
                                val raw = current.preferences.getString(key, null)
                                var value: Any? = raw
                                // With encrypted preferences the stored string is returned as it
                                // is; otherwise it first goes through decodeRawValue.
                                if (!current.usesEncryptedPreferences()) {
                                    value = current.decodeRawValue(raw)
                                }
                                result.success(value)
                                return
                            }
                        }
                        "readAll" -> {
                            result.success(plugin.storage.readAll())
                            return
                        }
                        "containsKey" -> {
                            val key = SecureStoragePlugin.getKeyFromCall(plugin, call)
                            val storage = plugin.storage
                            storage.ensureInitialized()
                            result.success(storage.preferences.contains(key))
                            return
                        }
                        "delete" -> {
                            val key = SecureStoragePlugin.getKeyFromCall(plugin, call)
                            val storage = plugin.storage
                            storage.ensureInitialized()
                            val editor = storage.preferences.edit()
                            editor.remove(key)
                            editor.apply()
                        }
                        "deleteAll" -> {
                            val storage = plugin.storage
                            storage.ensureInitialized()
                            val editor = storage.preferences.edit()
                            editor.clear()
                            // After clearing, non-encrypted storage writes back the key and
                            // storage algorithm names from cipherConfig, so those settings remain
                            // after the wipe.
                            if (!storage.usesEncryptedPreferences()) {
                                val config = storage.cipherConfig
                                editor.putString("FlutterSecureSAlgorithmKey",
                                        config.second.name)
                                editor.putString("FlutterSecureSAlgorithmStorage",
                                        config.third.name)
                            }
                            editor.apply()
                        }
                        else -> {
                            result.notImplemented()
                            return
                        }
                    }
                    result.success(null)
                } catch (ex: FileNotFoundException) {
                    Log.i("Creating sharedPrefs", ex.localizedMessage)
                    result.error("Exception encountered", call.method, ex.localizedMessage)
                } catch (ex: Exception) {
                    // When requested in the options, a failed operation wipes the stored data
                    if (resetOnError) {
                        // The reset repeats the deleteAll steps and answers success with a message
                        // instead of an error. If the reset itself fails, the stack trace of that
                        // second exception is returned, not the original one.
                        try {
                            val storage = plugin.storage
                            storage.ensureInitialized()
                            val editor = storage.preferences.edit()
                            editor.clear()
                            if (!storage.usesEncryptedPreferences()) {
                                val config = storage.cipherConfig
                                editor.putString("FlutterSecureSAlgorithmKey",
                                        config.second.name)
                                editor.putString("FlutterSecureSAlgorithmStorage",
                                        config.third.name)
                            }
                            editor.apply()
                            result.success("Data has been reset")
                        } catch (resetEx: Exception) {
                            val writer = StringWriter()
                            resetEx.printStackTrace(PrintWriter(writer))
                            result.error("Exception encountered", call.method, writer.toString())
                        }
                        return
                    }
                    // The full stack trace goes into the error details, with the method name as
                    // the message.
                    val writer = StringWriter()
                    ex.printStackTrace(PrintWriter(writer))
                    result.error("Exception encountered", call.method, writer.toString())
                }
            }
            2 -> {
                // handle runs while BridgeHandler.LOCK is held, and success(null) is sent only
                // after the lock is released.
                synchronized(BridgeHandler.LOCK) {
                    BridgeHandler.handle(arg3 as BridgeHandler?, arg1 as BridgeRequest?)
                }
                (arg2 as MethodResult).success(null)
            }
            3 -> {
                val result = arg3 as BroadcastReceiver.PendingResult?
                val context = arg2 as Context?
                val intent = arg1 as Intent?
                try {
                    // Each flag defaults to false when its extra is absent, so an intent without
                    // extras passes false for all four components.
                    val batteryNotLow = intent!!.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    val message = ("Updating proxies: (BatteryNotLowProxy (" + batteryNotLow
                            + "), BatteryChargingProxy (" + batteryCharging + "), StorageNotLowProxy ("
                            + storageNotLow + "), NetworkStateProxy (" + networkState + "), ")
                    Logger.get().debug(ConstraintProxyUpdateReceiver.TAG, message)
                    PackageManagerHelper.setComponentEnabled(context, BatteryNotLowProxy::class.java, batteryNotLow)
                    PackageManagerHelper.setComponentEnabled(context, BatteryChargingProxy::class.java, batteryCharging)
                    PackageManagerHelper.setComponentEnabled(context, StorageNotLowProxy::class.java, storageNotLow)
                    PackageManagerHelper.setComponentEnabled(context, NetworkStateProxy::class.java, networkState)
                } finally {
                    // finish() sits in finally so the pending result is released even when logging
                    // or a component change throws, including the NullPointerException from a null
                    // intent.
                    result!!.finish()
                }
            }
            4 -> {
                // The token and the extras may both be null, and they are passed on without
                // checks.
                val startStopToken = arg2 as StartStopToken?
                val runtimeExtras = arg3 as RuntimeExtras?
                (arg1 as Processor).startWork(startStopToken, runtimeExtras)
            }
            else -> {
                // doInBackground runs on the current thread. Its result is wrapped with this
                // runnable in a DeferredTask created with 15, which is then posted to the handler
                // in arg3.
                @Suppress("UNCHECKED_CAST")
                val backgroundResult = (arg2 as AsyncTaskExecutor<Any?, Any?>).doInBackground(arg1 as Array<Any?>?)
                val resultRunnable = DeferredTask(15, this, backgroundResult)
                (arg3 as Handler).post(resultRunnable)
            }
        }
    }

}
