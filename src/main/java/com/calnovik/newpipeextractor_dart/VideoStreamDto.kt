/*
 * Holds one video stream's optional details and converts them to and from a seven-entry positional
 * list, so toList and fromList must keep the same field order.
 */
package com.calnovik.newpipeextractor_dart

data class VideoStreamDto (
  val url: String? = null,
  val resolution: String? = null,
  val fps: Long? = null,
  val formatName: String? = null,
  val formatSuffix: String? = null,
  val formatMimeType: String? = null,
  val isVideoOnly: Boolean? = null
)
{
  /**
   * Nulls are kept as entries, so the list always has seven items.
   */
  fun toList(): List<Any?> {
    return listOf(
      url,
      resolution,
      fps,
      formatName,
      formatSuffix,
      formatMimeType,
      isVideoOnly,
    )
  }
  companion object {
    /**
     * A list shorter than seven entries, or an entry of another type such as an Int for fps, makes
     * this throw.
     */
    fun fromList(list: List<Any?>): VideoStreamDto {
      val url = list[0] as String?
      val resolution = list[1] as String?
      val fps = list[2] as Long?
      val formatName = list[3] as String?
      val formatSuffix = list[4] as String?
      val formatMimeType = list[5] as String?
      val isVideoOnly = list[6] as Boolean?
      return VideoStreamDto(url, resolution, fps, formatName, formatSuffix, formatMimeType, isVideoOnly)
    }
  }
}
