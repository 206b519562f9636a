/*
 * Holds one playlist list entry and converts it to and from a five-entry positional list.
 */
package com.calnovik.newpipeextractor_dart

/**
 * Entries run url, name, uploaderName, thumbnails, streamCount in both directions, so a change to
 * one side must be mirrored in the other. fromList needs at least five entries. A null entry gives
 * a null field and a wrongly typed one throws, but the thumbnails cast does not check the
 * elements.
 */
data class PlaylistInfoItemDto (
  val url: String? = null,
  val name: String? = null,
  val uploaderName: String? = null,
  val thumbnails: List<String>? = null,
  val streamCount: Long? = null
)
{
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): PlaylistInfoItemDto {
      val url = pigeonVar_list[0] as String?
      val name = pigeonVar_list[1] as String?
      val uploaderName = pigeonVar_list[2] as String?
      val thumbnails = pigeonVar_list[3] as List<String>?
      val streamCount = pigeonVar_list[4] as Long?
      return PlaylistInfoItemDto(url, name, uploaderName, thumbnails, streamCount)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      url,
      name,
      uploaderName,
      thumbnails,
      streamCount,
    )
  }
}
