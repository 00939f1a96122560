/*
 * Answers channel calls by kind, and ListenerAdapter is a CallHandler with no behaviour of its
 * own, so both reply the same way.
 */
package handlers

import android.content.res.Configuration
import app.locale.AppLocaleManager
import channel.ChannelCall
import channel.ChannelCallHandler
import channel.ChannelCallResult

/**
 * Kind 29 answers string-resource lookups for its AppLocaleManager, in the requested locale. The text-input (20)
 * and platform-view (16) handlers have no delegate here and answer not-implemented.
 */
open class CallHandler(@JvmField val owner: Any?, @JvmField val kind: Int) : ChannelCallHandler {
    override fun onMethodCall(call: ChannelCall, result: ChannelCallResult) {
        if (kind != 29 || call.method != "Localization.getStringResource") return result.notImplemented()
        val args = call.arguments as Map<*, *>
        var context = (owner as AppLocaleManager).context
        (args["locale"] as String?)?.let {
            // Copies the configuration so the shared resources keep their locale and only the
            // derived context sees the new one.
            val config = Configuration(context.resources.configuration)
            config.setLocale(AppLocaleManager.parseLocale(it))
            context = context.createConfigurationContext(config)
        }
        // getIdentifier returns 0 for an unknown key, which the reply turns into a null success
        // rather than an error.
        val id = context.resources.getIdentifier(args["key"] as String?, "string", context.packageName)
        result.success(if (id != 0) context.resources.getString(id) else null)
    }
}

class ListenerAdapter(owner: Any?, kind: Int) : CallHandler(owner, kind)
