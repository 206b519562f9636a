/*
 * The events the plugin sends to Dart. Dart registers a YoutubeFlutterApiBridge, whose arguments
 * of a custom type arrive encoded by MessagesPigeonInteropCodec as an argument list; the adapter
 * turns the bridge into a YoutubeFlutterApi, and each registration keeps it with its engine id and
 * affinity key in the shared map by channel suffix.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

interface YoutubeFlutterApi {
  fun onMessage(player: Long, payload: String)
  fun onNavigation(player: Long, url: String)
  fun onFullscreenChanged(player: Long, isFullscreen: Boolean)
  fun onLoadError(player: Long, error: NativeLoadError)
}

interface YoutubeFlutterApiBridge {
  fun onMessage(player: Long, payload: String)
  fun onNavigation(player: Long, url: String)
  fun onFullscreenChanged(player: Long, isFullscreen: Boolean)
  fun onLoadError(player: Long, args: ByteArray)
}

class YoutubeFlutterApiBridgeAdapter(val bridge: YoutubeFlutterApiBridge) : YoutubeFlutterApi {
  override fun onMessage(player: Long, payload: String) = bridge.onMessage(player, payload)

  override fun onNavigation(player: Long, url: String) = bridge.onNavigation(player, url)

  override fun onFullscreenChanged(player: Long, isFullscreen: Boolean) =
    bridge.onFullscreenChanged(player, isFullscreen)

  override fun onLoadError(player: Long, error: NativeLoadError) =
    bridge.onLoadError(player, MessagesPigeonInteropCodec.encodeOrNull(listOf(error))!!)
}

class YoutubeFlutterApiRegistration(
  val api: YoutubeFlutterApi,
  val engineId: Long,
  val affinityKey: Long
)

internal val registeredYoutubeFlutterApi = mutableMapOf<String, MutableList<YoutubeFlutterApiRegistration>>()
