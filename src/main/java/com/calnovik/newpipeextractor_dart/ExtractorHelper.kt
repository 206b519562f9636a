/*
 * Turns NewPipe extractor objects into flat DTOs whose fields may all be null, and turns page DTOs
 * back into extractor Page objects. These objects include stream extractors, audio, video and
 * subtitle streams, comments, info items, framesets, segments and pages. Each getter is wrapped in
 * tryOrNull on its own, so one failing field becomes null instead of aborting the whole mapping.
 * Mixed info-item lists are split by InfoType into stream, playlist and channel lists. Paging goes
 * out through mapPage and comes back through pageFromDto, and the object keeps no state between
 * calls.
 */
package com.calnovik.newpipeextractor_dart

import java.time.format.DateTimeFormatter

import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.InfoItem.InfoType
import org.schabi.newpipe.extractor.ListExtractor
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.comments.CommentsInfoItem
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubePlaylistLinkHandlerFactory
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory
import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.Frameset
import org.schabi.newpipe.extractor.stream.StreamExtractor
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamSegment
import org.schabi.newpipe.extractor.stream.SubtitlesStream
import org.schabi.newpipe.extractor.stream.VideoStream

object ExtractorHelper {
    /** Runs the block and returns its result, or null if it throws. */
    inline fun <T> tryOrNull(provider: () -> T): T? = try {
        provider()
    } catch (_: Exception) {
        null
    }

    /**
     * Keeps only each image's URL and drops the rest of its metadata, preserving input order; an
     * empty list maps to an empty list.
     */
    fun imagesToList(images: List<Image>): List<String> = images.map { it.url }

    /**
     * Each property is read inside its own tryOrNull, so a getter that throws (for example an
     * unavailable dislike count) nulls just that field. Int values such as ageLimit are widened to
     * Long, enums are sent as their name string, and the description is reduced to its content
     * text.
     */
    fun mapVideoInfo(extractor: StreamExtractor): VideoInfoDto = VideoInfoDto(
        id = tryOrNull { extractor.id },
        url = tryOrNull { extractor.url },
        name = tryOrNull { extractor.name },
        uploaderName = tryOrNull { extractor.uploaderName },
        uploaderUrl = tryOrNull { extractor.uploaderUrl },
        uploaderAvatars = tryOrNull { imagesToList(extractor.uploaderAvatars) },
        uploadDate = tryOrNull { extractor.textualUploadDate },
        description = tryOrNull { extractor.description?.content },
        length = tryOrNull { extractor.length },
        viewCount = tryOrNull { extractor.viewCount },
        likeCount = tryOrNull { extractor.likeCount },
        dislikeCount = tryOrNull { extractor.dislikeCount },
        category = tryOrNull { extractor.category },
        ageLimit = tryOrNull { extractor.ageLimit.toLong() },
        tags = tryOrNull { extractor.tags.toMutableList() },
        thumbnails = tryOrNull { imagesToList(extractor.thumbnails) },
        streamType = tryOrNull { extractor.streamType?.name },
        hlsUrl = tryOrNull { extractor.hlsUrl },
        dashMpdUrl = tryOrNull { extractor.dashMpdUrl },
        isShort = tryOrNull { extractor.isShortFormContent },
        isUploaderVerified = tryOrNull { extractor.isUploaderVerified },
        privacy = tryOrNull { extractor.privacy?.name },
        uploaderSubscriberCount = tryOrNull { extractor.uploaderSubscriberCount },
        subChannelName = tryOrNull { extractor.subChannelName },
        subChannelUrl = tryOrNull { extractor.subChannelUrl },
        subChannelAvatars = tryOrNull { imagesToList(extractor.subChannelAvatars) },
        licence = tryOrNull { extractor.licence },
        supportInfo = tryOrNull { extractor.supportInfo },
    )

    /**
     * Uses the YouTube stream link handler, so any URL it rejects, including other services' URLs,
     * yields null rather than an exception; the channel and playlist variants below follow the
     * same pattern.
     */
    fun getIdFromStreamUrl(url: String): String? = try {
        YoutubeStreamLinkHandlerFactory.getInstance().fromUrl(url).id
    } catch (_: Exception) {
        null
    }

    fun getIdFromChannelUrl(url: String): String? = try {
        YoutubeChannelLinkHandlerFactory.getInstance().fromUrl(url).id
    } catch (_: Exception) {
        null
    }

    fun getIdFromPlaylistUrl(url: String): String? = try {
        YoutubePlaylistLinkHandlerFactory.getInstance().fromUrl(url).id
    } catch (_: Exception) {
        null
    }

    /**
     * Only the locale's language code is kept, so a locale such as en-US is reported as just "en"
     * and the region is lost; the format contributes its name, suffix and MIME type separately.
     */
    fun mapAudioStream(stream: AudioStream): AudioStreamDto = AudioStreamDto(
        content = tryOrNull { stream.content },
        averageBitrate = tryOrNull { stream.averageBitrate.toLong() },
        format = tryOrNull { stream.format?.name },
        formatSuffix = tryOrNull { stream.format?.suffix },
        formatMimeType = tryOrNull { stream.format?.mimeType },
        audioTrackName = tryOrNull { stream.audioTrackName },
        audioLanguage = tryOrNull { stream.audioLocale?.language },
        audioTrackType = tryOrNull { stream.audioTrackType?.name },
    )

    /**
     * fps is widened from Int to Long, and a missing format leaves all three format fields null.
     */
    fun mapVideoStream(stream: VideoStream): VideoStreamDto = VideoStreamDto(
        url = tryOrNull { stream.content },
        resolution = tryOrNull { stream.resolution },
        fps = tryOrNull { stream.fps.toLong() },
        formatName = tryOrNull { stream.format?.name },
        formatSuffix = tryOrNull { stream.format?.suffix },
        formatMimeType = tryOrNull { stream.format?.mimeType },
        isVideoOnly = tryOrNull { stream.isVideoOnly },
    )

    /**
     * As with audio, the subtitle locale is reduced to its language code.
     */
    fun mapSubtitleStream(stream: SubtitlesStream): SubtitleStreamDto = SubtitleStreamDto(
        url = tryOrNull { stream.content },
        format = tryOrNull { stream.format?.name },
        locale = tryOrNull { stream.locale?.language },
        isAutoGenerated = tryOrNull { stream.isAutoGenerated },
    )

    /**
     * Int counters (likeCount, replyCount, streamPosition) are widened to Long, and the comment
     * text is flattened to its content string.
     */
    fun mapComment(item: CommentsInfoItem): CommentDto = CommentDto(
        author = tryOrNull { item.uploaderName },
        commentText = tryOrNull { item.commentText?.content },
        uploadDate = tryOrNull { item.textualUploadDate },
        uploaderAvatars = tryOrNull { imagesToList(item.uploaderAvatars) },
        uploaderUrl = tryOrNull { item.uploaderUrl },
        commentId = tryOrNull { item.commentId },
        likeCount = tryOrNull { item.likeCount.toLong() },
        hearted = tryOrNull { item.isHeartedByUploader },
        pinned = tryOrNull { item.isPinned },
        replyCount = tryOrNull { item.replyCount.toLong() },
        isChannelOwner = tryOrNull { item.isChannelOwner },
        isUploaderVerified = tryOrNull { item.isUploaderVerified },
        streamPosition = tryOrNull { item.streamPosition.toLong() },
        isEdited = tryOrNull { item.isEdited },
    )

    /**
     * Inverse of mapPage and not guarded by tryOrNull, so a failure in the Page constructor
     * reaches the caller. ids is copied into a new ArrayList. Cookie entries with a null key or
     * value are dropped, e.g. {a=1, b=null} becomes {a=1}.
     */
    fun pageFromDto(dto: PageDto): Page = Page(
        dto.url,
        dto.id,
        dto.ids?.let { ArrayList(it) },
        dto.cookies?.mapNotNull { (k, v) ->
            if (k == null || v == null) null else k to v
        }?.toMap(),
        dto.body,
    )

    fun mapStreamInfoItem(item: StreamInfoItem): StreamInfoItemDto = StreamInfoItemDto(
        url = tryOrNull { item.url },
        id = tryOrNull { getIdFromStreamUrl(item.url) },
        name = tryOrNull { item.name },
        uploaderName = tryOrNull { item.uploaderName },
        uploaderUrl = tryOrNull { item.uploaderUrl },
        uploaderAvatars = tryOrNull { imagesToList(item.uploaderAvatars) },
        uploadDate = tryOrNull { item.textualUploadDate },
        date = tryOrNull {
            // The upload date becomes an ISO date-time string that keeps its offset; a null upload
            // date gives null.
            item.uploadDate?.offsetDateTime()?.format(DateTimeFormatter.ISO_DATE_TIME)
        },
        duration = tryOrNull { item.duration },
        viewCount = tryOrNull { item.viewCount },
        isShort = tryOrNull { item.isShortFormContent },
        thumbnails = tryOrNull { imagesToList(item.thumbnails) },
    )

    fun mapPlaylistInfoItem(item: PlaylistInfoItem): PlaylistInfoItemDto = PlaylistInfoItemDto(
        url = tryOrNull { item.url },
        name = tryOrNull { item.name },
        uploaderName = tryOrNull { item.uploaderName },
        thumbnails = tryOrNull { imagesToList(item.thumbnails) },
        streamCount = tryOrNull { item.streamCount },
    )

    fun mapChannelInfoItem(item: ChannelInfoItem): ChannelInfoItemDto = ChannelInfoItemDto(
        url = tryOrNull { item.url },
        name = tryOrNull { item.name },
        description = tryOrNull { item.description },
        thumbnails = tryOrNull { imagesToList(item.thumbnails) },
        subscriberCount = tryOrNull { item.subscriberCount },
        streamCount = tryOrNull { item.streamCount },
        isVerified = tryOrNull { item.isVerified },
    )

    /**
     * Splits items into three lists, keeping the input order within each list; items of any other
     * InfoType, such as comments, are skipped. The casts rely on infoType matching the item's
     * class; a mismatch would throw ClassCastException, which is not caught here.
     */
    fun categorizeInfoItems(items: List<InfoItem>): SearchResultDto {
        val streams = mutableListOf<StreamInfoItemDto>()
        val playlists = mutableListOf<PlaylistInfoItemDto>()
        val channels = mutableListOf<ChannelInfoItemDto>()
        items.forEach { item ->
            when (item.infoType) {
                InfoType.STREAM -> streams.add(mapStreamInfoItem(item as StreamInfoItem))
                InfoType.PLAYLIST -> playlists.add(mapPlaylistInfoItem(item as PlaylistInfoItem))
                InfoType.CHANNEL -> channels.add(mapChannelInfoItem(item as ChannelInfoItem))
                else -> {}
            }
        }
        return SearchResultDto(streams, playlists, channels)
    }

    /**
     * Same split as categorizeInfoItems, with hasNextPage and nextPage passed through unchanged;
     * nextPage defaults to null when the caller has no further page.
     */
    fun categorizeTabItems(
        items: List<InfoItem>, hasNextPage: Boolean, nextPage: PageDto? = null
    ): TabPageDto {
        val streams = mutableListOf<StreamInfoItemDto>()
        val playlists = mutableListOf<PlaylistInfoItemDto>()
        val channels = mutableListOf<ChannelInfoItemDto>()
        items.forEach { item ->
            when (item.infoType) {
                InfoType.STREAM -> streams.add(mapStreamInfoItem(item as StreamInfoItem))
                InfoType.PLAYLIST -> playlists.add(mapPlaylistInfoItem(item as PlaylistInfoItem))
                InfoType.CHANNEL -> channels.add(mapChannelInfoItem(item as ChannelInfoItem))
                else -> {}
            }
        }
        return TabPageDto(streams, playlists, channels, hasNextPage, nextPage)
    }

    /**
     * Frame sizes and the total count are widened from Int to Long; the URL list is passed through
     * as returned by the frameset.
     */
    fun mapFrameset(frameset: Frameset): FramesetDto = FramesetDto(
        urls = tryOrNull { frameset.urls },
        frameWidth = tryOrNull { frameset.frameWidth.toLong() },
        frameHeight = tryOrNull { frameset.frameHeight.toLong() },
        totalCount = tryOrNull { frameset.totalCount.toLong() },
    )

    /**
     * startTimeSeconds is widened to Long.
     */
    fun mapSegment(segment: StreamSegment): SegmentDto = SegmentDto(
        url = tryOrNull { segment.url },
        title = tryOrNull { segment.title },
        previewUrl = tryOrNull { segment.previewUrl },
        startTimeSeconds = tryOrNull { segment.startTimeSeconds.toLong() },
    )

    /**
     * A null page maps to a null DTO, which is how callers learn there is no further page;
     * pageFromDto rebuilds a Page from the DTO this returns.
     */
    fun mapPage(page: Page?): PageDto? = if (page == null) null else PageDto(
        url = tryOrNull { page.url },
        id = tryOrNull { page.id },
        ids = tryOrNull { page.ids },
        cookies = tryOrNull { page.cookies },
        body = tryOrNull { page.body },
    )

    /**
     * Any item that is not a StreamInfoItem is discarded, e.g. a page of three streams and one
     * channel yields three stream DTOs. nextPage is null once the extractor reports no further
     * page.
     */
    fun streamListPage(page: ListExtractor.InfoItemsPage<*>): StreamListPageDto {
        val items: List<StreamInfoItem> = page.items.filterIsInstance<StreamInfoItem>()
        return StreamListPageDto(
            items = items.map { mapStreamInfoItem(it) },
            nextPage = mapPage(page.nextPage),
        )
    }
}
