/*
 * Stand-in for NewPipe Extractor's StreamingService: one service of the site file, by its id,
 * and the extractors that read it.
 */
package org.schabi.newpipe.extractor;

import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.subscription.SubscriptionExtractor;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

public class StreamingService {
    /** The service's name, as the site file gives it. */
    public static class ServiceInfo {
        private final String name;

        public ServiceInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final int serviceId;

    public StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public final int getServiceId() {
        return serviceId;
    }

    public ServiceInfo getServiceInfo() throws ExtractionException {
        return new ServiceInfo(Site.service(serviceId).optString("name"));
    }

    public KioskList getKioskList() throws ExtractionException {
        return new KioskList(this, Site.service(serviceId).optJSONObject("kiosks"));
    }

    /**
     * The sort filter is ignored in this stub, unlike the library, which passes it into the search
     * query.
     */
    public SearchExtractor getSearchExtractor(String query, List<String> contentFilter, String sortFilter) {
        return new SearchExtractor(this, query, contentFilter);
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor(this);
    }

    public SubscriptionExtractor getSubscriptionExtractor() {
        return new SubscriptionExtractor(this);
    }
}
