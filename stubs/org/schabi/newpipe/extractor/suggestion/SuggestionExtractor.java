/*
 * Stand-in for NewPipe Extractor's SuggestionExtractor: the names of the service's streams,
 * playlists and channels in the site file that start with the query (case aside), each once.
 */
package org.schabi.newpipe.extractor.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class SuggestionExtractor {
    private final StreamingService service;

    public SuggestionExtractor(StreamingService service) {
        this.service = service;
    }

    public List<String> suggestionList(String query) throws ExtractionException {
        JSONObject site = Site.service(service.getServiceId());
        List<String> suggestions = new ArrayList<>();
        for (String kind : new String[] {"streams", "playlists", "channels"}) {
            for (JSONObject entry : Site.list(site, kind)) {
                String name = entry.optString("name");
                if (name.toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT)) && !suggestions.contains(name)) {
                    suggestions.add(name);
                }
            }
        }
        return suggestions;
    }
}
