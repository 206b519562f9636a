/*
 * Stand-in for NewPipe Extractor's SearchExtractor: the streams, playlists and channels of a
 * service in the site file whose names hold the query (case aside). The content filter chooses
 * the kinds: "all", "videos", "playlists", "channels", or a music filter ("music_songs",
 * "music_videos", "music_albums", "music_playlists", "music_artists") that picks the entries whose
 * "music" is song, video, album, playlist or artist. A query that the service's "captchas" names
 * is answered with a captcha.
 */
package org.schabi.newpipe.extractor.search;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SearchExtractor extends ListExtractor<InfoItem> {
    private static final String[][] KINDS = {{"stream", "videos"}, {"playlist", "playlists"}, {"channel", "channels"}};
    private final String query;
    private final List<String> contentFilter;

    public SearchExtractor(StreamingService service, String query, List<String> contentFilter) {
        super(service);
        this.query = query;
        this.contentFilter = contentFilter == null || contentFilter.isEmpty() ? List.of("all") : contentFilter;
    }

    @Override
    public String getUrl() throws ExtractionException {
        return "https://" + Site.strings(Site.service(getService().getServiceId()), "hosts").get(0)
                + "/results?search_query=" + URLEncoder.encode(query, StandardCharsets.UTF_8)
                + "&filter=" + String.join(",", contentFilter);
    }

    @Override
    protected List<InfoItem> onFetchPage() throws ExtractionException {
        int serviceId = getService().getServiceId();
        JSONObject service = Site.service(serviceId);
        JSONObject captchas = service.optJSONObject("captchas");
        if (captchas != null && captchas.has(query)) {
            throw new ReCaptchaException("reCaptcha Challenge requested", captchas.optString(query));
        }
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        List<InfoItem> items = new ArrayList<>();
        for (String[] kind : KINDS) {
            for (JSONObject entry : Site.list(service, kind[0] + "s")) {
                String music = "music_" + entry.optString("music") + "s";
                boolean wanted = contentFilter.contains("all") || contentFilter.contains(kind[1]) || contentFilter.contains(music);
                if (wanted && entry.optString("name").toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                    items.add(kind[0].equals("stream") ? new StreamInfoItem(serviceId, entry)
                            : kind[0].equals("playlist") ? new PlaylistInfoItem(serviceId, entry)
                            : new ChannelInfoItem(serviceId, entry));
                }
            }
        }
        return items;
    }
}
