/*
 * Holds one page of search results, split into videos, playlists and channels, plus the PageDto
 * used to request more. fromList and toList convert it to and from a four-element list, and the
 * order must match on both sides.
 */
package com.calnovik.newpipeextractor_dart

data class SearchResultDto (
  val videos: List<StreamInfoItemDto>? = null,
  val playlists: List<PlaylistInfoItemDto>? = null,
  val channels: List<ChannelInfoItemDto>? = null,
  val nextPage: PageDto? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): SearchResultDto {
      val videos = pigeonVar_list[0] as List<StreamInfoItemDto>?
      val playlists = pigeonVar_list[1] as List<PlaylistInfoItemDto>?
      val channels = pigeonVar_list[2] as List<ChannelInfoItemDto>?
      val nextPage = pigeonVar_list[3] as PageDto?
      return SearchResultDto(videos, playlists, channels, nextPage)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      videos,
      playlists,
      channels,
      nextPage,
    )
  }
}
