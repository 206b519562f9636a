/*
 * How a host turns the activity while the page shows a custom view. The codec sends it by position.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

enum class NativeFullscreenOrientation {
  LANDSCAPE,
  AUTO,
  UNCHANGED
}
