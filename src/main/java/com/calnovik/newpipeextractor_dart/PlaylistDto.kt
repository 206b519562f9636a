/*
 * Names one playlist by its id, URL and name, as a three-entry positional list.
 */
package com.calnovik.newpipeextractor_dart

data class PlaylistDto (
  val id: String? = null,
  val url: String? = null,
  val name: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlaylistDto {
      val id = pigeonVar_list[0] as String?
      val url = pigeonVar_list[1] as String?
      val name = pigeonVar_list[2] as String?
      return PlaylistDto(id, url, name)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      id,
      url,
      name,
    )
  }
}
