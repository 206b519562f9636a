/*
 * Holds one page of stream items and the page after it as a two-element list. fromList reads the
 * items from index 0 and nextPage from index 1.
 */
package com.calnovik.newpipeextractor_dart

data class StreamListPageDto(
    val items: List<StreamInfoItemDto>? = null,
    val nextPage: PageDto? = null,
) {
    fun toList(): List<Any?> = listOf(items, nextPage)

    companion object {
        fun fromList(list: List<Any?>): StreamListPageDto = StreamListPageDto(
            items = list[0] as List<StreamInfoItemDto>?,
            nextPage = list[1] as PageDto?,

            )
    }
}
