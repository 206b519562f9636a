/*
 * Carries a host load failure to Dart with a numeric code, a message, and an optional URL,
 * serialized as a three-entry positional list. equals and hashCode compare through the
 * MessagesPigeonUtils deep helpers.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

/** A load failure reported to Dart. */
data class NativeLoadError (
  val code: Long,
  val message: String,
  val url: String? = null
)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NativeLoadError {
      // code and message must be present at indices 0 and 1. Only url at index 2 may be null.
      val code = pigeonVar_list[0] as Long
      val message = pigeonVar_list[1] as String
      val url = pigeonVar_list[2] as String?
      return NativeLoadError(code, message, url)
    }
  }
  /**
   * Order must match fromList: code, message, url.
   */
  fun toList(): List<Any?> {
    return listOf(
      code,
      message,
      url,
    )
  }

  override fun equals(other: Any?): Boolean {
    // Only another NativeLoadError can be equal. null returns false.
    if (other == null || other.javaClass != NativeLoadError::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as NativeLoadError
    return MessagesPigeonUtils.deepEquals(this.code, that.code) &&
      MessagesPigeonUtils.deepEquals(this.message, that.message) &&
      MessagesPigeonUtils.deepEquals(this.url, that.url)
  }

  override fun hashCode(): Int {
    // Same 31-multiplier fold as the other records, seeded with this class's hash.
    var result = NativeLoadError::class.java.hashCode()
    result = 31 * result + MessagesPigeonUtils.deepHash(this.code)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.message)
    result = 31 * result + MessagesPigeonUtils.deepHash(this.url)
    return result
  }
}
