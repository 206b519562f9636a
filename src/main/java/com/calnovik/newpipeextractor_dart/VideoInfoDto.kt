/*
 * Holds one video's metadata as nullable fields that all default to null, and turns it into and
 * out of a flat positional list of 28 entries. toList writes the fields in declaration order, and
 * fromList reads them back by index. The two methods therefore share one implicit layout. Adding,
 * removing or reordering a field means changing the constructor, toList and fromList together, or
 * values land in the wrong slots.
 */
package com.calnovik.newpipeextractor_dart

/**
 * Every parameter has a null default, so VideoInfoDto() builds an empty instance. As a data class
 * it gets equals, hashCode and copy over all 28 fields.
 */
data class VideoInfoDto (
    val id: String? = null,
    val url: String? = null,
    val name: String? = null,
    val uploaderName: String? = null,
    val uploaderUrl: String? = null,
    val uploaderAvatars: List<String>? = null,
    val uploadDate: String? = null,
    val description: String? = null,
    val length: Long? = null,
    val viewCount: Long? = null,
    val likeCount: Long? = null,
    val dislikeCount: Long? = null,
    val category: String? = null,
    val ageLimit: Long? = null,
    val tags: List<String>? = null,
    val thumbnails: List<String>? = null,
    val streamType: String? = null,
    val hlsUrl: String? = null,
    val dashMpdUrl: String? = null,
    val isShort: Boolean? = null,
    val isUploaderVerified: Boolean? = null,
    val privacy: String? = null,
    val uploaderSubscriberCount: Long? = null,
    val subChannelName: String? = null,
    val subChannelUrl: String? = null,
    val subChannelAvatars: List<String>? = null,
    val licence: String? = null,
    val supportInfo: String? = null
)
{
    /**
     * Emits exactly 28 entries, one per field, in constructor order. A null field still takes its
     * slot, so positions never shift; for example, length is always at index 8 and supportInfo at
     * index 27.
     */
    fun toList(): List<Any?> {
        // The explicit Any? type lets nulls and the mixed String, Long, Boolean and List entries
        // share one list.
        return listOf<Any?>(
            id,
            url,
            name,
            uploaderName,
            uploaderUrl,
            uploaderAvatars,
            uploadDate,
            description,
            length,
            viewCount,
            likeCount,
            dislikeCount,
            category,
            ageLimit,
            tags,
            thumbnails,
            streamType,
            hlsUrl,
            dashMpdUrl,
            isShort,
            isUploaderVerified,
            privacy,
            uploaderSubscriberCount,
            subChannelName,
            subChannelUrl,
            subChannelAvatars,
            licence,
            supportInfo
        )
    }

    /**
     * Lets callers write VideoInfoDto.fromList(...) without an instance.
     */
    companion object {
        /**
         * Requires at least 28 entries, or the read at index 27 throws IndexOutOfBoundsException;
         * any extra entries are ignored. Each entry must be null or match its field's type. An Int
         * at index 8, for example, fails the Long? cast with ClassCastException. The List<String>?
         * casts check only that the value is a List, not its element types.
         */
        fun fromList(list: List<Any?>): VideoInfoDto {
            // Indices mirror the order in toList, so fromList(dto.toList()) equals dto.
            val id = list[0] as String?
            val url = list[1] as String?
            val name = list[2] as String?
            val uploaderName = list[3] as String?
            val uploaderUrl = list[4] as String?
            val uploaderAvatars = list[5] as List<String>?
            val uploadDate = list[6] as String?
            val description = list[7] as String?
            val length = list[8] as Long?
            val viewCount = list[9] as Long?
            val likeCount = list[10] as Long?
            val dislikeCount = list[11] as Long?
            val category = list[12] as String?
            val ageLimit = list[13] as Long?
            val tags = list[14] as List<String>?
            val thumbnails = list[15] as List<String>?
            val streamType = list[16] as String?
            val hlsUrl = list[17] as String?
            val dashMpdUrl = list[18] as String?
            val isShort = list[19] as Boolean?
            val isUploaderVerified = list[20] as Boolean?
            val privacy = list[21] as String?
            val uploaderSubscriberCount = list[22] as Long?
            val subChannelName = list[23] as String?
            val subChannelUrl = list[24] as String?
            val subChannelAvatars = list[25] as List<String>?
            val licence = list[26] as String?
            val supportInfo = list[27] as String?

            return VideoInfoDto(
                id = id,
                url = url,
                name = name,
                uploaderName = uploaderName,
                uploaderUrl = uploaderUrl,
                uploaderAvatars = uploaderAvatars,
                uploadDate = uploadDate,
                description = description,
                length = length,
                viewCount = viewCount,
                likeCount = likeCount,
                dislikeCount = dislikeCount,
                category = category,
                ageLimit = ageLimit,
                tags = tags,
                thumbnails = thumbnails,
                streamType = streamType,
                hlsUrl = hlsUrl,
                dashMpdUrl = dashMpdUrl,
                isShort = isShort,
                isUploaderVerified = isUploaderVerified,
                privacy = privacy,
                uploaderSubscriberCount = uploaderSubscriberCount,
                subChannelName = subChannelName,
                subChannelUrl = subChannelUrl,
                subChannelAvatars = subChannelAvatars,
                licence = licence,
                supportInfo = supportInfo,
            )
        }
    }
}
