/*
 * The error a host call fails with: a code, and optionally a message and details, which the
 * registrar hands back to Dart.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

class FlutterError(
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
