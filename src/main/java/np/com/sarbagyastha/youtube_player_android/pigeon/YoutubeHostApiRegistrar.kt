/*
 * Binds YoutubeHostApi implementations to engine keys per channel suffix and forwards host calls
 * to the bound implementation. register and unregister can be called on any instance, and they add
 * or remove separate per-key instances in the shared youtubeHostApiInstances map.
 * pigeonResolveInstance chooses one of those instances for dispatch. Each host-call method then
 * reads that instance's api, throws "unregistered-instance" if none is set, and rethrows any
 * FlutterError with its details encoded by the interop codec.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

import unnamed.AppHandle
import unnamed.EngineHandle

/** Binds a [YoutubeHostApi] implementation to an engine key and forwards host calls to it. */
internal class YoutubeHostApiRegistrar private constructor(private val engineKey: Long) {
    /**
     * An instance built this way has no key and no api, so its host calls fail until a resolved
     * instance is used instead.
     */
    constructor() : this(Long.MIN_VALUE)

    /**
     * Writes happen under the map lock, but host calls read without it, so volatile makes a
     * cleared api visible to other threads.
     */
    @Volatile
    private var api: YoutubeHostApi? = null

    fun register(
        api: YoutubeHostApi,
        app: AppHandle,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ) {
        registerWithKey(api, MessagesPigeonEngineKeys.keyOf(app), messageChannelSuffix)
    }

    fun register(
        api: YoutubeHostApi,
        engine: EngineHandle,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ) {
        registerWithKey(api, MessagesPigeonEngineKeys.keyOf(engine), messageChannelSuffix)
    }

    fun unregister(
        api: YoutubeHostApi,
        app: AppHandle,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ) {
        unregisterWithKey(api, MessagesPigeonEngineKeys.keyOf(app), messageChannelSuffix)
    }

    fun unregister(
        api: YoutubeHostApi,
        engine: EngineHandle,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ) {
        unregisterWithKey(api, MessagesPigeonEngineKeys.keyOf(engine), messageChannelSuffix)
    }

    private fun registerWithKey(
        api: YoutubeHostApi,
        engineKey: Long,
        messageChannelSuffix: String,
    ) {
        synchronized(youtubeHostApiInstances) {
            val registrations = youtubeHostApiInstances.getOrPut(messageChannelSuffix) { mutableListOf() }
            // A repeat registration with the same api and key is moved to the end rather than
            // duplicated. That makes it the newest entry for lastOrNull lookups.
            val index = registrations.indexOfFirst { it.api === api && it.engineKey == engineKey }
            if (index >= 0) {
                val registration = registrations.removeAt(index)
                registrations.add(registration)
            } else {
                // A fresh instance holds the api, so the instance register was called on keeps its
                // own api unchanged.
                registrations.add(YoutubeHostApiRegistrar(engineKey).also { it.api = api })
            }
        }
    }

    private fun unregisterWithKey(
        api: YoutubeHostApi,
        engineKey: Long,
        messageChannelSuffix: String,
    ) {
        synchronized(youtubeHostApiInstances) {
            val registrations = youtubeHostApiInstances[messageChannelSuffix] ?: return
            // Without an exact match, fall back to the only engine key this api is registered under, if unique.
            val targetKey =
                engineKey
                    .takeIf { key -> registrations.any { it.api === api && it.engineKey == key } }
                    ?: registrations
                        .filter { it.api === api }
                        .map { it.engineKey }
                        .distinct()
                        .singleOrNull()
                    ?: return
            // For example, if the api is registered only under key 5, unregistering with key 9
            // removes the key 5 entries. If it is registered under keys 5 and 7, nothing is
            // removed.
            val iterator = registrations.iterator()
            while (iterator.hasNext()) {
                val registration = iterator.next()
                if (registration.api === api && registration.engineKey == targetKey) {
                    // Clearing the field makes any caller still holding this instance get
                    // "unregistered-instance" instead of reaching the removed api.
                    registration.api = null
                    iterator.remove()
                }
            }
            if (registrations.isEmpty()) {
                youtubeHostApiInstances.remove(messageChannelSuffix)
            }
        }
    }

    fun create(channelId: String, args: ByteArray): ByteArray? {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            // Only the first decoded argument is read. A cast failure is not a FlutterError, so it
            // propagates without being rewrapped.
            val arg_config = MessagesPigeonInteropCodec.decodeArguments(args)[0] as NativeHostConfig
            val wrapped = api.create(arg_config, channelId)
            return MessagesPigeonInteropCodec.encodeOrNull(wrapped)
        } catch (error: FlutterError) {
            // The details are re-encoded so they can cross the channel, and the stack trace is
            // copied so the rethrown error points at the original failure.
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    /**
     * Follows the same guard-and-rewrap pattern as create, with no return value.
     */
    fun dispose(playerId: Long) {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            api.dispose(playerId)
        } catch (error: FlutterError) {
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    fun setBackgroundColor(playerId: Long, color: Long) {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            api.setBackgroundColor(playerId, color)
        } catch (error: FlutterError) {
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    /**
     * The payload string is passed through unchanged.
     */
    fun send(playerId: Long, payload: String) {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            api.send(playerId, payload)
        } catch (error: FlutterError) {
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    fun exitFullscreen(playerId: Long) {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            api.exitFullscreen(playerId)
        } catch (error: FlutterError) {
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    /**
     * Takes no player id and acts on whatever the held api resets.
     */
    fun reset() {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            api.reset()
        } catch (error: FlutterError) {
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    fun openExternal(url: String): Boolean {
        val api =
            api
                ?: throw FlutterError(
                    "unregistered-instance",
                    "YoutubeHostApi has not been registered.",
                )
        try {
            // The api's Boolean is returned as is. Only FlutterError is rewrapped, and other
            // exceptions pass through.
            return api.openExternal(url)
        } catch (error: FlutterError) {
            val wrapped = FlutterError(error.code, error.message, MessagesPigeonInteropCodec.encodeOrNull(error.details))
            wrapped.stackTrace = error.stackTrace
            throw wrapped
        }
    }

    companion object {
        @JvmStatic
        fun pigeonEngineKeyOf(registrar: YoutubeHostApiRegistrar): Long = registrar.engineKey

        @JvmStatic
        fun pigeonResolveInstance(
            pluginBindingKey: Long,
            activityEngineKey: Long,
            messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
        ): YoutubeHostApiRegistrar? =
            synchronized(youtubeHostApiInstances) {
                // The plugin binding key wins over the activity key, and otherwise the newest
                // entry is used. For example, with [k4, k3, k4], bindings of 3 and 4 return k3,
                // while bindings of 8 and 9 return the last k4. Long.MIN_VALUE disables either
                // key.
                val registrations = youtubeHostApiInstances[messageChannelSuffix] ?: return null
                (if (pluginBindingKey != Long.MIN_VALUE) registrations.lastOrNull { it.engineKey == pluginBindingKey } else null)
                    ?: (if (activityEngineKey != Long.MIN_VALUE) registrations.lastOrNull { it.engineKey == activityEngineKey } else null)
                    ?: registrations.lastOrNull()
            }
    }
}
