/*
 * Keeps, for each message-channel suffix, a list of registrations, and looks up which Flutter-side
 * API fits a given app or engine. Each registration wraps a bridge in an adapter and stores it
 * with an engine id and an affinity key. Both getInstance overloads turn their handle into a key
 * through MessagesPigeonEngineKeys and share one lookup. Registering and unregistering edit the
 * same shared map under its lock, and each bridge, compared by reference, appears at most once per
 * suffix.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

import unnamed.AppHandle
import unnamed.EngineHandle

internal class YoutubeFlutterApiRegistrar {
    fun getInstance(
        app: AppHandle,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ): YoutubeFlutterApi? {
        return getInstanceWithKey(MessagesPigeonEngineKeys.keyOf(app), messageChannelSuffix)
    }

    fun getInstance(
        engine: EngineHandle,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ): YoutubeFlutterApi? {
        return getInstanceWithKey(MessagesPigeonEngineKeys.keyOf(engine), messageChannelSuffix)
    }

    // Prefers a registration for the exact engine, then one with a matching affinity key, then the newest one.
    private fun getInstanceWithKey(
        engineKey: Long,
        messageChannelSuffix: String,
    ): YoutubeFlutterApi? {
        synchronized(registeredYoutubeFlutterApi) {
            // A missing list means nothing was registered for this suffix, or everything was
            // unregistered, so the result is null.
            val registrations = registeredYoutubeFlutterApi[messageChannelSuffix] ?: return null
            // For example, with [A(engine 1), B(engine 2, affinity 1)], key 1 returns A, key 2
            // returns B, and key 3 falls back to B as the newest. Long.MIN_VALUE skips key
            // matching entirely.
            return if (engineKey != Long.MIN_VALUE) {
                (registrations.lastOrNull { it.engineId == engineKey }
                    ?: registrations.lastOrNull { it.affinityKey == engineKey })?.api
                    ?: registrations.lastOrNull()?.api
            } else {
                registrations.lastOrNull()?.api
            }
        }
    }

    fun registerInstance(
        bridge: YoutubeFlutterApiBridge,
        engineId: Long,
        affinityKey: Long,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ) {
        synchronized(registeredYoutubeFlutterApi) {
            val registrations = registeredYoutubeFlutterApi.getOrPut(messageChannelSuffix) { mutableListOf() }
            val registration =
                YoutubeFlutterApiRegistration(
                    YoutubeFlutterApiBridgeAdapter(bridge),
                    engineId,
                    affinityKey,
                )
            // Re-registering the same bridge replaces its entry in place, so it keeps its position
            // and does not become the newest one that lastOrNull picks.
            val index = registrations.indexOfFirst { (it.api as? YoutubeFlutterApiBridgeAdapter)?.bridge === bridge }
            if (index >= 0) {
                registrations[index] = registration
            } else {
                registrations.add(registration)
            }
        }
    }

    fun unregisterInstance(
        bridge: YoutubeFlutterApiBridge,
        messageChannelSuffix: String = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u",
    ) {
        synchronized(registeredYoutubeFlutterApi) {
            val registrations = registeredYoutubeFlutterApi[messageChannelSuffix] ?: return
            registrations.removeAll { (it.api as? YoutubeFlutterApiBridgeAdapter)?.bridge === bridge }
            // Removing the emptied list lets lookups for this suffix return null right away. An
            // unknown bridge removes nothing.
            if (registrations.isEmpty()) {
                registeredYoutubeFlutterApi.remove(messageChannelSuffix)
            }
        }
    }
}
