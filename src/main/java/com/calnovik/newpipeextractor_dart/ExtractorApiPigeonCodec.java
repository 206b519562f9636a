/*
 * Encodes and decodes the extractor's DTO types in messages by giving each type its own tag byte
 * from 129 to 150. A DTO is written as its tag followed by the list from its toList, and it is
 * read back by the matching tag through the type's Companion.fromList. Any value or tag outside
 * these 22 types is left to the superclass StandardMessageCodec, which the reader and writer both delegate to. Both
 * sides of the message exchange must use the same tag for each type. Changing or reordering a tag
 * makes values decode as the wrong type or fall through to the superclass.
 */
package com.calnovik.newpipeextractor_dart;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.StandardMessageCodec;

/**
 * Stateless: all behaviour lives in the two overrides, which mirror each other tag for tag.
 */
public class ExtractorApiPigeonCodec extends StandardMessageCodec {
    /**
     * Called with the tag byte already consumed. The value that readValue reads next is the DTO's
     * field list, which fromList turns back into the typed object.
     */
    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
        // The tag arrives as a signed Java byte, so the labels are cast. Tag 129 is -127 as a
        // byte, and case (byte) 129 matches it, whereas an unsigned 129 could never equal a byte.
        switch (type) {
            case (byte) 129: 
                Object videoInfoDto = readValue(buffer);
                // If the payload after a known tag is not a List, the result is null rather than
                // an exception.
                return (videoInfoDto instanceof List<?>) ? VideoInfoDto.Companion.fromList((List<Object>) videoInfoDto) : null;
            case (byte) 130: 
                Object audioStreamDto = readValue(buffer);
                return (audioStreamDto instanceof List<?>) ? AudioStreamDto.Companion.fromList((List<Object>) audioStreamDto) : null;
            case (byte) 131: 
                Object videoStreamDto = readValue(buffer);
                return (videoStreamDto instanceof List<?>) ? VideoStreamDto.Companion.fromList((List<Object>) videoStreamDto) : null;
            case (byte) 132: 
                Object subtitleStreamDto = readValue(buffer);
                return (subtitleStreamDto instanceof List<?>) ? SubtitleStreamDto.Companion.fromList((List<Object>) subtitleStreamDto) : null;
            case (byte) 133: 
                Object streamInfoItemDto = readValue(buffer);
                return (streamInfoItemDto instanceof List<?>) ? StreamInfoItemDto.Companion.fromList((List<Object>) streamInfoItemDto) : null;
            case (byte) 134: 
                Object channelInfoItemDto = readValue(buffer);
                return (channelInfoItemDto instanceof List<?>) ? ChannelInfoItemDto.Companion.fromList((List<Object>) channelInfoItemDto) : null;
            case (byte) 135: 
                Object playlistInfoItemDto = readValue(buffer);
                return (playlistInfoItemDto instanceof List<?>) ? PlaylistInfoItemDto.Companion.fromList((List<Object>) playlistInfoItemDto) : null;
            case (byte) 136: 
                Object channelDto = readValue(buffer);
                return (channelDto instanceof List<?>) ? ChannelDto.Companion.fromList((List<Object>) channelDto) : null;
            case (byte) 137: 
                Object playlistDto = readValue(buffer);
                return (playlistDto instanceof List<?>) ? PlaylistDto.Companion.fromList((List<Object>) playlistDto) : null;
            case (byte) 138: 
                Object commentDto = readValue(buffer);
                return (commentDto instanceof List<?>) ? CommentDto.Companion.fromList((List<Object>) commentDto) : null;
            case (byte) 139: 
                Object commentsPageDto = readValue(buffer);
                return (commentsPageDto instanceof List<?>) ? CommentsPageDto.Companion.fromList((List<Object>) commentsPageDto) : null;
            case (byte) 140: 
                Object segmentDto = readValue(buffer);
                return (segmentDto instanceof List<?>) ? SegmentDto.Companion.fromList((List<Object>) segmentDto) : null;
            case (byte) 141: 
                Object framesetDto = readValue(buffer);
                return (framesetDto instanceof List<?>) ? FramesetDto.Companion.fromList((List<Object>) framesetDto) : null;
            case (byte) 142: 
                Object pageDto = readValue(buffer);
                return (pageDto instanceof List<?>) ? PageDto.Companion.fromList((List<Object>) pageDto) : null;
            case (byte) 143: 
                Object streamListPageDto = readValue(buffer);
                return (streamListPageDto instanceof List<?>) ? StreamListPageDto.Companion.fromList((List<Object>) streamListPageDto) : null;
            case (byte) 144: 
                Object streamsDto = readValue(buffer);
                return (streamsDto instanceof List<?>) ? StreamsDto.Companion.fromList((List<Object>) streamsDto) : null;
            // The tags run contiguously, one per DTO type. Each must equal the number writeValue
            // emits for that same type further down.
            case (byte) 145: 
                Object searchResultDto = readValue(buffer);
                return (searchResultDto instanceof List<?>) ? SearchResultDto.Companion.fromList((List<Object>) searchResultDto) : null;
            case (byte) 146: 
                Object tabPageDto = readValue(buffer);
                return (tabPageDto instanceof List<?>) ? TabPageDto.Companion.fromList((List<Object>) tabPageDto) : null;
            case (byte) 147: 
                Object localizationDto = readValue(buffer);
                return (localizationDto instanceof List<?>) ? LocalizationDto.Companion.fromList((List<Object>) localizationDto) : null;
            case (byte) 148: 
                Object contentCountryDto = readValue(buffer);
                return (contentCountryDto instanceof List<?>) ? ContentCountryDto.Companion.fromList((List<Object>) contentCountryDto) : null;
            case (byte) 149: 
                Object subscriptionItemDto = readValue(buffer);
                return (subscriptionItemDto instanceof List<?>) ? SubscriptionItemDto.Companion.fromList((List<Object>) subscriptionItemDto) : null;
            case (byte) 150: 
                Object serviceInfoDto = readValue(buffer);
                return (serviceInfoDto instanceof List<?>) ? ServiceInfoDto.Companion.fromList((List<Object>) serviceInfoDto) : null;
            default:
                // Tags below 129, or above 150, are not DTOs of this API and are passed to the
                // superclass with the buffer untouched by this method.
                return super.readValueOfType(type, buffer);
        }

    }
    /**
     * Works as the inverse of readValueOfType. The instanceof chain picks the first matching DTO
     * type, writes its tag and then the field list.
     */
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof VideoInfoDto) {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so 129 is stored as the
            // byte 0x81, which reads back as (byte) 129.
            stream.write(129);
            // The list is written through this same override, so a DTO nested inside another DTO's
            // fields gets its own tag. For example, a SearchResultDto holding StreamInfoItemDto
            // entries emits 145 and then 133 for each entry.
            writeValue(stream, ((VideoInfoDto) value).toList());
        } else 
        if (value instanceof AudioStreamDto) {
            stream.write(130);
            writeValue(stream, ((AudioStreamDto) value).toList());
        } else 
        if (value instanceof VideoStreamDto) {
            stream.write(131);
            writeValue(stream, ((VideoStreamDto) value).toList());
        } else 
        if (value instanceof SubtitleStreamDto) {
            stream.write(132);
            writeValue(stream, ((SubtitleStreamDto) value).toList());
        } else 
        if (value instanceof StreamInfoItemDto) {
            stream.write(133);
            writeValue(stream, ((StreamInfoItemDto) value).toList());
        } else 
        if (value instanceof ChannelInfoItemDto) {
            stream.write(134);
            writeValue(stream, ((ChannelInfoItemDto) value).toList());
        } else 
        if (value instanceof PlaylistInfoItemDto) {
            stream.write(135);
            writeValue(stream, ((PlaylistInfoItemDto) value).toList());
        } else 
        if (value instanceof ChannelDto) {
            stream.write(136);
            writeValue(stream, ((ChannelDto) value).toList());
        } else 
        if (value instanceof PlaylistDto) {
            stream.write(137);
            writeValue(stream, ((PlaylistDto) value).toList());
        } else 
        if (value instanceof CommentDto) {
            stream.write(138);
            writeValue(stream, ((CommentDto) value).toList());
        } else 
        if (value instanceof CommentsPageDto) {
            stream.write(139);
            writeValue(stream, ((CommentsPageDto) value).toList());
        } else 
        if (value instanceof SegmentDto) {
            stream.write(140);
            writeValue(stream, ((SegmentDto) value).toList());
        } else 
        if (value instanceof FramesetDto) {
            stream.write(141);
            writeValue(stream, ((FramesetDto) value).toList());
        } else 
        if (value instanceof PageDto) {
            stream.write(142);
            writeValue(stream, ((PageDto) value).toList());
        } else 
        if (value instanceof StreamListPageDto) {
            stream.write(143);
            writeValue(stream, ((StreamListPageDto) value).toList());
        } else 
        if (value instanceof StreamsDto) {
            stream.write(144);
            writeValue(stream, ((StreamsDto) value).toList());
        } else 
        if (value instanceof SearchResultDto) {
            stream.write(145);
            writeValue(stream, ((SearchResultDto) value).toList());
        } else 
        if (value instanceof TabPageDto) {
            stream.write(146);
            writeValue(stream, ((TabPageDto) value).toList());
        } else 
        if (value instanceof LocalizationDto) {
            stream.write(147);
            writeValue(stream, ((LocalizationDto) value).toList());
        } else 
        if (value instanceof ContentCountryDto) {
            stream.write(148);
            writeValue(stream, ((ContentCountryDto) value).toList());
        } else 
        if (value instanceof SubscriptionItemDto) {
            stream.write(149);
            writeValue(stream, ((SubscriptionItemDto) value).toList());
        } else 
        if (value instanceof ServiceInfoDto) {
            stream.write(150);
            writeValue(stream, ((ServiceInfoDto) value).toList());
        } else 
{
            // Strings, numbers, lists, maps and any other non-DTO value go to the superclass
            // encoding.
            super.writeValue(stream, value);
        }

    }
}
