/*
 * Checks ExtractorHelper's mappings from the extractor library's objects to the DTOs that Dart
 * reads, building each object from a JSON entry. One test pins the field each mapping fills.
 * Another shows that a getter that throws nulls just its own field. A third covers sorting mixed
 * items by kind and turning pages into page DTOs and back.
 */
package com.calnovik.newpipeextractor_dart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.AudioTrackType;
import org.schabi.newpipe.extractor.stream.Frameset;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamSegment;
import org.schabi.newpipe.extractor.stream.SubtitlesStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/** ExtractorHelper's mappings from extractor objects (of the stand-in) to the DTOs Dart reads. */
@RunWith(RobolectricTestRunner.class)
public class ExtractorHelperTest {
    /**
     * The helper is one shared instance, so its mappings are called directly, with no plugin or
     * engine involved.
     */
    private static final ExtractorHelper HELPER = ExtractorHelper.INSTANCE;
    private static final String URL = "https://www.youtube.com/watch?v=cat01";

    @Before
    public void setUp() {
        // The objects built below read their service data through this site file, so it is set
        // before each test.
        System.setProperty("newpipe.site", "src/test/resources/extractor-site.json");
    }

    /**
     * The JSON is written leniently, with unquoted keys and single-quoted strings, which org.json
     * accepts.
     */
    private static StreamInfoItem stream(String json) throws Exception {
        return new StreamInfoItem(0, new JSONObject(json));
    }

    @Test
    public void eachMappingPutsEachValueInTheFieldThatCarriesIt() throws Exception {
        StreamInfoItemDto item = HELPER.mapStreamInfoItem(stream("{url: '" + URL + "', name: 'Cat piano',"
                + " uploaderName: 'Kit', textualUploadDate: '1 day ago', uploadDate: '2020-05-01T10:00:00+02:00',"
                + " duration: 30, viewCount: 7, shortFormContent: true, thumbnails: ['t.jpg']}"));
        // The id is cut from the URL, so watch?v=cat01 gives cat01; fields absent from the JSON
        // come out as null or an empty list, and counts become Longs.
        assertEquals(new StreamInfoItemDto(URL, "cat01", "Cat piano", "Kit", null, Collections.emptyList(),
                "1 day ago", "2020-05-01T10:00:00+02:00", 30L, 7L, true, List.of("t.jpg")), item);

        // Video info is read through a stream extractor, and only the getters listed below are
        // compared.
        VideoInfoDto info = HELPER.mapVideoInfo(new StreamExtractor(NewPipe.getService(0), new JSONObject(
                "{url: '" + URL + "', textualUploadDate: '1 day ago', shortFormContent: true, ageLimit: 18,"
                        + " description: 'About cats', streamType: 'VIDEO_STREAM', privacy: 'UNLISTED'}")));
        assertEquals(List.of("cat01", "1 day ago", "About cats", 18L, "VIDEO_STREAM", true, "UNLISTED"),
                Arrays.asList(info.getId(), info.getUploadDate(), info.getDescription(), info.getAgeLimit(),
                        info.getStreamType(), info.isShort(), info.getPrivacy()));

        // A stream mapping also adds the format's name, suffix and MIME type, so MPEG_4 gives mp4
        // and video/mp4.
        assertEquals(new VideoStreamDto("v.mp4", "720p", 30L, "MPEG_4", "mp4", "video/mp4", true),
                HELPER.mapVideoStream(new VideoStream("v.mp4", MediaFormat.MPEG_4, "720p", 30, true)));
        // Locale.US splits into the display language English and the code en, and the track type
        // goes as its name.
        assertEquals(new AudioStreamDto("a.m4a", 128L, "M4A", "m4a", "audio/mp4", "English", "en", "ORIGINAL"),
                HELPER.mapAudioStream(new AudioStream("a.m4a", MediaFormat.M4A, 128, "English", Locale.US, AudioTrackType.ORIGINAL)));
        // Locale.GERMANY keeps only its language code, de.
        assertEquals(new SubtitleStreamDto("s.vtt", "VTT", "de", false),
                HELPER.mapSubtitleStream(new SubtitlesStream("s.vtt", MediaFormat.VTT, Locale.GERMANY, false)));
        assertEquals(new CommentDto("Ann", "Nice", "2 days ago", Collections.emptyList(), null, "1", 5L, true, false,
                        0L, false, false, 12L, true),
                HELPER.mapComment(new CommentsInfoItem(0, URL, new JSONObject("{commentId: '1', uploaderName: 'Ann',"
                        + " commentText: 'Nice', textualUploadDate: '2 days ago', likeCount: 5, heartedByUploader: true,"
                        + " streamPosition: 12, edited: true}"))));
        assertEquals(new PlaylistInfoItemDto("u", "Mix", "Kit", Collections.emptyList(), 2L), HELPER.mapPlaylistInfoItem(
                new PlaylistInfoItem(0, new JSONObject("{url: 'u', name: 'Mix', uploaderName: 'Kit', streamCount: 2}"))));
        assertEquals(new ChannelInfoItemDto("u", "Kit", "Cats", Collections.emptyList(), 9L, -1L, true), HELPER.mapChannelInfoItem(
                new ChannelInfoItem(0, new JSONObject("{url: 'u', name: 'Kit', description: 'Cats', subscriberCount: 9, verified: true}"))));
        assertEquals(new FramesetDto(List.of("f.jpg"), 160L, 90L, 100L), HELPER.mapFrameset(new Frameset(List.of("f.jpg"), 160, 90, 100)));
        // StreamSegment takes title, start, URL and preview, but the DTO holds them as URL, title,
        // preview and start.
        assertEquals(new SegmentDto("u", "Intro", "p.jpg", 15L), HELPER.mapSegment(new StreamSegment("Intro", 15, "u", "p.jpg")));
    }

    @Test
    public void aFailingGetterLeavesJustItsFieldNull() throws Exception {
        // The stand-in's StreamExtractor throws for what the entry lacks, as the library does.
        VideoInfoDto info = HELPER.mapVideoInfo(new StreamExtractor(NewPipe.getService(0),
                new JSONObject("{url: '" + URL + "', name: 'Cat piano', likeCount: 3}")));
        // Id, name and like count still map even though other getters of the same extractor throw.
        assertEquals(List.of("cat01", "Cat piano", 3L), Arrays.asList(info.getId(), info.getName(), info.getLikeCount()));
        // The dislike and uploader getters throw for an entry that lacks them, and each failure
        // nulls only its own field.
        assertNull(info.getDislikeCount());
        assertNull(info.getUploaderName());

        StreamInfoItemDto item = HELPER.mapStreamInfoItem(new StreamInfoItem(0, new JSONObject("{url: 'https://vimeo.com/1', name: 'A'}")));
        assertEquals("A", item.getName());
        // A URL of another site yields no id, but the rest of the item still maps.
        assertNull("a foreign URL has no id", item.getId());
    }

    @Test
    public void itemsAreSplitByKindAndPagesRoundTrip() throws Exception {
        StreamInfoItem video = stream("{name: 'V'}");
        List<InfoItem> items = List.of(video, new PlaylistInfoItem(0, new JSONObject("{name: 'P'}")),
                new ChannelInfoItem(0, new JSONObject("{name: 'C'}")), new CommentsInfoItem(0, URL, new JSONObject("{}")));
        // The comment item fits no category and is dropped, and a plain list of items has no next
        // page.
        SearchResultDto result = HELPER.categorizeInfoItems(items);
        assertEquals(List.of("V", "P", "C"), List.of(result.getVideos().get(0).getName(),
                result.getPlaylists().get(0).getName(), result.getChannels().get(0).getName()));
        assertNull(result.getNextPage());
        // The boolean and the page DTO come back as hasNextPage and nextPage, while the items are
        // sorted into one list per kind.
        TabPageDto tab = HELPER.categorizeTabItems(items, true, new PageDto("u", "1", null, null, null));
        assertEquals(List.of(1, 1, 1, true, "1"), List.of(tab.getStreamItems().size(), tab.getPlaylistItems().size(),
                tab.getChannelItems().size(), tab.getHasNextPage(), tab.getNextPage().getId()));

        Map<String, String> cookies = Map.of("k", "v");
        Page page = new Page("u", "2", List.of("a", "b"), cookies, new byte[] {1});
        StreamListPageDto list = HELPER.streamListPage(new ListExtractor.InfoItemsPage<>(items, page));
        // Only stream items enter a stream list page, so the playlist, channel and comment are
        // left out.
        assertEquals(List.of(HELPER.mapStreamInfoItem(video)), list.getItems());
        // The page DTO converts back to a Page whose URL, id, ids, cookies and body all survive
        // the round trip.
        Page back = HELPER.pageFromDto(list.getNextPage());
        assertEquals(List.of("u", "2", List.of("a", "b"), cookies), List.of(back.getUrl(), back.getId(), back.getIds(), back.getCookies()));
        assertArrayEquals(new byte[] {1}, back.getBody());
        // A null page maps to a null DTO.
        assertNull(HELPER.mapPage(null));

        Map<String, String> withNull = new HashMap<>(cookies);
        withNull.put("gone", null);
        // A cookie with a null value is dropped when a DTO becomes a Page, leaving only k=v.
        assertEquals(cookies, HELPER.pageFromDto(new PageDto(null, null, null, withNull, null)).getCookies());
    }
}
