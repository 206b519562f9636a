/*
 * The calls Dart makes on the plugin through YoutubeHostApiRegistrar, and the shared map of the
 * registrar instances by channel suffix.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

interface YoutubeHostApi {
  fun create(config: NativeHostConfig, source: String): NativeHostInfo
  fun send(player: Long, message: String)
  fun setBackgroundColor(player: Long, argb: Long)
  fun exitFullscreen(player: Long)
  fun dispose(player: Long)
  fun reset()
  fun openExternal(url: String): Boolean
}

internal val youtubeHostApiInstances = mutableMapOf<String, MutableList<YoutubeHostApiRegistrar>>()
