/*
 * Manages native video player hosts for Dart and sends their events back to it. Dart calls
 * create() to build a host, then addresses it by the returned Long handle. The hosts map is shared
 * with the PlayerViewFactory installed on engine attach, so disposal here is seen there too.
 * Activity lifecycle callbacks swap the base of one MutableContextWrapper, so every host follows
 * the current Activity or falls back to the application context. Host events reach Dart through
 * toDart, which runs on the main thread.
 */
package np.com.sarbagyastha.youtube_player_android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper

import np.com.sarbagyastha.youtube_player_android.pigeon.FlutterError
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeHostConfig
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeHostInfo
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeLoadError
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeFlutterApi
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeFlutterApiRegistrar
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeHostApi
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeHostApiRegistrar

import unnamed.ActivityAwarePlugin
import unnamed.ActivityBinding
import unnamed.EngineBinding
import unnamed.EnginePlugin

class YoutubePlayerAndroidPlugin : EnginePlugin, YoutubeHostApi, ActivityAwarePlugin {

  private var binding: EngineBinding? = null

  // The Activity hosting the players (null before attach and between
  // onDetachedFromActivity and the next attach). It backs the
  // MutableContextWrapper below.
  internal var activity: Activity? = null
    private set
  /**
   * Created on engine attach around the application context. Every host gets this same wrapper, so
   * changing its base context moves them all without rebuilding any host.
   */
  private var webViewContext: MutableContextWrapper? = null

  /**
   * Nothing resets this, not even reset() or engine detach, so handles are not reused while this
   * plugin instance lives.
   */
  private var nextHandle = 0L
  /**
   * Maps each handle to its host. The same map instance is handed to PlayerViewFactory.
   */
  private val hosts = mutableMapOf<Long, PlayerHost>()

  /**
   * An unknown or already disposed handle fails back to Dart with error code "no-host".
   */
  private fun host(player: Long): PlayerHost =
    hosts[player] ?: throw FlutterError("no-host", "No player with handle $player")

  // Sends to Dart are posted to the main (platform) thread, and dropped once
  // the engine is detached.
  private val mainHandler = Handler(Looper.getMainLooper())

  private fun toDart(call: (YoutubeFlutterApi) -> Unit) {
    mainHandler.post {
      // binding is read when the posted block runs, not when it is queued. If getInstance returns
      // null, the call is also dropped.
      binding?.let { bp ->
        YoutubeFlutterApiRegistrar().getInstance(bp)?.let { api ->
          try {
            call(api)
          } catch (e: FlutterError) {
            // A failed call is ignored.
          }
        }
      }
    }
  }

  internal fun onMessage(player: Long, channel: String) =
    toDart { it.onMessage(player, channel) }

  internal fun onNavigation(player: Long, url: String) =
    toDart { it.onNavigation(player, url) }

  internal fun onFullscreenChanged(player: Long, isFullscreen: Boolean) =
    toDart { it.onFullscreenChanged(player, isFullscreen) }

  internal fun onLoadError(player: Long, error: NativeLoadError) =
    toDart { it.onLoadError(player, error) }

  /**
   * Unregistering first stops new host API calls before reset() destroys the hosts and the pending
   * posts are cleared.
   */
  override fun onDetachedFromEngine(binding: EngineBinding) {
    YoutubeHostApiRegistrar().unregister(this, binding)
    // reset() also clears `hosts`, which the factory shares, freeing every
    // native player.
    reset()
    // A null token removes every pending callback and message on this handler, including queued
    // toDart sends.
    mainHandler.removeCallbacksAndMessages(null)
    this.binding = null
    webViewContext = null
  }

  override fun onAttachedToEngine(binding: EngineBinding) {
    this.binding = binding
    webViewContext = MutableContextWrapper(binding.applicationContext)
    YoutubeHostApiRegistrar().register(this, binding)
    // A new factory is built on every attach, but it is installed only when VIEW_TYPE is not yet
    // registered.
    val factory = PlayerViewFactory(hosts)
    val factories = binding.platformViewRegistry.factories
    // An already registered view type keeps its factory.
    if (factories.containsKey(VIEW_TYPE)) {
      return
    }
    factories[VIEW_TYPE] = factory
  }

  /**
   * Shared by the config-change detach and the final detach. The wrapper keeps working between an
   * Activity leaving and the next one attaching.
   */
  private fun detachActivity() {
    // Exit fullscreen before the activity goes away.
    for (host in hosts.values) host.exitFullscreen()
    activity = null
    // Fall back to the application context.
    binding?.applicationContext?.let { webViewContext?.baseContext = it }
  }

  // ActivityAwarePlugin callbacks — bind the WebView context to the hosting Activity.
  override fun onAttachedToActivity(binding: ActivityBinding) {
    activity = binding.activity
    // Hosts already created now see the new Activity through the shared wrapper.
    webViewContext?.baseContext = activity
  }

  override fun onDetachedFromActivityForConfigChanges() = detachActivity()

  override fun onReattachedToActivityForConfigChanges(binding: ActivityBinding) =
    onAttachedToActivity(binding)

  override fun onDetachedFromActivity() = detachActivity()

  override fun create(config: NativeHostConfig, source: String): NativeHostInfo {
    val context = webViewContext ?: throw FlutterError("detached", "Plugin is not attached")
    // Derives the host's origin from the app id or the package name.
    val origin = "https://${(config.appId ?: context.packageName).lowercase()}"
    // Post-increment, so the first host gets handle 0 and the next gets 1.
    val handle = nextHandle++

    val host = PlayerHost(handle, context, config, origin, this)
    // The host is stored only after load() returns. If load throws, nothing is stored, but the
    // handle is still used up.
    host.load(source)
    hosts[handle] = host
    return NativeHostInfo(handle, origin, frameScripting = host.frameScripting)
  }

  override fun send(player: Long, message: String) = host(player).send(message)

  /**
   * toInt keeps the low 32 bits. For example, 0xFF000000L becomes -16777216, the same ARGB value
   * as a signed Int.
   */
  override fun setBackgroundColor(player: Long, argb: Long) =
    host(player).setBackgroundColor(argb.toInt())

  override fun exitFullscreen(player: Long) {
    // Unlike send, an unknown handle is silently ignored here.
    hosts[player]?.exitFullscreen()
  }

  override fun dispose(player: Long) {
    // Removed before destroy, so the handle is gone while the host is torn down. Disposing an
    // unknown handle does nothing.
    hosts.remove(player)?.destroy()
  }

  override fun reset() {
    // Iterating over a copy after clearing means the map is already empty while each host is
    // destroyed.
    val all = hosts.values.toList()
    hosts.clear()
    for (host in all) host.destroy()
  }

  // Opens the URL in an external handler app.
  override fun openExternal(url: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Prefers the Activity. Without one, it uses the application context. With neither, it returns
    // false.
    val target = activity ?: binding?.applicationContext?.also {
      // No Activity: open it as a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    } ?: return false
    // Only a missing handler app is turned into false. Other exceptions from startActivity
    // propagate.
    return try {
      target.startActivity(intent)
      true
    } catch (e: ActivityNotFoundException) {
      false
    }
  }

  companion object {
    /**
     * Registry key checked and filled in onAttachedToEngine.
     */
    private const val VIEW_TYPE = "np.com.sarbagyastha.youtube_player/webview"
  }
}
