/*
 * Stand-in for NewPipe Extractor's KioskExtractor: the streams of one kiosk of the site file,
 * which answers only for the content countries that the kiosk lists (any, if it lists none).
 */
package org.schabi.newpipe.extractor.kiosk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class KioskExtractor extends ListExtractor<StreamInfoItem> {
    private final String kioskId;
    private final JSONObject kiosk;

    public KioskExtractor(StreamingService service, String kioskId, JSONObject kiosk) {
        super(service);
        this.kioskId = kioskId;
        this.kiosk = kiosk;
    }

    public String getId() {
        return kioskId;
    }

    @Override
    public String getUrl() {
        // Falls back to the kiosk id when the kiosk entry has no url. The library's extractor
        // takes its URL from its link handler instead.
        return kiosk.optString("url", kioskId);
    }

    @Override
    protected List<StreamInfoItem> onFetchPage() throws ExtractionException {
        List<String> countries = Site.strings(kiosk, "countries");
        if (!countries.isEmpty() && !countries.contains(contentCountry.getCountryCode())) {
            throw new ContentNotAvailableException("Kiosk " + kioskId + " is not available in country \""
                    + contentCountry.getCountryCode() + "\"");
        }
        int serviceId = getService().getServiceId();
        List<StreamInfoItem> items = new ArrayList<>();
        for (String url : Site.strings(kiosk, "streams")) {
            items.add(new StreamInfoItem(serviceId, Site.find(serviceId, "stream", Site.idFromUrl(serviceId, "stream", url))));
        }
        return items;
    }
}
