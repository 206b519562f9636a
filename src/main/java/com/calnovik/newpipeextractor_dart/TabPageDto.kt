/*
 * Holds one page of tab results, with optional lists of stream, playlist and channel items plus
 * paging state. It converts to and from a five-element positional list.
 */
package com.calnovik.newpipeextractor_dart

data class TabPageDto (
  val streamItems: List<StreamInfoItemDto?>? = null,
  val playlistItems: List<PlaylistInfoItemDto?>? = null,
  val channelItems: List<ChannelInfoItemDto?>? = null,
  val hasNextPage: Boolean? = null,
  val nextPage: PageDto? = null

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TabPageDto {
      // Type erasure means only the outer List type is checked here; a wrong element type fails
      // only when that item is read.
      val streamItems = pigeonVar_list[0] as List<StreamInfoItemDto?>?
      val playlistItems = pigeonVar_list[1] as List<PlaylistInfoItemDto?>?
      val channelItems = pigeonVar_list[2] as List<ChannelInfoItemDto?>?
      val hasNextPage = pigeonVar_list[3] as Boolean?
      val nextPage = pigeonVar_list[4] as PageDto?
      return TabPageDto(streamItems, playlistItems, channelItems, hasNextPage, nextPage)
    }
  }
  /**
   * Nested lists and nextPage are placed as they are, not converted to lists, and the order must
   * match the fromList indexes.
   */
  fun toList(): List<Any?> {
    return listOf(
      streamItems,
      playlistItems,
      channelItems,
      hasNextPage,
      nextPage,
    )
  }
}
