/*
 * Drives the extractor plugin end to end through a fresh engine whose site file supplies the test
 * data. call encodes the arguments with the plugin's codec, sends them on the method's channel and
 * waits for the reply, and value unwraps a successful one-element reply. Tests chain calls where
 * the plugin keeps state between them: they pass a page's token back for the next page, or rely on
 * the comments listing opened last. Error replies are checked by the exception name in their first
 * element.
 */
package com.calnovik.newpipeextractor_dart;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.DartMessenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The extractor plugin's jobs, through the plugin on an engine, called over its messenger as Dart calls them, on a site file of the tests. */
@RunWith(RobolectricTestRunner.class)
public class ExtractorApisTest {
    /**
     * Encodes the argument lists and decodes the replies; it must match the plugin's codec, or
     * DTOs in arguments and replies would not round-trip.
     */
    private final ExtractorApiPigeonCodec codec = new ExtractorApiPigeonCodec();
    private DartMessenger messenger;

    @Before
    public void setUp() {
        // Set before the engine and plugin are made, so the site file is in place for every call
        // of the test.
        System.setProperty("newpipe.site", "src/test/resources/extractor-site.json");
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.plugins.add(new NewpipeextractorDartPlugin());
        messenger = engine.dartExecutor.binaryMessenger;
    }

    /** Sends the arguments on the API method's channel and waits for the decoded reply list. */
    private List<?> call(String method, Object... args) throws InterruptedException {
        ByteBuffer[] reply = new ByteBuffer[1];
        messenger.sendToPlatform("dev.flutter.pigeon.newpipeextractor_dart." + method,
                codec.encodeMessage(new ArrayList<>(Arrays.asList(args))), bytes -> reply[0] = bytes);
        // Polls at most 1000 rounds of 5 ms, about five seconds, idling the main looper each round
        // so that tasks posted there, such as the reply, get to run.
        for (int i = 0; i < 1000 && reply[0] == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (List<?>) codec.decodeMessage(reply[0]);
    }

    /**
     * A successful reply is a list of one value and an error reply is longer, so the size check
     * tells them apart and prints the whole reply when it fails.
     */
    private Object value(String method, Object... args) throws InterruptedException {
        List<?> reply = call(method, args);
        assertEquals("a result, not an error: " + reply, 1, reply.size());
        return reply.get(0);
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Anything that is not a stream, playlist or channel item is taken as a comment, so
            // any other kind of item fails the cast.
            names.add(item instanceof StreamInfoItemDto ? ((StreamInfoItemDto) item).getName()
                    : item instanceof PlaylistInfoItemDto ? ((PlaylistInfoItemDto) item).getName()
                    : item instanceof ChannelInfoItemDto ? ((ChannelInfoItemDto) item).getName()
                    : ((CommentDto) item).getCommentText());
        }
        return names;
    }

    /**
     * Videos come first, then playlists, then channels, so the expected lists in the tests follow
     * that order.
     */
    private static List<String> names(SearchResultDto result) {
        List<String> names = names(result.getVideos());
        names.addAll(names(result.getPlaylists()));
        names.addAll(names(result.getChannels()));
        return names;
    }

    @Test
    public void searchGivesVideosPlaylistsAndChannelsPageByPage() throws Exception {
        SearchResultDto first = (SearchResultDto) value("SearchApi.searchYoutube", "cat", List.of("all"));
        assertEquals(List.of("Cat piano", "Cats at sea"), names(first));
        // Each next page repeats the query and filters along with the previous page's token; the
        // third page has no token, which ends the search.
        SearchResultDto second = (SearchResultDto) value("SearchApi.searchNextPage", "cat", List.of("all"), first.getNextPage());
        assertEquals(List.of("Catchy song", "Cat mix"), names(second));
        SearchResultDto last = (SearchResultDto) value("SearchApi.searchNextPage", "cat", List.of("all"), second.getNextPage());
        assertEquals(List.of("Catalogue", "Cat channel"), names(last));
        assertNull(last.getNextPage());
        assertEquals(List.of("Dog days", "Dog song"), value("SearchApi.getSearchSuggestions", "dog"));
    }

    @Test
    public void contentFiltersChooseTheKindsAndTheMusicSearchPages() throws Exception {
        SearchResultDto music = (SearchResultDto) value("SearchApi.searchYoutubeMusic", "g", List.of("music_songs", "music_albums"));
        assertEquals(List.of("Catchy song", "Dog song"), names(music));
        SearchResultDto next = (SearchResultDto) value("SearchApi.searchMusicNextPage", "g", List.of("music_songs", "music_albums"), music.getNextPage());
        assertEquals(List.of("Catalogue"), names(next));
        assertNull(next.getNextPage());
    }

    @Test
    public void commentsAndRepliesArePaged() throws Exception {
        CommentsPageDto first = (CommentsPageDto) value("CommentsApi.getComments", "https://youtu.be/cat01");
        assertEquals(List.of("Nice", "Meow"), names(first.getComments()));
        assertEquals(Long.valueOf(3), first.getComments().get(0).getReplyCount());
        // Takes no page token: the plugin continues whichever comments listing was opened last,
        // here the video's comments.
        CommentsPageDto rest = (CommentsPageDto) value("CommentsApi.getNextCommentsPage");
        assertEquals(List.of("Purr"), names(rest.getComments()));
        assertNull(rest.getNextPage());
        CommentsPageDto replies = (CommentsPageDto) value("CommentsApi.getCommentReplies", 1L);
        assertEquals(List.of("Yes", "Agreed"), names(replies.getComments()));
        // After getCommentReplies the same call continues the replies instead, and once they are
        // used up it fails with IllegalStateException.
        assertEquals(List.of("Indeed"), names(((CommentsPageDto) value("CommentsApi.getNextCommentsPage")).getComments()));
        assertEquals("IllegalStateException", call("CommentsApi.getNextCommentsPage").get(0));
        // A reply request for 99 fails with IllegalArgumentException.
        assertEquals("IllegalArgumentException", call("CommentsApi.getCommentReplies", 99L).get(0));
    }

    @Test
    public void subscriptionsImportFromChannelUrlCsvAndJson() throws Exception {
        assertEquals(List.of(0L, 1L), value("SubscriptionApi.getSupportedSources", 0L));
        assertEquals("https://takeout.google.com", value("SubscriptionApi.getRelatedUrl", 0L));
        // The reply carries the channel that the site file gives for the URL, not the URL passed
        // in.
        assertEquals(List.of(new SubscriptionItemDto(0L, "https://www.youtube.com/channel/UCrex", "Rex")),
                value("SubscriptionApi.fromChannelUrl", 0L, "https://www.youtube.com/channel/UCkit"));
        byte[] csv = "Channel Id,Channel Url,Channel Title\nUC1,http://www.youtube.com/channel/UC1,\"Cats, Inc\"\n"
                .getBytes(StandardCharsets.UTF_8);
        // The header row is dropped, and the quoted title keeps its comma.
        assertEquals(List.of(new SubscriptionItemDto(0L, "http://www.youtube.com/channel/UC1", "Cats, Inc")),
                value("SubscriptionApi.fromInputStream", 0L, csv, "text/csv"));
        byte[] json = "[{\"snippet\": {\"resourceId\": {\"channelId\": \"UC2\"}, \"title\": \"Two\"}}]".getBytes(StandardCharsets.UTF_8);
        // A JSON entry gives only a channel id, which becomes a full channel URL.
        assertEquals(List.of(new SubscriptionItemDto(0L, "https://www.youtube.com/channel/UC2", "Two")),
                value("SubscriptionApi.fromInputStream", 0L, json, "json"));
    }

    @Test
    public void kioskContentIsRetriedWithEnglishUsAndTheFirstErrorReported() throws Exception {
        assertEquals(List.of("Trending", "Local"), value("ServiceKioskApi.listServiceKiosks", 0L));
        Locale locale = Locale.getDefault();
        // The default locale is swapped for this test and restored in finally, so later tests see
        // the original one.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(List.of("Dog days"), names((List<?>) value("ServiceKioskApi.getServiceKioskContent", 0L, "Trending")));
            // Both tries fail, each for its country: the device locale's error is the one reported.
            List<?> error = call("ServiceKioskApi.getServiceKioskContent", 0L, "Local");
            assertEquals("ContentNotAvailableException", error.get(0));
            // The message names the device locale's country, which shows that the first try's
            // error is kept over the retry's.
            assertTrue(error.get(1).toString().contains("\"DE\""));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unknownServicesForeignUrlsBadBytesAndCaptchasGiveErrorReplies() throws Exception {
        assertEquals("ExtractionException", call("ServiceKioskApi.listServiceKiosks", 9L).get(0));
        assertEquals("ExtractionException", call("SubscriptionApi.getRelatedUrl", 9L).get(0));
        assertEquals("ExtractionException", call("CommentsApi.getComments", "https://vimeo.com/1").get(0));
        assertEquals("InvalidSourceException", call("SubscriptionApi.fromInputStream", 0L, new byte[] {1, 2}, "csv").get(0));
        // A captcha answers as an error triple of code, message and URL, compared whole.
        assertEquals(List.of("RECAPTCHA", "reCaptcha Challenge requested", "https://www.google.com/sorry"),
                call("SearchApi.searchYoutube", "robot", List.of()));
    }
}
