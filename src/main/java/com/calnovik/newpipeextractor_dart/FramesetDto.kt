/*
 * Holds one frameset (storyboard) of a stream: its image URLs, the size of one frame and the
 * number of frames, as a four-entry positional list.
 */
package com.calnovik.newpipeextractor_dart

data class FramesetDto (
  val urls: List<String>? = null,
  val frameWidth: Long? = null,
  val frameHeight: Long? = null,
  val totalCount: Long? = null
)
{
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): FramesetDto {
      val urls = pigeonVar_list[0] as List<String>?
      val frameWidth = pigeonVar_list[1] as Long?
      val frameHeight = pigeonVar_list[2] as Long?
      val totalCount = pigeonVar_list[3] as Long?
      return FramesetDto(urls, frameWidth, frameHeight, totalCount)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      urls,
      frameWidth,
      frameHeight,
      totalCount,
    )
  }
}
