/*
 * Reports a created host back to Dart: its handle, its derived origin, and whether frame scripting
 * is on. It is serialized as a three-entry positional list. equals and hashCode use the
 * MessagesPigeonUtils deep helpers.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

/** A created host as the plugin reports it back. */
data class NativeHostInfo (
  val handle: Long,
  val origin: String,
  val frameScripting: Boolean
)
 {
  companion object {
    /**
     * All three casts are non-null, so a missing or null entry at indices 0 to 2 throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): NativeHostInfo {
      val handle = pigeonVar_list[0] as Long
      val origin = pigeonVar_list[1] as String
      val frameScripting = pigeonVar_list[2] as Boolean
      return NativeHostInfo(handle, origin, frameScripting)
    }
  }
  /**
   * Order must match fromList: handle, then origin, then frameScripting.
   */
  fun toList(): List<Any?> {
    return listOf(
      handle,
      origin,
      frameScripting,
    )
  }

  override fun equals(other: Any?): Boolean {
    // Only another NativeHostInfo can be equal. null and other classes return false.
    if (other == null || other.javaClass != NativeHostInfo::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as NativeHostInfo
    return MessagesPigeonUtils.deepEquals(this.handle, that.handle) &&
      MessagesPigeonUtils.deepEquals(this.origin, that.origin) &&
      MessagesPigeonUtils.deepEquals(this.frameScripting, that.frameScripting)
  }

  override fun hashCode(): Int {
    // Starts from the class hash, then multiplies by 31 and adds each field's deepHash in
    // declaration order.
    var result = NativeHostInfo::class.java.hashCode()
    result = 31 * result + MessagesPigeonUtils.deepHash(this.handle)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.origin)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.frameScripting)
    return result
  }
}
