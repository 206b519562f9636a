/*
 * Carries one stream list entry as nullable fields and converts it to and from a positional list
 * of twelve values. toList and fromList must keep the same field order, because fromList reads
 * each value back by its index and casts it to that field's type.
 */
package com.calnovik.newpipeextractor_dart

data class StreamInfoItemDto(
    val url: String? = null,
    val id: String? = null,
    val name: String? = null,
    val uploaderName: String? = null,
    val uploaderUrl: String? = null,
    val uploaderAvatars: List<String>? = null,
    val uploadDate: String? = null,
    val date: String? = null,
    val duration: Long? = null,
    val viewCount: Long? = null,
    val isShort: Boolean? = null,
    val thumbnails: List<String>? = null
) {
    fun toList(): List<Any?> = listOf(
        url,
        id,
        name,
        uploaderName,
        uploaderUrl,
        uploaderAvatars,
        uploadDate,
        date,
        duration,
        viewCount,
        isShort,
        thumbnails
    )

    companion object {
        // A list shorter than twelve entries throws IndexOutOfBoundsException, and a value of the
        // wrong type throws ClassCastException. The List casts check only that the value is a
        // List, not what its elements are.
        fun fromList(list: List<Any?>): StreamInfoItemDto = StreamInfoItemDto(
            url = list[0] as String?,
            id = list[1] as String?,
            name = list[2] as String?,
            uploaderName = list[3] as String?,
            uploaderUrl = list[4] as String?,
            uploaderAvatars = list[5] as List<String>?,
            uploadDate = list[6] as String?,
            date = list[7] as String?,
            duration = list[8] as Long?,
            viewCount = list[9] as Long?,
            isShort = list[10] as Boolean?,
            thumbnails = list[11] as List<String>?,
        )
    }
}
