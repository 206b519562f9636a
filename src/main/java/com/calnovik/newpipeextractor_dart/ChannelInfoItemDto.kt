/*
 * Holds channel fields and converts them to and from a positional list, where fromList reads
 * exactly the indices toList writes, so both methods must keep the same field order.
 */
package com.calnovik.newpipeextractor_dart

/**
 * Light-weight channel metadata.
 */
data class ChannelInfoItemDto(
    val url: String? = null,
    val name: String? = null,
    val description: String? = null,
    val thumbnails: List<String>? = null,
    val subscriberCount: Long? = null,
    val streamCount: Long? = null,
    val isVerified: Boolean? = null
) {
    companion object {
        /**
         * A list shorter than seven entries throws IndexOutOfBoundsException, and an element of
         * the wrong type throws ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): ChannelInfoItemDto = ChannelInfoItemDto(
            url = list[0] as String?,
            name = list[1] as String?,
            description = list[2] as String?,
            thumbnails = list[3] as List<String>?,
            subscriberCount = list[4] as Long?,
            streamCount = list[5] as Long?,
            isVerified = list[6] as Boolean?
        )
    }
    
    fun toList(): List<Any?> = listOf(
        url,
        name,
        description,
        thumbnails,
        subscriberCount,
        streamCount,
        isVerified
    )
}
