/*
 * Stand-in for NewPipe Extractor's NewPipe: the services that the site file lists.
 */
package org.schabi.newpipe.extractor;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class NewPipe {
    private NewPipe() {
    }

    public static List<StreamingService> getServices() throws ExtractionException {
        List<StreamingService> services = new ArrayList<>();
        for (JSONObject service : Site.list(Site.root(), "services")) {
            services.add(new StreamingService(service.optInt("id")));
        }
        return services;
    }

    /**
     * Each call makes a new StreamingService in this stub, unlike the library, which returns its
     * one shared instance for the id.
     */
    public static StreamingService getService(int serviceId) throws ExtractionException {
        Site.service(serviceId);
        return new StreamingService(serviceId);
    }

    /** The service whose hosts hold the URL's host. */
    public static StreamingService getServiceByUrl(String url) throws ExtractionException {
        String host = URI.create(url).getHost();
        for (JSONObject service : Site.list(Site.root(), "services")) {
            if (host != null && Site.strings(service, "hosts").contains(host.toLowerCase())) {
                return new StreamingService(service.optInt("id"));
            }
        }
        throw new ExtractionException("No service can handle the url = \"" + url + "\"");
    }
}
