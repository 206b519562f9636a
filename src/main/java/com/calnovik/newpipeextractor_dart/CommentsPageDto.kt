/*
 * Holds one page of comments and the page after it (null when there is none) as a two-entry
 * positional list.
 */
package com.calnovik.newpipeextractor_dart

data class CommentsPageDto (
  val comments: List<CommentDto?>? = null,
  val nextPage: PageDto? = null
)
{
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): CommentsPageDto {
      val comments = pigeonVar_list[0] as List<CommentDto?>?
      val nextPage = pigeonVar_list[1] as PageDto?
      return CommentsPageDto(comments, nextPage)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      comments,
      nextPage,
    )
  }
}
