/*
 * Carries one segment's URL, title, preview URL and start time in seconds, and every field may be
 * null. fromList reads the same four positions that toList writes, so changing the field order
 * means changing both.
 */
package com.calnovik.newpipeextractor_dart

data class SegmentDto (
  val url: String? = null,
  val title: String? = null,
  val previewUrl: String? = null,
  val startTimeSeconds: Long? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): SegmentDto {
      val url = pigeonVar_list[0] as String?
      val title = pigeonVar_list[1] as String?
      val previewUrl = pigeonVar_list[2] as String?
      val startTimeSeconds = pigeonVar_list[3] as Long?
      return SegmentDto(url, title, previewUrl, startTimeSeconds)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      url,
      title,
      previewUrl,
      startTimeSeconds,
    )
  }
}
