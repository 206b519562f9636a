/*
 * Stand-in for NewPipe Extractor's SubscriptionExtractor: a service's subscription import as the
 * site file's "subscriptions" gives it (its sources and related URL). fromChannelUrl lists the
 * "subscriptions" of a channel of the site file; fromInputStream parses a takeout CSV (columns
 * Channel Id, Channel Url, Channel Title) or a takeout JSON (snippet.resourceId.channelId and
 * snippet.title).
 */
package org.schabi.newpipe.extractor.subscription;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class SubscriptionExtractor {
    public enum ContentSource {
        CHANNEL_URL,
        INPUT_STREAM
    }

    public static class InvalidSourceException extends ParsingException {
        public InvalidSourceException(String message) {
            super(message);
        }
    }

    private final StreamingService service;

    /**
     * The library's constructor also takes the supported sources; here getSupportedSources reads
     * them from the site file on each call.
     */
    public SubscriptionExtractor(StreamingService service) {
        this.service = service;
    }

    private JSONObject settings() throws ExtractionException {
        JSONObject settings = Site.service(service.getServiceId()).optJSONObject("subscriptions");
        return settings == null ? new JSONObject() : settings;
    }

    public List<ContentSource> getSupportedSources() throws ExtractionException {
        List<ContentSource> sources = new ArrayList<>();
        for (String source : Site.strings(settings(), "sources")) {
            sources.add(ContentSource.valueOf(source));
        }
        return sources;
    }

    public String getRelatedUrl() throws ExtractionException {
        return settings().optString("relatedUrl", null);
    }

    private void require(ContentSource source) throws ExtractionException {
        if (!getSupportedSources().contains(source)) {
            throw new UnsupportedOperationException("Service " + service.getServiceId() + " doesn't support importing from " + source);
        }
    }

    public List<SubscriptionItem> fromChannelUrl(String channelUrl) throws IOException, ExtractionException {
        require(ContentSource.CHANNEL_URL);
        int serviceId = service.getServiceId();
        List<SubscriptionItem> items = new ArrayList<>();
        for (String url : Site.strings(Site.find(serviceId, "channel", Site.idFromUrl(serviceId, "channel", channelUrl)), "subscriptions")) {
            items.add(new SubscriptionItem(serviceId, url, Site.find(serviceId, "channel", Site.idFromUrl(serviceId, "channel", url)).optString("name")));
        }
        return items;
    }

    public List<SubscriptionItem> fromInputStream(InputStream contentInputStream, String contentType)
            throws IOException, ExtractionException {
        require(ContentSource.INPUT_STREAM);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        contentInputStream.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).replace("\uFEFF", "").trim();
        // The library's YouTube extractor also accepts "zip" and "application/zip" takeout
        // archives; here those reach the default and throw.
        switch (contentType) {
            case "csv":
            case "text/csv":
            case "text/comma-separated-values":
                return fromCsv(text);
            case "json":
            case "application/json":
                return fromJson(text);
            default:
                throw new InvalidSourceException("Unsupported content type: " + contentType);
        }
    }

    private List<SubscriptionItem> fromCsv(String text) throws InvalidSourceException {
        String[] lines = text.split("\r?\n");
        // The library's YouTube CSV reading skips the first line and goes by column position, as
        // header names change with the locale; this requires the English names and throws
        // otherwise.
        List<String> header = Arrays.asList(cells(lines[0]));
        int url = header.indexOf("Channel Url");
        int title = header.indexOf("Channel Title");
        if (!header.contains("Channel Id") || url < 0 || title < 0) {
            throw new InvalidSourceException("Not a subscriptions CSV: it lacks Channel Id, Channel Url or Channel Title");
        }
        List<SubscriptionItem> items = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String[] cells = cells(lines[i]);
            if (cells.length > Math.max(url, title)) {
                items.add(new SubscriptionItem(service.getServiceId(), cells[url], cells[title]));
            }
        }
        return items;
    }

    /** The cells of a CSV line; a cell in double quotes may hold commas and doubled quotes. */
    private static String[] cells(String line) {
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                cell.append(c);
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                cells.add(cell.toString().trim());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString().trim());
        return cells.toArray(new String[0]);
    }

    private List<SubscriptionItem> fromJson(String text) throws ExtractionException {
        String host = Site.strings(Site.service(service.getServiceId()), "hosts").get(0);
        List<SubscriptionItem> items = new ArrayList<>();
        try {
            JSONArray entries = new JSONArray(text);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject snippet = entries.getJSONObject(i).getJSONObject("snippet");
                String channelId = snippet.getJSONObject("resourceId").getString("channelId");
                items.add(new SubscriptionItem(service.getServiceId(), "https://" + host + "/channel/" + channelId,
                        snippet.getString("title")));
            }
        } catch (org.json.JSONException e) {
            throw new InvalidSourceException("Not a subscriptions JSON: " + e.getMessage());
        }
        return items;
    }
}
