/*
 * Holds one audio stream's optional details and converts them to and from an eight-entry
 * positional list, so toList and fromList must keep the same field order.
 */
package com.calnovik.newpipeextractor_dart

data class AudioStreamDto (
  val content: String? = null,
  val averageBitrate: Long? = null,
  val format: String? = null,
  val formatSuffix: String? = null,
  val formatMimeType: String? = null,
  val audioTrackName: String? = null,
  val audioLanguage: String? = null,
  val audioTrackType: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): AudioStreamDto {
      val content = pigeonVar_list[0] as String?
      val averageBitrate = pigeonVar_list[1] as Long?
      val format = pigeonVar_list[2] as String?
      val formatSuffix = pigeonVar_list[3] as String?
      val formatMimeType = pigeonVar_list[4] as String?
      val audioTrackName = pigeonVar_list[5] as String?
      val audioLanguage = pigeonVar_list[6] as String?
      val audioTrackType = pigeonVar_list[7] as String?
      return AudioStreamDto(content, averageBitrate, format, formatSuffix, formatMimeType, audioTrackName, audioLanguage, audioTrackType)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      content,
      averageBitrate,
      format,
      formatSuffix,
      formatMimeType,
      audioTrackName,
      audioLanguage,
      audioTrackType,
    )
  }
}
