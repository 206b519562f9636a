/*
 * Carries one comment's fields and turns them into and out of a fourteen-entry positional list.
 * fromList reads index n into the same field that toList places at index n, so adding or
 * reordering a field means changing both methods together.
 */
package com.calnovik.newpipeextractor_dart

/**
 * Single comment DTO.
 */
data class CommentDto(
    val author: String? = null,
    val commentText: String? = null,
    val uploadDate: String? = null,
    val uploaderAvatars: List<String>? = null,
    val uploaderUrl: String? = null,
    val commentId: String? = null,
    val likeCount: Long? = null,
    val hearted: Boolean? = null,
    val pinned: Boolean? = null,
    val replyCount: Long? = null,
    val isChannelOwner: Boolean? = null,
    val isUploaderVerified: Boolean? = null,
    val streamPosition: Long? = null,
    val isEdited: Boolean? = null
) {
    companion object {
        /**
         * The casts check only nullability and the outer type; the String element type of
         * uploaderAvatars is erased, so non-string entries pass here and fail only when read.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): CommentDto = CommentDto(
            author = list[0] as String?,
            commentText = list[1] as String?,
            uploadDate = list[2] as String?,
            uploaderAvatars = list[3] as List<String>?,
            uploaderUrl = list[4] as String?,
            commentId = list[5] as String?,
            likeCount = list[6] as Long?,
            hearted = list[7] as Boolean?,
            pinned = list[8] as Boolean?,
            replyCount = list[9] as Long?,
            isChannelOwner = list[10] as Boolean?,
            isUploaderVerified = list[11] as Boolean?,
            streamPosition = list[12] as Long?,
            isEdited = list[13] as Boolean?
        )
    }
    
    /**
     * Order here defines the message layout; for example, streamPosition must stay at index 12 to
     * match fromList.
     */
    fun toList(): List<Any?> = listOf(
        author,
        commentText,
        uploadDate,
        uploaderAvatars,
        uploaderUrl,
        commentId,
        likeCount,
        hearted,
        pinned,
        replyCount,
        isChannelOwner,
        isUploaderVerified,
        streamPosition,
        isEdited
    )
}
