/*
 * Holds the settings Dart sends for a new host and converts them to and from a positional list for
 * the message channel. fromList reads the same indices that toList writes, so field order must
 * match in both. Equality and hashing go through the MessagesPigeonUtils deep helpers rather than
 * the data class defaults.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

/** How a new host is configured. */
data class NativeHostConfig (
  val appId: String? = null,
  val userAgent: String? = null,
  val debuggable: Boolean,
  val backgroundColor: Long? = null,
  val fullscreenOrientation: NativeFullscreenOrientation,
  val frameScript: String? = null
)
 {
  companion object {
    /**
     * Each entry is cast by position. A short list, a wrong type, or a null at a non-null position
     * such as index 2 or 4 throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): NativeHostConfig {
      val appId = pigeonVar_list[0] as String?
      val userAgent = pigeonVar_list[1] as String?
      val debuggable = pigeonVar_list[2] as Boolean
      val backgroundColor = pigeonVar_list[3] as Long?
      val fullscreenOrientation = pigeonVar_list[4] as NativeFullscreenOrientation
      val frameScript = pigeonVar_list[5] as String?
      return NativeHostConfig(appId, userAgent, debuggable, backgroundColor, fullscreenOrientation, frameScript)
    }
  }
  /**
   * Index order here must stay in step with fromList: appId at 0 through frameScript at 5.
   */
  fun toList(): List<Any?> {
    return listOf(
      appId,
      userAgent,
      debuggable,
      backgroundColor,
      fullscreenOrientation,
      frameScript,
    )
  }

  override fun equals(other: Any?): Boolean {
    // The exact-class check comes before the identity shortcut, so any other class or null returns
    // false.
    if (other == null || other.javaClass != NativeHostConfig::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as NativeHostConfig
    return MessagesPigeonUtils.deepEquals(this.appId, that.appId) &&
      MessagesPigeonUtils.deepEquals(this.userAgent, that.userAgent) &&
      MessagesPigeonUtils.deepEquals(this.debuggable, that.debuggable) &&
      MessagesPigeonUtils.deepEquals(this.backgroundColor, that.backgroundColor) &&
      MessagesPigeonUtils.deepEquals(this.fullscreenOrientation, that.fullscreenOrientation) &&
      MessagesPigeonUtils.deepEquals(this.frameScript, that.frameScript)
  }

  /**
   * Seeded with the class's hash, then each field is folded in with a multiplier of 31. deepHash
   * is used so that values equal under deepEquals hash the same.
   */
  override fun hashCode(): Int {
    var result = NativeHostConfig::class.java.hashCode()
    result = 31 * result + MessagesPigeonUtils.deepHash(this.appId)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.userAgent)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.debuggable)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.backgroundColor)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.fullscreenOrientation)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.frameScript)
    return result
  }
}
