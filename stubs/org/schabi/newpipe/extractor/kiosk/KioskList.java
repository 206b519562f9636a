/*
 * Stand-in for NewPipe Extractor's KioskList: the kiosks of a service, from the site file's
 * "kiosks" object (kiosk id to its countries and stream URLs).
 */
package org.schabi.newpipe.extractor.kiosk;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class KioskList {
    private final StreamingService service;
    private final JSONObject kiosks;

    public KioskList(StreamingService service, JSONObject kiosks) {
        this.service = service;
        this.kiosks = kiosks == null ? new JSONObject() : kiosks;
    }

    public Set<String> getAvailableKiosks() {
        Set<String> ids = new LinkedHashSet<>();
        for (Iterator<String> keys = kiosks.keys(); keys.hasNext(); ) {
            ids.add(keys.next());
        }
        return ids;
    }

    public KioskExtractor getExtractorById(String kioskId, Page nextPage) throws ExtractionException {
        JSONObject kiosk = kiosks.optJSONObject(kioskId);
        if (kiosk == null) {
            throw new ExtractionException("No kiosk found with the type: " + kioskId);
        }
        // The extractor starts with the default content country, US. The library's kiosk list also
        // forces its own localization and content country onto the extractor it returns.
        return new KioskExtractor(service, kioskId, kiosk);
    }
}
