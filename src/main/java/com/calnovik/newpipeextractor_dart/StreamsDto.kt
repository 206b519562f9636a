/*
 * Groups a stream's audio, video-only, video, subtitle, segment and frameset lists, and converts
 * them to and from a six-element positional list.
 */
package com.calnovik.newpipeextractor_dart

data class StreamsDto(
    val audioStreams: List<AudioStreamDto>? = null,
    val videoOnlyStreams: List<VideoStreamDto>? = null,
    val videoStreams: List<VideoStreamDto>? = null,
    val subtitleStreams: List<SubtitleStreamDto>? = null,
    val segments: List<SegmentDto>? = null,
    val framesets: List<FramesetDto>? = null
) {
    /**
     * This index order must match fromList. The elements stay DTO objects, so nested items are not
     * turned into lists.
     */
    fun toList(): List<Any?> = listOf(
        audioStreams,
        videoOnlyStreams,
        videoStreams,
        subtitleStreams,
        segments,
        framesets
    )

    companion object {
        // Each cast checks only that the value is a List or null. A wrong element type shows up
        // later, when that element is read.
        fun fromList(list: List<Any?>): StreamsDto = StreamsDto(
            audioStreams = list[0] as List<AudioStreamDto>?,
            videoOnlyStreams = list[1] as List<VideoStreamDto>?,
            videoStreams = list[2] as List<VideoStreamDto>?,
            subtitleStreams = list[3] as List<SubtitleStreamDto>?,
            segments = list[4] as List<SegmentDto>?,
            framesets = list[5] as List<FramesetDto>?,
        )
    }
}
